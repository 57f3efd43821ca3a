/*
 * Response holding one private boolean verifyResult, reached through a getter and a setter. It
 * defaults to false until set, and postResolve does nothing.
 */
package com.jalnelix.android.lib.wdaccount.response;

import com.jalnelix.android.lib.wdaccount.core.response.ACAbsResponse;

public class ACCheckFaceVerifyResponse extends ACAbsResponse {
    private boolean verifyResult;
    public boolean getVerifyResult() {
        return verifyResult;
    }

    public void setVerifyResult(boolean verifyResult) {
        this.verifyResult = verifyResult;
    }
    @Override
    public void postResolve(String s) {

    }
}
