package com.jalnelix.android.lib.wdaccount.core.utils;

import android.content.Context;

/**
 * Local broadcast actions of the account pages.
 */
public class AccountActions {
    private static final String LOGIN_SUCCESS = "com.jalnelix.android.lib.wdaccount.action.LOGIN_SUCCESS";

    /**
     * Closes every open account page; scoped by the app's package.
     */
    public static String getExitAllPagesAction(Context context) {
        // A null context gives the action without a package prefix, so it only matches other
        // callers that also had no context.
        return (context == null ? "" : context.getPackageName()) + ".wdaccount.action.EXIT_ALL_PAGES";
    }

    public static String getLoginSuccessAction() {
        return LOGIN_SUCCESS;
    }
}
