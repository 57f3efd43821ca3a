/*
 * Authenticated modify.info request that puts only the profile fields a caller filled in, plus any
 * extra entries, so a partial update leaves the other fields out of the map.
 */
package com.jalnelix.android.lib.wdaccount.core.request;

import android.text.TextUtils;

import com.jalnelix.android.lib.wdaccount.core.api.ACThorApi;
import com.jalnelix.android.lib.wdaccount.core.response.ACAbsResponse;
import com.jalnelix.android.lib.wdaccount.core.response.ACVoidResponse;

import java.util.HashMap;
import java.util.Map;

@ACThorApi(apiName = "modify.info", auth = true)
public class ACModifyUserInfoRequest extends ACAbsRequest {
    public String nickname;//昵称
    public String headurl;//头像
    public String gender;//性别
    public String birthday;//生日
    public String introduction;//个人介绍
    public String background;//背景图
    public Map<String, String> extraMap;//扩展信息

    @Override
    public Class<? extends ACAbsResponse> getResponse() {
        return ACVoidResponse.class;
    }

    @Override
    public HashMap<String, String> getParam() {
        // TextUtils.isEmpty skips both null and "", so setting a field to "" sends nothing for it.
        if (!TextUtils.isEmpty(nickname)) {
            param.put("nickname", nickname);
        }
        if (!TextUtils.isEmpty(headurl)) {
            param.put("headurl", headurl);
        }
        if (!TextUtils.isEmpty(gender)) {
            param.put("gender", gender);
        }
        if (!TextUtils.isEmpty(birthday)) {
            param.put("birthday", birthday);
        }
        if (!TextUtils.isEmpty(introduction)) {
            param.put("introduction", introduction);
        }
        if (!TextUtils.isEmpty(background)) {
            param.put("background", background);
        }
        // Added after the named fields, so an extra entry with a key such as "nickname" overwrites
        // the value put above.
        if (extraMap != null && extraMap.size() > 0) {
            param.putAll(extraMap);
        }
        // Unlike most requests here, it returns the base class's getParam result rather than the
        // map itself, once all entries are in place.
        return super.getParam();
    }
}
