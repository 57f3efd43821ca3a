// Stand-in for the host base library's statistics sender: the real one uploads click/exposure
// logs; this one prints what it is given to the log.
package com.fenvolin.weishop.base.util;

import android.content.Context;
import android.util.Log;

import com.qualator.framework.Framework;

import java.util.Arrays;

public final class SendStatisticsLog {

    private static final String TAG = "SendStatisticsLog";

    private SendStatisticsLog() {
    }

    public static void sendClickLog(LogModule module, boolean immediately, boolean withUser, int resId,
                                    String itemId, String more, String... placeHolders) {
        Log.i(TAG, "click module=" + module + " event=" + eventName(resId) + " itemId=" + itemId
                + " more=" + more + " placeHolders=" + Arrays.toString(placeHolders)
                + " immediately=" + immediately + " withUser=" + withUser);
    }

    public static void sendUserLog(LogModule module, int resId, String itemId, String more, String... args) {
        Log.i(TAG, "user module=" + module + " event=" + eventName(resId) + " itemId=" + itemId
                + " more=" + more + " args=" + Arrays.toString(args));
    }

    public static void startSendUserLog(String doStr, String type, String itemId, String themeId, String source,
                                        boolean immediately, boolean withUser) {
        Log.i(TAG, "user do=" + doStr + " type=" + type + " itemId=" + itemId + " theme_id=" + themeId
                + " source=" + source + " immediately=" + immediately + " withUser=" + withUser);
    }

    private static String eventName(int resId) {
        Context context = Framework.appContext();
        if (context != null) {
            try {
                return context.getString(resId);
            } catch (Exception ignored) {
                // id not in this apk: log the number
            }
        }
        return "0x" + Integer.toHexString(resId);
    }
}
