package com.jalnelix.android.lib.wdaccount.core.utils;

/**
 * Short names of WeChatLoginHelper used by the alternative welcome screen and the web view.
 */
public class WxUtils {
    public static boolean isWxInstalled() {
        return WeChatLoginHelper.isWxInstalled();
    }

    public static void register(WeChatLoginHelper.WxAuthCallback callback) {
        WeChatLoginHelper.bindActivity(callback);
    }

    public static void onWxLoginFinished() {
        WeChatLoginHelper.clearCallback();
    }
}
