// Stand-in for the host framework's service registry: keeps the application context and the
// services the host registers by name, and hands them out to the plug-ins.
package com.qualator.framework;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

public final class Framework {

    private static volatile Context sAppContext;
    private static final ConcurrentHashMap<String, Object> sServices = new ConcurrentHashMap<>();

    private Framework() {
    }

    /** Called by the host once at start-up. */
    public static void setAppContext(Context context) {
        sAppContext = context == null ? null : context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    public static Context appContext() {
        return sAppContext;
    }

    /** Called by the host (or a module's init) to publish a service under a name. */
    public static void registerService(String name, Object service) {
        if (service == null) {
            sServices.remove(name);
        } else {
            sServices.put(name, service);
        }
    }

    /** Returns the service registered under the name, or null when none is. */
    @SuppressWarnings("unchecked")
    public static <T> T service(String name) {
        if (name == null) {
            return null;
        }
        return (T) sServices.get(name);
    }
}
