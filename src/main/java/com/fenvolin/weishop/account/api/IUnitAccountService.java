package com.fenvolin.weishop.account.api;

import com.fenvolin.weishop.account.request.UnitAccountRequestInterface;
import com.qualator.framework.service.ILocalService;

/**
 * Account operations for the app; callers may pass null request callbacks wherever the
 * implementation checks for them.
 */
public interface IUnitAccountService extends ILocalService {
    /**
     * 判断是否处于登录状态
     *
     * @return true 处于登录状态，false 处于未登录状态
     */
    boolean isLogin();

    /**
     * 登录：已登录时跳转首页或店铺状态页，否则打开登录页
     */
    void login();

    /**
     * Runs the given callback once the target page opens, or straight away on a test build where
     * auto-login replaces the login page; null is allowed.
     */
    void login(Runnable runnable);

    /**
     * 登出
     */
    void startLogout(UnitAccountRequestInterface requestInterface);

    /**
     * 处理退出登录后的逻辑
     */
    void dealwithLogout();

    /**
     * 切换登录账号
     */
    void switchLogin(String code);

    /**
     * Clears the session, returns to login, then finishes the pages that got the message and runs
     * the callback, which may be null.
     */
    void dealwithLogout(Runnable runnable);

    /**
     * 清空登录信息
     */
    @Deprecated
    void clearLoginInfo();

    /**
     * 刷新token(异步获取)
     */
    void startRefreshToken();

    /**
     * 刷新token(同步获取)
     */
    boolean refreshTokenSync();

    /**
     * 加载微信绑定信息
     */
    void startLoadWxBindInfo(UnitAccountRequestInterface requestInterface);

    /**
     * 解绑微信
     */
    void startUnbindWx(UnitAccountRequestInterface requestInterface);

    /**
     * 手机微信绑定
     */
    void startPhoneBindWx(UnitAccountRequestInterface requestInterface);

    /**
     * @param force 是否强制绑定
     */
    void startPhoneBindWx(UnitAccountRequestInterface callback, boolean force);

    /**
     * 向cookieManager中添加cookies
     */
    @Deprecated
    boolean setCookies();
    /**
     * The value is a login credential and is passed on without being logged.
     */
    void setBftCookies(String cookies);

    /**
     * 退出登录后，清空cookies
     */
    void clearCookies();

    /**
     * 保存微信的绑定信息，到帐号信息中
     * 微信绑定信息在登录信息中，便于获取帐号信息同时获取微信绑定状态
     */
    @Deprecated
    void saveWxBindStatus(String bindStatus);

    /**
     * @return 返回 "true" 为已经绑定微信账号，"false" 为未绑定微信账号
     */
    String loadWxBindStatus();

    /**
     * Writes the nickname into the stored login info; does nothing when no login info exists.
     */
    @Deprecated
    void saveWxNick(String nickName);

    /**
     * 获取微信的昵称
     *
     * @return 微信的昵称
     */
    String loadWxNickName();

    /**
     * 判断帐号的类型
     * 子帐号(用户类型为5)为true，否则为false
     *
     * @return boolean
     */
    boolean isSubAccount();

    /**
     * 生成加密后的密码
     *
     * @param pwd 明文密码
     * @return 加密密码
     */
    String generatepwd(String pwd);

    /**
     * 登录密码的强度判断规则
     *
     * @return 密码强度正则表达式
     */
    String getPwdReStr();

    /**
     * 获取用户类型
     */
    int getUserType();

    /**
     * 调用微信sdk登录后调用此接口后续处理
     */
    void processWxAuthResp(String code, String state);

}
