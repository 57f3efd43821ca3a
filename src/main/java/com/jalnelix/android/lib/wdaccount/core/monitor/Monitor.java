/*
 * Tracking contract with two primitives, normal and error events. Every default method forwards
 * its arguments unchanged to one of them, so an implementer only supplies track and trackError.
 */
package com.jalnelix.android.lib.wdaccount.core.monitor;

public interface Monitor {
    /**
     * 正常埋点方法
     *
     * @param params 参数
     */
    void track(String... params);

    /**
     * 异常埋点方法
     *
     * @param params 参数
     */
    void trackError(String... params);

    // The names the screens use, joined to track / trackError.
    default void trackEvent(String... params) { track(params); }

    default void trackEventWithValue(String... params) { track(params); }

    default void trackEventWithExtra(String... params) { track(params); }

    default void reportEvent(String... params) { track(params); }

    default void reportEventWithDetail(String... params) { track(params); }

    default void startEvent(String... params) { track(params); }

    default void monitorAdapter(String... params) { track(params); }

    /**
     * reportError and logEvent route to trackError; every other alias goes to track.
     */
    default void reportError(String... params) { trackError(params); }

    default void logEvent(String... params) { trackError(params); }
}
