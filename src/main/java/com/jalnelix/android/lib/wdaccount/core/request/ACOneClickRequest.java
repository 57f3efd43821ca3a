/*
 * Request to login.oneclick that sends a one-click login token and expects
 * ACLoginRelationResponse.
 */
package com.jalnelix.android.lib.wdaccount.core.request;

import com.jalnelix.android.lib.wdaccount.core.api.ACThorApi;
import com.jalnelix.android.lib.wdaccount.core.response.ACAbsResponse;
import com.jalnelix.android.lib.wdaccount.core.response.ACLoginRelationResponse;

import java.util.HashMap;

@ACThorApi(apiName = "login.oneclick")
public class ACOneClickRequest extends ACAbsRequest {
    public String loginToken; // 一键登录token

    @Override
    public Class<? extends ACAbsResponse> getResponse() {
        return ACLoginRelationResponse.class;
    }

    @Override
    public HashMap<String, String> getParam() {
        // loginToken is put even when null.
        param.put("loginToken", loginToken);
        return param;
    }
}
