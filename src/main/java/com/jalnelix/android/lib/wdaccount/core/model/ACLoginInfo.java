/*
 * Serializable bean of the stored login. ACDataManager writes it as JSON through the library's
 * converter and hands out an empty instance when nothing is stored, so empty fields, not null,
 * mean there is no login.
 */
package com.jalnelix.android.lib.wdaccount.core.model;

import java.io.Serializable;

/**
 * The kept login: ids, tokens, cookie string, phone, user type (5 is a sub-account) and WeChat state.
 */
public class ACLoginInfo implements Serializable {
    private String uid;
    private String sid;
    private String duid;
    private String loginToken;
    private String refreshToken;
    /**
     * Holds the single string that CookieUtils.toCookieString builds from the server's cookie
     * list. The same string is passed to CookieUtils.setCookies after the login is saved.
     */
    private String cookie;
    private String countryCode;
    private String phone;
    /**
     * userType and isBindWechat are 0 and false in the empty instance that loadLoginInfo returns.
     */
    private int userType;
    /**
     * ACLoginRelationResponse carries this flag over to a new login only when the uid is
     * unchanged. ACPhoneBindWxResponse overwrites it with the server's bind flag.
     */
    private boolean isBindWechat;
    private String nickname;

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getSid() { return sid; }
    public void setSid(String sid) { this.sid = sid; }
    public String getDuid() { return duid; }
    public void setDuid(String duid) { this.duid = duid; }
    public String getLoginToken() { return loginToken; }
    public void setLoginToken(String loginToken) { this.loginToken = loginToken; }
    public String getRefreshToken() { return refreshToken; }
    public void setRefreshToken(String refreshToken) { this.refreshToken = refreshToken; }
    public String getCookie() { return cookie; }
    public void setCookie(String cookie) { this.cookie = cookie; }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public int getUserType() { return userType; }
    public void setUserType(int userType) { this.userType = userType; }
    public boolean getIsBindWechat() { return isBindWechat; }
    public void setIsBindWechat(boolean isBindWechat) { this.isBindWechat = isBindWechat; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
}
