// Stand-in for the maker's router library: routes by name to an activity page (opened through the
// host's page bus) or to a service the host registered; an unknown service route fails through
// the callback's onException.
package com.fenvolin.lib.router;

import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.ConcurrentHashMap;

public final class KDRouter {

    /** A routed service: does its work and answers a result code and data (or throws). */
    public interface ServiceHandler {
        void handle(Context context, RouteIntent intent, Result result) throws Exception;
    }

    /** Where a service handler delivers its answer. */
    public interface Result {
        void deliver(int resultCode, Bundle data);
    }

    private static final ConcurrentHashMap<String, ServiceHandler> SERVICES = new ConcurrentHashMap<>();

    private KDRouter() {
    }

    public static void registerService(String name, ServiceHandler handler) {
        if (handler == null) {
            SERVICES.remove(name);
        } else {
            SERVICES.put(name, handler);
        }
    }

    static ServiceHandler findService(String name) {
        return name == null ? null : SERVICES.get(name);
    }

    public static RouteIntent activity(String pageName) {
        return new RouteIntent(RouteIntent.TYPE_ACTIVITY, pageName);
    }

    public static RouteIntent service(String serviceName) {
        return new RouteIntent(RouteIntent.TYPE_SERVICE, serviceName);
    }
}
