/*
 * Login answer whose postResolve rebuilds the stored ACLoginInfo from the JSON text. It parses the
 * text again, skips answers with no loginToken, and merges profile fields with the previous login
 * only for the same uid. It then saves the result and applies its cookie string. confirmPhone,
 * serverControlInfo and changeBindModel are not stored.
 */
package com.jalnelix.android.lib.wdaccount.core.response;

import android.text.TextUtils;

import com.jalnelix.android.lib.wdaccount.core.json.ACJsonConvertManager;
import com.jalnelix.android.lib.wdaccount.core.model.ACCookie;
import com.jalnelix.android.lib.wdaccount.core.model.ACLoginInfo;
import com.jalnelix.android.lib.wdaccount.core.storage.ACDataManager;
import com.jalnelix.android.lib.wdaccount.core.utils.CookieUtils;

import java.util.List;

/**
 * Answer of every login-like call (password, SMS code, register, WeChat, one-click, sub-account,
 * switch, refresh token). postResolve keeps the login: tokens, cookie, uid/sid and user type.
 */
public class ACLoginRelationResponse extends ACAbsResponse {
    public String uid;
    public String sid;
    public String duid;
    public String loginToken;
    public String refreshToken;
    public String countryCode;
    public String phone;
    public int userType;
    public String nickname;
    public List<ACCookie> cookie;
    // shown by the screens after login, kept as they come
    public Object confirmPhone;
    public Object serverControlInfo;
    public Object changeBindModel;

    @Override
    public void postResolve(String s) {
        ACLoginRelationResponse r = TextUtils.isEmpty(s) ? null
                : ACJsonConvertManager.INSTANCE.getJsonConverter().fromJson(s, ACLoginRelationResponse.class);
        // An answer with no loginToken leaves the previous login in place.
        if (r == null || TextUtils.isEmpty(r.loginToken)) {
            return;
        }
        ACLoginInfo old = ACDataManager.INSTANCE.loadLoginInfo();
        ACLoginInfo info = new ACLoginInfo();
        info.setUid(r.uid);
        info.setSid(r.sid);
        info.setDuid(r.duid);
        info.setLoginToken(r.loginToken);
        info.setRefreshToken(r.refreshToken);
        info.setUserType(r.userType);
        // sameUser needs both uids to be non-null and equal. For example, old uid "1" and new uid
        // "1" with an empty phone keeps the old phone, while new uid "2" leaves the phone null.
        boolean sameUser = old != null && r.uid != null && r.uid.equals(old.getUid());
        info.setCountryCode(!TextUtils.isEmpty(r.countryCode) ? r.countryCode : sameUser ? old.getCountryCode() : null);
        info.setPhone(!TextUtils.isEmpty(r.phone) ? r.phone : sameUser ? old.getPhone() : null);
        info.setNickname(!TextUtils.isEmpty(r.nickname) ? r.nickname : sameUser ? old.getNickname() : null);
        // This answer has no WeChat flag, so the flag carries over only for the same user and
        // otherwise resets to false.
        info.setIsBindWechat(sameUser && old.getIsBindWechat());
        info.setCookie(CookieUtils.toCookieString(r.cookie));
        ACDataManager.INSTANCE.saveLoginInfo(info);
        // Cookies are applied after the save, from the converted string rather than from the list.
        CookieUtils.setCookies(info.getCookie());
    }
}
