/*
 * Request for the get.registration API that sends a phone number with its country code and maps
 * the reply to ACCheckPhoneStatusResponse.
 */
package com.jalnelix.android.lib.wdaccount.core.request;

import com.jalnelix.android.lib.wdaccount.core.api.ACThorApi;
import com.jalnelix.android.lib.wdaccount.core.response.ACAbsResponse;
import com.jalnelix.android.lib.wdaccount.core.response.ACCheckPhoneStatusResponse;

import java.util.HashMap;

@ACThorApi(apiName = "get.registration")
public class ACCheckPhoneStatusRequest extends ACAbsRequest {
    public String code; // 手机区号
    public String phone; // 手机号

    @Override
    public Class<? extends ACAbsResponse> getResponse() {
        return ACCheckPhoneStatusResponse.class;
    }

    @Override
    public HashMap<String, String> getParam() {
        // The area-code field named code goes out under the key countryCode. Both entries are put
        // even when null.
        param.put("countryCode", code); // 手机区号
        param.put("phone", phone); // 手机号
        return param;
    }
}
