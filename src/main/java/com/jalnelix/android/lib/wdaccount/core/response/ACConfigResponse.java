/*
 * Parsed configuration answer. Its postResolve parses the JSON text again and hands the result to
 * ACDataManager.saveConfig, which stores the password rule and both URLs for later reads.
 */
package com.jalnelix.android.lib.wdaccount.core.response;

import android.text.TextUtils;

import com.jalnelix.android.lib.wdaccount.core.json.ACJsonConvertManager;
import com.jalnelix.android.lib.wdaccount.core.storage.ACDataManager;

import java.io.Serializable;

/**
 * Library configuration (get.configuration): password rule and the URLs the screens open.
 */
public class ACConfigResponse extends ACAbsResponse {
    public PwdConfig pwdConfig;
    public String loginProblemUrl;
    public String cancelPhoneNumUrl;

    public static class PwdConfig implements Serializable {
        public String passwordRegex;
        public String passwordTitle;
        public String passwordErrorCopy;
    }

    @Override
    public void postResolve(String s) {
        // Empty text stores nothing. Otherwise saveConfig rewrites both URL keys even when the
        // values are null, and keeps the earlier password rule when pwdConfig is absent.
        ACConfigResponse r = TextUtils.isEmpty(s) ? null
                : ACJsonConvertManager.INSTANCE.getJsonConverter().fromJson(s, ACConfigResponse.class);
        if (r != null) {
            ACDataManager.INSTANCE.saveConfig(r);
        }
    }
}
