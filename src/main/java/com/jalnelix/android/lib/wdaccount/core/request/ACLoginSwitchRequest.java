/*
 * Authenticated login.switch request that sends the shop ID to switch to and, like the login
 * requests, expects ACLoginRelationResponse.
 */
package com.jalnelix.android.lib.wdaccount.core.request;

import com.jalnelix.android.lib.wdaccount.core.api.ACThorApi;
import com.jalnelix.android.lib.wdaccount.core.response.ACAbsResponse;
import com.jalnelix.android.lib.wdaccount.core.response.ACLoginRelationResponse;

import java.util.HashMap;

@ACThorApi(apiName = "login.switch", auth = true)
public class ACLoginSwitchRequest extends ACAbsRequest {
    public String targetShopId;

    @Override
    public Class<? extends ACAbsResponse> getResponse() {
        return ACLoginRelationResponse.class;
    }

    @Override
    public HashMap<String, String> getParam() {
        // targetShopId is put even when null.
        param.put("targetShopId", targetShopId);
        return param;
    }
}
