package com.jalnelix.android.lib.wdaccount.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.fenvolin.lib.log.Logger;

/**
 * UI-side account helpers: screen size, activity state, network state and the shared logger.
 */
public class AccountUtils {

    public static Logger getLogger() {
        return InputUtils.getLogger();
    }

    public static int getScreenWidth(Context context) {
        return InputUtils.getScreenWidth(context);
    }

    /** True when the activity is null, finishing or destroyed, so no UI should be shown on it. */
    public static boolean isActivityInvalid(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
