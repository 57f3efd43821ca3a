// Stand-in for the maker's statistics (UT) SDK: the real one uploads events; this one prints
// them to the log.
package com.jalnelix.android.lib.ut;

import android.util.Log;

import com.jalnelix.android.lib.ut.api.UTEventInfo;

import java.util.Map;

public final class WDUT {

    private static final String TAG = "WDUT";

    private WDUT() {
    }

    public static void trackEvent(UTEventInfo info) {
        Log.i(TAG, "event " + info);
    }

    public static void trackClickEvent(String name) {
        Log.i(TAG, "click " + name);
    }

    public static void trackClickEvent(String name, Map<String, String> properties) {
        Log.i(TAG, "click " + name + " " + properties);
    }

    public static void appendPageProperty(Object page, Map<?, ?> properties) {
        Log.i(TAG, "page " + (page == null ? null : page.getClass().getSimpleName()) + " " + properties);
    }
}
