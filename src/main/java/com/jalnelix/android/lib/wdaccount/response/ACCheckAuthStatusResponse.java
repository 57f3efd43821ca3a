package com.jalnelix.android.lib.wdaccount.response;

import com.jalnelix.android.lib.wdaccount.core.response.ACAbsResponse;

/**
 * Whether the account has a real-name record, so the face check can be offered.
 */
public class ACCheckAuthStatusResponse extends ACAbsResponse {
    /**
     * Stays false when the answer lacks the field.
     */
    private boolean result;

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
