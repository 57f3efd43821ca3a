/*
 * Enum singleton that keeps the login, the user info, the password rule and the URLs as strings in
 * one private SharedPreferences file, turning objects into JSON with the library's converter. When
 * no context is given, each read or write finds the file through ContextUtils.getContext. With no
 * context available it does nothing, or returns null or an empty object. Writes use commit, so
 * they finish before the call returns.
 */
package com.jalnelix.android.lib.wdaccount.core.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.jalnelix.android.lib.wdaccount.core.json.ACJsonConvertManager;
import com.jalnelix.android.lib.wdaccount.core.model.ACLoginInfo;
import com.jalnelix.android.lib.wdaccount.core.response.ACConfigResponse;
import com.jalnelix.android.lib.wdaccount.core.response.ACUserInfoResponse;
import com.jalnelix.android.lib.wdaccount.core.utils.ContextUtils;

/**
 * Keeps the login, the user info and the served configuration in SharedPreferences.
 */
public enum ACDataManager {
    INSTANCE;

    private static final String PREF_NAME = "ac_account_data";
    private static final String KEY_LOGIN_INFO = "login_info";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_CONFIGURE = "pwd_configure";
    private static final String KEY_LOGIN_PROBLEM_URL = "login_problem_url";
    private static final String KEY_CANCEL_URL = "cancel_phone_url";
    private static final String KEY_INTERCEPT_LOGIN_URL = "intercept_login_url";

    /**
     * Clears everything the library keeps.
     */
    public interface ACDataAdapter {
        void clearData();
    }

    private SharedPreferences prefs(Context context) {
        Context c = context != null ? context : ContextUtils.getContext();
        // A null context from both sources gives null, and every caller checks for it before it
        // reads or writes.
        return c == null ? null : c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private String get(String key) {
        SharedPreferences sp = prefs(null);
        return sp == null ? null : sp.getString(key, null);
    }

    private void put(String key, String value) {
        SharedPreferences sp = prefs(null);
        if (sp != null) {
            // commit writes synchronously, so a load right after a save sees the new value, and
            // the calling thread waits on the disk write.
            sp.edit().putString(key, value).commit();
        }
    }

    /**
     * Each call returns a new adapter. clearData wipes the whole file, configuration and URLs
     * included, not only the login.
     */
    public ACDataAdapter getACDataAdapter() {
        return new ACDataAdapter() {
            @Override
            public void clearData() {
                SharedPreferences sp = prefs(null);
                if (sp != null) {
                    sp.edit().clear().commit();
                }
            }
        };
    }

    /**
     * Never null: an empty ACLoginInfo stands for "nobody logged in".
     */
    public ACLoginInfo loadLoginInfo() {
        return loadLoginInfo(null);
    }

    public ACLoginInfo loadLoginInfo(Context context) {
        SharedPreferences sp = prefs(context);
        String json = sp == null ? null : sp.getString(KEY_LOGIN_INFO, null);
        ACLoginInfo info = TextUtils.isEmpty(json) ? null
                : ACJsonConvertManager.INSTANCE.getJsonConverter().<ACLoginInfo>fromJson(json, ACLoginInfo.class);
        // Callers such as ACPhoneBindWxResponse test for an empty uid to detect this case.
        return info == null ? new ACLoginInfo() : info;
    }

    public void saveLoginInfo(ACLoginInfo info) {
        // Saving null passes null to putString, which removes the key, so the next load returns an
        // empty ACLoginInfo.
        put(KEY_LOGIN_INFO, info == null ? null : ACJsonConvertManager.INSTANCE.getJsonConverter().toJson(info));
    }

    public void clearLoginInfo() {
        SharedPreferences sp = prefs(null);
        // Removes the login and the user info together, but keeps the configuration, the URLs and
        // the intercepted page.
        if (sp != null) {
            sp.edit().remove(KEY_LOGIN_INFO).remove(KEY_USER_INFO).commit();
        }
    }

    public ACUserInfoResponse loadUserInfo() {
        String json = get(KEY_USER_INFO);
        ACUserInfoResponse info = TextUtils.isEmpty(json) ? null
                : ACJsonConvertManager.INSTANCE.getJsonConverter().<ACUserInfoResponse>fromJson(json, ACUserInfoResponse.class);
        // As with loadLoginInfo, a missing entry gives an empty ACUserInfoResponse rather than
        // null.
        return info == null ? new ACUserInfoResponse() : info;
    }

    public void saveAccountInfo(ACUserInfoResponse info) {
        put(KEY_USER_INFO, info == null ? null : ACJsonConvertManager.INSTANCE.getJsonConverter().toJson(info));
    }

    public void saveConfig(ACConfigResponse config) {
        // A missing password rule keeps the one stored before. Both URLs are always written, so a
        // null URL removes the stored one.
        if (config.pwdConfig != null) {
            put(KEY_CONFIGURE, ACJsonConvertManager.INSTANCE.getJsonConverter().toJson(config.pwdConfig));
        }
        put(KEY_LOGIN_PROBLEM_URL, config.loginProblemUrl);
        put(KEY_CANCEL_URL, config.cancelPhoneNumUrl);
    }

    /**
     * The served password rule as JSON (passwordRegex, passwordTitle, passwordErrorCopy), or null.
     */
    public String loadConfigure() {
        return get(KEY_CONFIGURE);
    }

    /**
     * The served password rule with its regex ready for java.util.regex: the server sends the
     * regex URL-encoded (as pages read it through getPwdReStr), so it is decoded here.
     */
    public ACConfigResponse.PwdConfig loadPwdConfig() {
        String json = loadConfigure();
        ACConfigResponse.PwdConfig config = TextUtils.isEmpty(json) ? null
                : ACJsonConvertManager.INSTANCE.getJsonConverter().<ACConfigResponse.PwdConfig>fromJson(json, ACConfigResponse.PwdConfig.class);
        if (config != null && config.passwordRegex != null) {
            // Example: a stored regex "%5Cd%2B" decodes to "\d+", and text with no percent escapes
            // passes through unchanged.
            config.passwordRegex = Uri.decode(config.passwordRegex);
        }
        return config;
    }

    public String loadLoginProblemWebUrl() {
        return get(KEY_LOGIN_PROBLEM_URL);
    }

    public String loadCancelPhoneNumWebUrl() {
        return get(KEY_CANCEL_URL);
    }

    /**
     * The page a web view wanted before it was sent to login; opened again after login.
     */
    public void setInterceptLoginUrl(String url) {
        // A null url removes the stored page.
        put(KEY_INTERCEPT_LOGIN_URL, url);
    }

    public String getInterceptLoginUrl() {
        return get(KEY_INTERCEPT_LOGIN_URL);
    }
}
