/*
 * Serializable server instruction on how to present a message: showType picks toast, dialog or
 * redirect through the constants below, alongside title, text, url and two button labels.
 */
package com.jalnelix.android.lib.wdaccount.core.model;

import java.io.Serializable;

public class ACServiceControlInfo implements Serializable{

    public static final int AC_SERVER_CONTROL_TOAST = 1;
    public static final int AC_SERVER_CONTROL_DIALOG = 2;
    public static final int AC_SERVER_CONTROL_REDIRECT = 3;
    public static final String KEY = "serverControlInfo";

    public int showType;
    public String message;
    public String title;
    public String url;
    public String ensure;
    public String cancel;

}
