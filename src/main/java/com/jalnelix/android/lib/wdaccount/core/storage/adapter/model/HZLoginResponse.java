/*
 * Carries the result of a login as public fields that fastjson fills from JSON: tokens, account
 * identifiers, a structured profile, a phone record, session and cookie data. The nested types
 * implement Serializable as well, so the whole object can go through Java serialization.
 */
package com.jalnelix.android.lib.wdaccount.core.storage.adapter.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class HZLoginResponse implements Serializable {

    /**
     * The JSON key "infoClass" fills this structured profile, while the JSON key "info" fills
     * rawInfo below, so renaming either Java field or its key changes which value lands where.
     */
    @JSONField(name = "infoClass")
    public UserInfo info;
    @JSONField(name = "info")
    public String rawInfo;
    @JSONField(name = "infoMap")
    public HashMap<String, String> infoMap;
    public String refreshToken;
    public String sellerId;
    public String token;
    public UserPhoneUserInfo user;
    public String userId;
    public String uss;
    public String session;
    /**
     * Elements are untyped, so Java serialization of this object fails at runtime if any element
     * is not Serializable.
     */
    public ArrayList<Object> cookie;

    public static class UserPhoneUserInfo implements Serializable {
        public String code;
        public String phone;
    }

    public static class UserInfo implements Serializable {
        public String sellerId;
        public String userId;
        public String nickName;
        public String shopName;
        public String headImgUrl;
        public String shopLogo;

        public String birthday;
        public String introduction;
        public String wxNickName;
        public String wxHeadImgUrl;
        public String qqNickName;
        public String qqHeadImgUrl;
        public String gender;
    }

    @Override
    public String toString() {
        // Leaves out rawInfo, infoMap and session; the nested types do not override toString, so
        // info and user print as class name and hash.
        return "HZLoginResponse{" +
                "info=" + info +
                ", refreshToken='" + refreshToken + '\'' +
                ", sellerId='" + sellerId + '\'' +
                ", token='" + token + '\'' +
                ", user=" + user +
                ", userId='" + userId + '\'' +
                ", uss='" + uss + '\'' +
                ", cookie=" + cookie +
                '}';
    }
}
