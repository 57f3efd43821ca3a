// Stand-in for the maker's toast library: init() prepares it; toasts go through Android's Toast.
package com.jalnelix.androd.lib.toast;

import android.util.Log;

public final class ToastManager {

    private static boolean sInit;

    private ToastManager() {
    }

    public static void init() {
        if (!sInit) {
            sInit = true;
            Log.d("ToastManager", "init");
        }
    }
}
