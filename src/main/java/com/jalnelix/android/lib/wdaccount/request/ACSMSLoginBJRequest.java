/*
 * Request bound to login.vcode. It keeps every parameter from ACSMSLoginRequest and only changes
 * the result class to ACLoginRelationBjResponse, which adds the registered and session values.
 */
package com.jalnelix.android.lib.wdaccount.request;

import com.jalnelix.android.lib.wdaccount.core.api.ACThorApi;
import com.jalnelix.android.lib.wdaccount.core.request.ACSMSLoginRequest;
import com.jalnelix.android.lib.wdaccount.core.response.ACAbsResponse;
import com.jalnelix.android.lib.wdaccount.response.ACLoginRelationBjResponse;

/**
 * 短信登陆
 */
@ACThorApi(apiName = "login.vcode")
public class ACSMSLoginBJRequest extends ACSMSLoginRequest {

    @Override
    public Class<? extends ACAbsResponse> getResponse() {
        return ACLoginRelationBjResponse.class;
    }
}
