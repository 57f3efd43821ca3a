/*
 * Request bound to modifyPassword.checkAuthStatus. It sends only a country code and a phone
 * number, and getResponse names ACCheckAuthStatusResponse as the class for the result.
 */
package com.jalnelix.android.lib.wdaccount.request;

import com.jalnelix.android.lib.wdaccount.core.api.ACThorApi;
import com.jalnelix.android.lib.wdaccount.core.request.ACAbsRequest;
import com.jalnelix.android.lib.wdaccount.core.response.ACAbsResponse;
import com.jalnelix.android.lib.wdaccount.response.ACCheckAuthStatusResponse;

import java.util.HashMap;

@ACThorApi(apiName = "modifyPassword.checkAuthStatus")
public class ACCheckAuthStatusRequest extends ACAbsRequest {

    /**
     *国家码*/
    public String code;


    /**
     * 电话号码
     */
    public String phone;


    @Override
    public Class<? extends ACAbsResponse> getResponse() {
        return ACCheckAuthStatusResponse.class;
    }

    @Override
    public HashMap<String, String> getParam() {
        // Here too the field code is stored under the key countryCode, and both keys are
        // overwritten on every call.
        param.put("countryCode",code);
        param.put("phone",phone);
        return param;
    }
}
