package com.jalnelix.android.lib.wdaccount.export.callback;

/**
 * 登录成功后要执行的callback。
 * use cases:在登录成功的情况下，要发送主app的登录消息，同时业务自己也要处理登录后要执行的行为。比如：跳转到个人中心页，重新加载页面.
 */
public interface ACMasterMsgCallback {

    /**
     * 业务方自己的任务完成后调用
     */
    void onTaskFinish();
}
