/*
 * Request bound to the API name modifyPassword.checkAuthInfo. The caller fills four public fields,
 * then getParam copies them into the inherited param map, and getResponse names
 * ACCheckAuthInfoResponse as the class for the result.
 */
package com.jalnelix.android.lib.wdaccount.request;

import com.jalnelix.android.lib.wdaccount.core.api.ACThorApi;
import com.jalnelix.android.lib.wdaccount.core.request.ACAbsRequest;
import com.jalnelix.android.lib.wdaccount.core.response.ACAbsResponse;
import com.jalnelix.android.lib.wdaccount.response.ACCheckAuthInfoResponse;

import java.util.HashMap;

@ACThorApi(apiName = "modifyPassword.checkAuthInfo")
public class ACCheckAuthInfoRequest extends ACAbsRequest {

    /**
     *国家码*/
    public String code;


    /**
     * 电话号码
     */
    public String phone;

    /**真实姓名*/
    public String name;


    /**身份证*/
    public String identityNumber;





    @Override
    public Class<? extends ACAbsResponse> getResponse() {
        return ACCheckAuthInfoResponse.class;
    }

    @Override
    public HashMap<String, String> getParam() {
        // The field code is sent under the key countryCode. Each call writes these same four keys
        // again, so a later call overwrites earlier values, and a null field goes into the map as
        // a null value.
        param.put("countryCode",code);
        param.put("phone",phone);
        param.put("name",name);
        param.put("identityNumber",identityNumber);
        return param;
    }
}
