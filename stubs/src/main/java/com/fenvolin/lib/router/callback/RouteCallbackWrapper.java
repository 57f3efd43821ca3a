// Stand-in for the maker's router library: a route callback whose onCalled runs once the route
// has been performed (page opened); results and failures are ignored unless overridden.
package com.fenvolin.lib.router.callback;

import android.os.Bundle;

import com.fenvolin.lib.router.RouteIntent;

public abstract class RouteCallbackWrapper implements IRouteResultCallback {

    public void onCalled(RouteIntent routeIntent) {
    }

    @Override
    public void onResult(RouteIntent routeIntent, int resultCode, Bundle data) {
    }

    @Override
    public void onException(RouteIntent routeIntent, Exception e) {
    }
}
