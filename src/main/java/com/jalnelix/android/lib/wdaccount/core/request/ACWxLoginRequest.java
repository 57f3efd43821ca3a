/*
 * Request for login.wechat that sends the WeChat authorization code under the key "code". The
 * answer parses as ACLoginRelationResponse, whose postResolve keeps the login only when it carries
 * a loginToken.
 */
package com.jalnelix.android.lib.wdaccount.core.request;

import com.jalnelix.android.lib.wdaccount.core.api.ACThorApi;
import com.jalnelix.android.lib.wdaccount.core.response.ACAbsResponse;
import com.jalnelix.android.lib.wdaccount.core.response.ACLoginRelationResponse;

import java.util.HashMap;

@ACThorApi(apiName = "login.wechat")
public class ACWxLoginRequest extends ACAbsRequest {
    public String vCode; // 微信授权返回的code

    @Override
    public Class<? extends ACAbsResponse> getResponse() {
        return ACLoginRelationResponse.class;
    }

    @Override
    public HashMap<String, String> getParam() {
        param.put("code", vCode);
        return param;
    }
}
