/*
 * Shows short toasts from any thread. A call on the main looper shows the toast at once, and a
 * call from any other thread posts it to a main-thread Handler. The show overloads only forward to
 * these methods.
 */
package com.jalnelix.android.lib.wdaccount.core.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts, always shown on the main thread.
 */
public class ToastUtils {

    public static void showToast(final Context context, final String message) {
        // A null context or an empty message shows nothing.
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Uses the application context, so the toast holds no reference to the caller's
            // activity.
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        } else {
            // A Toast needs a looper thread, so posting to the main looper lets worker threads
            // call this.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showToastRes(Context context, int resId) {
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }

    public static void show(Context context, int resId) {
        showToastRes(context, resId);
    }

    public static void show(Context context, String message) {
        showToast(context, message);
    }
}
