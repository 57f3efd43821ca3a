// Stand-in for the maker's router library: the answer of a route.
package com.fenvolin.lib.router.callback;

import android.os.Bundle;

import com.fenvolin.lib.router.RouteIntent;

public interface IRouteResultCallback {
    void onResult(RouteIntent routeIntent, int resultCode, Bundle data);

    void onException(RouteIntent routeIntent, Exception e);
}
