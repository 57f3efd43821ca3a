/*
 * Gives default handling for every page event so a subclass overrides only what it needs. The five
 * success events (register, login, reset password, modify password, WeChat bind) all go through
 * postLogin, which by default just calls onTaskFinish on the given callback. The JS bridge hook
 * reacts only to the logout service, either toasting its message or routing to the login home
 * page. Cancelling login does nothing by default.
 */
package com.jalnelix.android.lib.wdaccount.export.callback;

import android.os.Bundle;
import android.text.TextUtils;

import com.jalnelix.android.lib.wdaccount.core.utils.ContextUtils;
import com.jalnelix.android.lib.wdaccount.core.utils.ToastUtils;
import com.jalnelix.android.lib.wdaccount.export.ACHelper;

/**
 * 登录页的监听
 */
public abstract class ACPageEventCallbackAdapter implements ACPageEventCallback {

    /**
     * Shared hook for all five success events, so overriding it changes them all at once; an
     * override replaces the immediate onTaskFinish call and so decides when the callback is
     * finished.
     */
    public void postLogin(ACMasterMsgCallback callback) {
        callback.onTaskFinish();
    }

    @Override
    public void onLoginSuccess(ACMasterMsgCallback callback) {
        postLogin(callback);
    }

    @Override
    public void onRegisterSuccess(ACMasterMsgCallback callback) {
        postLogin(callback);
    }

    @Override
    public void onResetPwdSuccess(ACMasterMsgCallback callback) {
        postLogin(callback);
    }

    @Override
    public void onModifyPwdSuccess(ACMasterMsgCallback callback) {
        postLogin(callback);
    }

    @Override
    public void onWxBindSuccess(ACMasterMsgCallback callback) {
        postLogin(callback);
    }

    @Override
    public void onJSBridgeHandling(ACMasterMsgCallback callback, String module, String service, Bundle params) {
        // Only module "service" with service "ACLogoutService" is handled; any other pair does
        // nothing. Example: type "1" with message "x" toasts "x", while a type that is null, empty
        // or "3" routes to the login home page.
        if (module.equals("service")) {
            if (service.equals("ACLogoutService")) {
                String type = params.getString("type");
                String msg = params.getString("message");
                // type为1或2时提示消息，其他情况跳转到登录页
                if (!TextUtils.isEmpty(type) && (type.equals("1") || type.equals("2"))) {
                    // Both branches skip their work when ContextUtils has no context.
                    if (ContextUtils.getContext() != null) {
                        ToastUtils.showToast(ContextUtils.getContext(), msg);
                    }
                } else {
                    if (ContextUtils.getContext() != null) {
                        ACHelper.getACRouter(ContextUtils.getContext()).routeToLoginHome();
                    }
                }
            }
        }
    }

    @Override
    public void onUserCancelLogin(ACMasterMsgCallback callback) {
    }

}
