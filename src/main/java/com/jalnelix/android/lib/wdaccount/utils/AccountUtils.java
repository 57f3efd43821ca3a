package com.jalnelix.android.lib.wdaccount.utils;

import android.app.Activity;
import android.content.Context;

import com.fenvolin.lib.log.Logger;

/**
 * UI-side account helpers: screen size, activity state, network state and the shared logger.
 * Activity and network state are the library's own (core.utils.AccountUtils).
 */
public class AccountUtils {

    /**
     * The same shared "wdaccount" logger as InputUtils.getLogger().
     */
    public static Logger getLogger() {
        return InputUtils.getLogger();
    }

    /**
     * Delegates to InputUtils, so both classes report the same width.
     */
    public static int getScreenWidth(Context context) {
        return InputUtils.getScreenWidth(context);
    }

    /** True when the activity is null, finishing or destroyed, so no UI should be shown on it. */
    public static boolean isActivityInvalid(Activity activity) {
        return com.jalnelix.android.lib.wdaccount.core.utils.AccountUtils.isActivityInvalid(activity);
    }

    public static boolean isNetworkConnected(Context context) {
        return com.jalnelix.android.lib.wdaccount.core.utils.AccountUtils.isNetworkConnected(context);
    }
}
