// Stand-in for the push/verify SDK's core (not served): the one switch the account library sets.
package cn.jiguang.api;

import android.content.Context;

public class JCoreInterface {

    private static volatile boolean wakeEnable = true;

    /**
     * Whether the SDK may wake other apps' services; the stand-in only records it.
     */
    public static void setWakeEnable(Context context, boolean enable) {
        wakeEnable = enable;
    }

    public static boolean isWakeEnable() {
        return wakeEnable;
    }
}
