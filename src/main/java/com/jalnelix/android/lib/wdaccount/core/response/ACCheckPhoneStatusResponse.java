/*
 * Bean with one flag, read through getIsRegisted. It keeps the default postResolve, so nothing is
 * stored locally.
 */
package com.jalnelix.android.lib.wdaccount.core.response;

/**
 * Whether a phone is registered (get.registration).
 */
public class ACCheckPhoneStatusResponse extends ACAbsResponse {
    private boolean isRegisted;

    public boolean getIsRegisted() {
        return isRegisted;
    }

    public void setIsRegisted(boolean isRegisted) {
        this.isRegisted = isRegisted;
    }
}
