// Stand-in for the maker's utility library: runs work on the main (UI) thread.
package com.fenvolin.android.lib.wdutils;

import android.os.Handler;
import android.os.Looper;

public final class WDSystemUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private WDSystemUtils() {
    }

    /** Runs now when already on the main thread, else posts to it. */
    public static void runInUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
