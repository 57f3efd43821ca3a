// Stand-in for the maker's router library: routes by name to an activity page (opened through the
// host's page bus) or to a service; the host stand-in serves no routed service, so a service route
// fails through the callback's onException.
package com.fenvolin.lib.router;

public final class KDRouter {

    private KDRouter() {
    }

    public static RouteIntent activity(String pageName) {
        return new RouteIntent(RouteIntent.TYPE_ACTIVITY, pageName);
    }

    public static RouteIntent service(String serviceName) {
        return new RouteIntent(RouteIntent.TYPE_SERVICE, serviceName);
    }
}
