/*
 * Request bound to the same API name as ACCheckFaceRequest, modifyPassword.checkFace. Besides
 * country code, phone and action, it also sends orderNo, token and faceData. Its result is read as
 * ACCheckFaceVerifyResponse, whose getVerifyResult carries a boolean outcome.
 */
package com.jalnelix.android.lib.wdaccount.request;

import com.jalnelix.android.lib.wdaccount.core.api.ACThorApi;
import com.jalnelix.android.lib.wdaccount.core.request.ACAbsRequest;
import com.jalnelix.android.lib.wdaccount.core.response.ACAbsResponse;
import com.jalnelix.android.lib.wdaccount.response.ACCheckFaceVerifyResponse;

import java.util.HashMap;

@ACThorApi(apiName = "modifyPassword.checkFace")
public class ACCheckFaceVerifyRequest extends ACAbsRequest {
    /**
     * 国家码*/
    public String code;


    /**
     * 电话号码
     */
    public String phone;

    /**
     * 订单号*/
    public String orderNo;

    /**token*/
    public String token;

    /**人脸验证信息*/
    public String faceData;

    public String action;


    @Override
    public Class<? extends ACAbsResponse> getResponse() {
        return ACCheckFaceVerifyResponse.class;
    }

    @Override
    public HashMap<String, String> getParam() {
        // Six keys are written in one pass. Only code is renamed, to countryCode; the other five
        // fields go out under their own names. Each call overwrites any earlier values for these
        // keys.
        param.put("countryCode",code);
        param.put("phone",phone);
        param.put("orderNo", orderNo);
        param.put("token",token);
        param.put("faceData",faceData);
        param.put("action",action);
        return param;
    }
}
