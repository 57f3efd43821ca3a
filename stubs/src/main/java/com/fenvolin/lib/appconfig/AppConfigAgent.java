// Stand-in for the maker's remote app-config library: a config value addressed by a path of
// names, else the default. The values live in the shared preferences file "app_config" under the
// path joined with "/" (what the real library would have fetched from its config server).
package com.fenvolin.lib.appconfig;

import android.content.Context;
import android.text.TextUtils;

public final class AppConfigAgent {

    private AppConfigAgent() {
    }

    public static String getConfigParamsByDefault(Context context, String defValue, String[] path) {
        if (context == null || path == null || path.length == 0) {
            return defValue;
        }
        String value = context.getSharedPreferences("app_config", Context.MODE_PRIVATE)
                .getString(TextUtils.join("/", path), null);
        return TextUtils.isEmpty(value) ? defValue : value;
    }
}
