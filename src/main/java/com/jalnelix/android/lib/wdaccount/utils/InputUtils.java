package com.jalnelix.android.lib.wdaccount.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.fenvolin.lib.log.Logger;
import com.fenvolin.lib.log.LoggerFactory;

/**
 * Keyboard, screen-size and logger helpers shared by the account screens and dialogs.
 */
public class InputUtils {

    private static final Logger LOGGER = LoggerFactory.getLogger("wdaccount");

    public static Logger getLogger() {
        return LOGGER;
    }

    /**
     * Creates a separately named logger on each call. For example, tag "login" gives
     * "wdaccount_login".
     */
    public static Logger getLogger(String tag) {
        return LoggerFactory.getLogger("wdaccount_" + tag);
    }

    /** Real screen width in px (display metrics of the window manager). */
    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    /** Screen height in px, without the system bars the display does not count. */
    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a window manager, falls back to the metrics of the context's resources.
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        } else {
            dm.setTo(context.getResources().getDisplayMetrics());
        }
        return dm;
    }

    /** Focuses the view and opens the soft keyboard for it. */
    public static void showSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // Focus first, because the input method opens for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is a request that the input method may ignore.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Closes the soft keyboard opened for the view's window. */
    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hides by the view's window token, so any view in the same window works.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Same as showSoftInput.
     */
    public static void showKeyboard(Context context, View view) {
        showSoftInput(context, view);
    }

    /**
     * Same as hideSoftInput.
     */
    public static void hideKeyboard(Context context, View view) {
        hideSoftInput(context, view);
    }
}
