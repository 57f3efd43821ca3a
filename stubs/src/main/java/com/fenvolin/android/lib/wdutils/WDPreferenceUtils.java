// Stand-in for the maker's utility library: values in the app's shared preferences file.
package com.fenvolin.android.lib.wdutils;

import android.content.Context;
import android.content.SharedPreferences;

public final class WDPreferenceUtils {

    private static final String FILE = "wd_preferences";

    private WDPreferenceUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static long loadLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void saveLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
