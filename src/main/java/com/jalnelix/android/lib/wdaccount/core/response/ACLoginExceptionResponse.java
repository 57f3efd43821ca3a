package com.jalnelix.android.lib.wdaccount.core.response;

/**
 * Login notice (get.loginstatus): loginStatus is a JSON object of flags, showCopy the banner text.
 */
public class ACLoginExceptionResponse extends ACAbsResponse {
    /**
     * Raw JSON text of flags, left for callers to parse.
     */
    public String loginStatus;
    public String showCopy;
}
