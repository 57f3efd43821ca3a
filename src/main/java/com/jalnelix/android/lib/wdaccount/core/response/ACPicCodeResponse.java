package com.jalnelix.android.lib.wdaccount.core.response;

/**
 * Picture captcha: the captcha session and the picture as base64 PNG.
 */
public class ACPicCodeResponse extends ACAbsResponse {
    public String session;
    /**
     * Base64 text of PNG bytes, to be decoded before display.
     */
    public String image;
}
