package com.jalnelix.android.lib.wdaccount.response;

import com.jalnelix.android.lib.wdaccount.core.response.ACAbsResponse;

/**
 * Start of a face check: the token and order number the face SDK and the verify step use.
 */
public class ACCheckFaceResponse extends ACAbsResponse {
    private String token;
    private String orderNo;
    private String scope;
    private String scene;

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getOrderNo() { return orderNo; }
    public void setOrderNo(String orderNo) { this.orderNo = orderNo; }
    public String getScope() { return scope; }
    public void setScope(String scope) { this.scope = scope; }
    public String getScene() { return scene; }
    public void setScene(String scene) { this.scene = scene; }
}
