// Stand-in for the maker's utility library: short toasts, shown on the main thread; empty text
// shows nothing.
package com.fenvolin.android.lib.wdutils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public final class WDToastUtils {

    private WDToastUtils() {
    }

    public static void show(final Context context, final String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        WDSystemUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                        text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void show(Context context, int resId) {
        if (context == null) {
            return;
        }
        show(context, context.getString(resId));
    }
}
