/*
 * User-info bean with public profile fields and an extension map. Its postResolve parses the JSON
 * text again and stores the result as a whole through ACDataManager.saveAccountInfo, replacing any
 * earlier user info.
 */
package com.jalnelix.android.lib.wdaccount.core.response;

import android.text.TextUtils;

import com.jalnelix.android.lib.wdaccount.core.json.ACJsonConvertManager;
import com.jalnelix.android.lib.wdaccount.core.storage.ACDataManager;

import java.util.HashMap;
import java.util.Map;

/**
 * User info of the logged-in account (get.info); also the input of ACHelper.modifyUserInfo.
 */
public class ACUserInfoResponse extends ACAbsResponse {
    public String nickname;//昵称
    public String headurl;//头像
    public String gender;//性别
    public String birthday;//生日
    public String introduction;//个人介绍
    public String background;//背景图
    /**
     * Starts as an empty map, but setInfoMap or the parsed JSON can replace it, null included.
     */
    private Map<String, String> infoMap = new HashMap<>();//扩展信息

    public Map<String, String> getInfoMap() {
        return infoMap;
    }

    public void setInfoMap(Map<String, String> infoMap) {
        this.infoMap = infoMap;
    }

    @Override
    public void postResolve(String s) {
        ACUserInfoResponse r = TextUtils.isEmpty(s) ? null
                : ACJsonConvertManager.INSTANCE.getJsonConverter().fromJson(s, ACUserInfoResponse.class);
        // Empty text stores nothing.
        if (r != null) {
            ACDataManager.INSTANCE.saveAccountInfo(r);
        }
    }
}
