/*
 * Request bound to set.password. The caller fills phone, password, country code, verification code
 * and session, then getParam puts all five into the inherited map. The result is read as
 * ACLoginRelationResponse.
 */
package com.jalnelix.android.lib.wdaccount.request;

import com.jalnelix.android.lib.wdaccount.core.api.ACThorApi;
import com.jalnelix.android.lib.wdaccount.core.request.ACAbsRequest;
import com.jalnelix.android.lib.wdaccount.core.response.ACAbsResponse;
import com.jalnelix.android.lib.wdaccount.core.response.ACLoginRelationResponse;
import com.jalnelix.android.lib.wdaccount.core.utils.AccountUtils;

import java.util.HashMap;

/**
 * 设置密码请求
 */
@ACThorApi(apiName = "set.password")
public class ACSetPasswordRequest extends ACAbsRequest {

    public String phone;

    public String password;

    //国家编码
    public String countryCode;

    public String vCode;

    public String session;


    @Override
    public Class<? extends ACAbsResponse> getResponse() {
        return ACLoginRelationResponse.class;
    }

    @Override
    public HashMap<String, String> getParam() {
        // Unlike the other requests, the field is already named countryCode and is sent under that
        // same key. The key for the verification code is spelled vCode, with a capital C. Calling
        // again overwrites all five keys.
        param.put("phone", phone);
        param.put("countryCode", countryCode);
        // Only the password goes through encryptString; phone, session and vCode are sent as given.
        param.put("password", AccountUtils.encryptString(password));
        param.put("session", session);
        param.put("vCode", vCode);
        return param;
    }
}
