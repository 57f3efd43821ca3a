/*
 * Request to login.qrcode that sends the scanned QR content and expects ACLoginRelationResponse.
 */
package com.jalnelix.android.lib.wdaccount.core.request;

import com.jalnelix.android.lib.wdaccount.core.api.ACThorApi;
import com.jalnelix.android.lib.wdaccount.core.response.ACAbsResponse;
import com.jalnelix.android.lib.wdaccount.core.response.ACLoginRelationResponse;

import java.util.HashMap;

@ACThorApi(apiName = "login.qrcode")
public class ACQrCodeLoginRequest extends ACAbsRequest {
    public String code; // 二维码内容

    @Override
    public Class<? extends ACAbsResponse> getResponse() {
        return ACLoginRelationResponse.class;
    }

    @Override
    public HashMap<String, String> getParam() {
        param.put("code", code);
        // Returns the base class's getParam result after adding the code, not the map directly.
        return super.getParam();
    }
}
