package com.jalnelix.android.lib.wdaccount.utils;

import android.content.Context;
import android.text.TextUtils;

import com.jalnelix.android.lib.wdaccount.core.model.ACException;
import com.jalnelix.android.lib.wdaccount.ui.R;

/**
 * Turns an ACException into the text shown to the user: the server's description when it has
 * one, otherwise a generic network or error message.
 */
public class ErrorMessageHelper {

    /** Codes the client itself gives to failures that never got a server answer. */
    private static boolean isLocalFailure(ACException exception) {
        int code = exception.getCode();
        return code == -1 || code == -2000001;
    }

    /** The description to show, or null when the exception carries none. */
    private static String describe(ACException exception) {
        if (exception == null) {
            return null;
        }
        // A server description wins even when the code is a local failure code.
        if (!TextUtils.isEmpty(exception.getDescription())) {
            return exception.getDescription();
        }
        return null;
    }

    public static String getErrorDesc(Context context, ACException exception) {
        String desc = describe(exception);
        if (desc != null) {
            return desc;
        }
        // Without a context no resource can be read, so an empty string is returned.
        if (context == null) {
            return "";
        }
        if (exception != null && isLocalFailure(exception)) {
            return context.getString(R.string.ac_def_network_error_desc);
        }
        return context.getString(R.string.ac_def_error_desc);
    }

    /**
     * Returns defaultValue when the exception is null or has an empty description.
     */
    public static String getErrorDescOrDefault(ACException exception, String defaultValue) {
        String desc = describe(exception);
        return desc != null ? desc : defaultValue;
    }

    /** Message for a toast after a failed request. */
    public static String getErrorMessage(Context context, ACException exception) {
        return getErrorDesc(context, exception);
    }
}
