// Stand-in for the maker's router library: one route request (page or service by name, result
// callback); action() performs it.
package com.fenvolin.lib.router;

import android.content.Context;

import com.fenvolin.lib.router.callback.IRouteResultCallback;
import com.fenvolin.lib.router.callback.RouteCallbackWrapper;
import com.fenvolin.weishop.boostbus.api.IBoostbusService;
import com.qualator.framework.Framework;

public class RouteIntent {

    static final int TYPE_ACTIVITY = 1;
    static final int TYPE_SERVICE = 2;

    private final int mType;
    private final String mName;
    private IRouteResultCallback mCallback;

    RouteIntent(int type, String name) {
        mType = type;
        mName = name;
    }

    public RouteIntent setCallback(IRouteResultCallback callback) {
        mCallback = callback;
        return this;
    }

    public void action(Context context) {
        try {
            if (mType == TYPE_ACTIVITY) {
                IBoostbusService pages = Framework.service("boostbus_service");
                if (pages == null) {
                    throw new IllegalStateException("no page service for route " + mName);
                }
                pages.openPage(context, mName);
                if (mCallback instanceof RouteCallbackWrapper) {
                    ((RouteCallbackWrapper) mCallback).onCalled(this);
                } else if (mCallback != null) {
                    mCallback.onResult(this, 0, null);
                }
                return;
            }
            throw new IllegalStateException("no route for service " + mName);
        } catch (Exception e) {
            if (mCallback != null) {
                mCallback.onException(this, e);
            }
        }
    }
}
