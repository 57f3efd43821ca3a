// Stand-in for the maker's router library: one route request (page or service by name, extras,
// result callback); action() performs it.
package com.fenvolin.lib.router;

import android.content.Context;
import android.os.Bundle;

import com.fenvolin.lib.router.callback.IRouteResultCallback;
import com.fenvolin.lib.router.callback.RouteCallbackWrapper;
import com.fenvolin.weishop.boostbus.api.IBoostbusService;
import com.qualator.framework.Framework;

public class RouteIntent {

    static final int TYPE_ACTIVITY = 1;
    static final int TYPE_SERVICE = 2;

    private final int mType;
    private final String mName;
    private final Bundle mExtras = new Bundle();
    private IRouteResultCallback mCallback;

    RouteIntent(int type, String name) {
        mType = type;
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public Bundle getExtras() {
        return mExtras;
    }

    public RouteIntent putExtras(Bundle extras) {
        if (extras != null) {
            mExtras.putAll(extras);
        }
        return this;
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
                pages.openPage(context, mName, mExtras);
                if (mCallback instanceof RouteCallbackWrapper) {
                    ((RouteCallbackWrapper) mCallback).onCalled(this);
                } else if (mCallback != null) {
                    mCallback.onResult(this, 0, null);
                }
                return;
            }
            KDRouter.ServiceHandler handler = KDRouter.findService(mName);
            if (handler == null) {
                throw new IllegalStateException("no route for service " + mName);
            }
            handler.handle(context, this, new KDRouter.Result() {
                @Override
                public void deliver(int resultCode, Bundle data) {
                    if (mCallback != null) {
                        mCallback.onResult(RouteIntent.this, resultCode, data);
                    }
                }
            });
        } catch (Exception e) {
            if (mCallback != null) {
                mCallback.onException(this, e);
            }
        }
    }
}
