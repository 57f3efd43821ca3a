/*
 * Logs in via login.vcode with phone, area code and the received SMS code, expecting
 * ACLoginRelationResponse.
 */
package com.jalnelix.android.lib.wdaccount.core.request;

import com.jalnelix.android.lib.wdaccount.core.api.ACThorApi;
import com.jalnelix.android.lib.wdaccount.core.response.ACAbsResponse;
import com.jalnelix.android.lib.wdaccount.core.response.ACLoginRelationResponse;

import java.util.HashMap;

@ACThorApi(apiName = "login.vcode")
public class ACSMSLoginRequest extends ACAbsRequest {
    public String code; // 手机区号
    public String phone; // 手机号
    public String smsCode; // 短信验证码

    @Override
    public Class<? extends ACAbsResponse> getResponse() {
        return ACLoginRelationResponse.class;
    }

    @Override
    public HashMap<String, String> getParam() {
        param.put("phone", phone); // 手机号
        param.put("countryCode", code); // 区号
        // The SMS code goes out under the key vcode.
        param.put("vcode", smsCode); // 短信验证码
        return param;
    }
}
