package com.jalnelix.android.lib.wdaccount.export.callback;

/**
 * 注销全局回调
 */
public interface ACGlobalLogoutCallback {

    /**
     * 登出成功的回调，建议：清除主程序的用户信息，然后跳转到主程序的登录页
     */
    void onLogoutSuccess();

    /**
     * 登出失败的回调
     */
    void onLogoutFailed();
}
