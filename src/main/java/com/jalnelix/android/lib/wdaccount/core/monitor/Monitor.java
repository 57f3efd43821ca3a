package com.jalnelix.android.lib.wdaccount.core.monitor;

/**
 * Tracking sink. The first param is the page, and the remaining ones are event arguments.
 */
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
}
