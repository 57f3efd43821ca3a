/*
 * Request bound to modifyPassword.checkFace. It carries a country code, a phone number and a
 * caller-chosen action string, and getResponse names ACCheckFaceResponse as the class for the
 * result.
 */
package com.jalnelix.android.lib.wdaccount.request;

import com.jalnelix.android.lib.wdaccount.core.api.ACThorApi;
import com.jalnelix.android.lib.wdaccount.core.request.ACAbsRequest;
import com.jalnelix.android.lib.wdaccount.core.response.ACAbsResponse;
import com.jalnelix.android.lib.wdaccount.response.ACCheckFaceResponse;

import java.util.HashMap;

@ACThorApi(apiName = "modifyPassword.checkFace")
public class ACCheckFaceRequest extends ACAbsRequest {
    /**
     * 国家码*/
    public String code;


    public String action;


    /**
     * 电话号码
     */
    public String phone;


    @Override
    public Class<? extends ACAbsResponse> getResponse() {
        return ACCheckFaceResponse.class;
    }

    @Override
    public HashMap<String, String> getParam() {
        // Three keys are written: code goes out as countryCode, while phone and action keep their
        // own names. Unset fields are stored as null values.
        param.put("countryCode",code);
        param.put("phone",phone);
        param.put("action",action);
        return param;
    }
}
