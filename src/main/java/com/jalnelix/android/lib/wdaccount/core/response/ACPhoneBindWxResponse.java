/*
 * WeChat-binding answer. Its postResolve parses the JSON text again and, when a login with a uid
 * is stored, writes the bind flag and nickname into that login and saves it back.
 */
package com.jalnelix.android.lib.wdaccount.core.response;

import android.text.TextUtils;

import com.jalnelix.android.lib.wdaccount.core.json.ACJsonConvertManager;
import com.jalnelix.android.lib.wdaccount.core.model.ACLoginInfo;
import com.jalnelix.android.lib.wdaccount.core.storage.ACDataManager;

/**
 * WeChat binding state of the logged-in account (bind, unbind, query); kept in the login info.
 */
public class ACPhoneBindWxResponse extends ACAbsResponse {
    public boolean bind;
    public String nickname;

    @Override
    public void postResolve(String s) {
        ACPhoneBindWxResponse r = TextUtils.isEmpty(s) ? null
                : ACJsonConvertManager.INSTANCE.getJsonConverter().fromJson(s, ACPhoneBindWxResponse.class);
        ACLoginInfo info = ACDataManager.INSTANCE.loadLoginInfo();
        if (r == null || info == null || TextUtils.isEmpty(info.getUid())) {
            return;
        }
        info.setIsBindWechat(r.bind);
        // An unbound answer clears the stored nickname, which is the same field that
        // ACLoginRelationResponse fills on login.
        info.setNickname(r.bind ? r.nickname : null);
        ACDataManager.INSTANCE.saveLoginInfo(info);
    }
}
