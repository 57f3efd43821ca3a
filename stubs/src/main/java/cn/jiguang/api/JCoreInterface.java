// Stand-in for the push/verify SDK's core (not served): the one switch the account library sets.
package cn.jiguang.api;

import android.content.Context;

public class JCoreInterface {

    /**
     * Whether the SDK may wake other apps' services; the stand-in has none to wake.
     */
    public static void setWakeEnable(Context context, boolean enable) {
    }
}
