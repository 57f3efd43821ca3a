package com.jalnelix.android.lib.wdaccount.export.callback;

/**
 * h5注销或者业务注销的回调(webview场景使用)
 */
public interface LogoutCallback {

    /**
     * 退出登录后的通知
     */
    void onLogout();
}
