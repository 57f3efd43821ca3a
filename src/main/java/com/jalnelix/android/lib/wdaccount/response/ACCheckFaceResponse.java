package com.jalnelix.android.lib.wdaccount.response;

import com.jalnelix.android.lib.wdaccount.core.response.ACAbsResponse;

/**
 * Start of a face check: the token and order number the face SDK and the verify step use.
 */
public class ACCheckFaceResponse extends ACAbsResponse {
    /**
     * Both stay null when the answer lacks them, so check them before starting the face SDK.
     */
    private String token;
    private String orderNo;

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getOrderNo() { return orderNo; }
    public void setOrderNo(String orderNo) { this.orderNo = orderNo; }
}
