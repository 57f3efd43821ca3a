/*
 * Plain holder for a status code, message and optional redirect target.
 */
package com.jalnelix.android.lib.wdaccount.model;

public class ACStatusResult {
    public int code;
    public String message;
    public boolean needRedirect;
    public String url;
}
