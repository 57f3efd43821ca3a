package com.jalnelix.android.lib.wdaccount.export.callback;

import android.os.Bundle;

/**
 * 页面事件
 */
public interface ACPageEventCallback {

    /**
     * 注册成功的回调，建议：在MasterMsgCallback执行前，发送提示
     */
    void onRegisterSuccess(ACMasterMsgCallback callback);

    /**
     * 登录成功的回调  ，建议：在MasterMsgCallback执行前，发送提示
     */
    void onLoginSuccess(ACMasterMsgCallback callback);

    /**
     * 重置密码成功的回调， 建议：在MasterMsgCallback执行前，发送提示
     */
    void onResetPwdSuccess(ACMasterMsgCallback callback);

    /**
     * 修改密码成功的回调   ，建议：在MasterMsgCallback执行前，发送提示
     */
    void onModifyPwdSuccess(ACMasterMsgCallback callback);

    /**
     * 微信绑定手机号成功的回调，建议：在MasterMsgCallback执行前，发送提示
     */
    void onWxBindSuccess(ACMasterMsgCallback callback);

    /**
     * 用户按下后退，取消登录，建议：伴随发送用户未登录信号
     */
    void onUserCancelLogin(ACMasterMsgCallback callback);

    /**
     * js工作前钩子
     * @ param module 模块
     * @ param service 类
     * @ param params 其他参数
     */
    void onJSBridgeHandling(ACMasterMsgCallback callback, String module, String service, Bundle params);

}
