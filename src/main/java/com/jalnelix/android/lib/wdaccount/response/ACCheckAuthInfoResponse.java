package com.jalnelix.android.lib.wdaccount.response;

import com.jalnelix.android.lib.wdaccount.core.response.ACAbsResponse;

/**
 * Whether the name and ID number match the account's real-name record.
 */
public class ACCheckAuthInfoResponse extends ACAbsResponse {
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
