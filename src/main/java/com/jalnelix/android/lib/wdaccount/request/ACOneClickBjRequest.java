/*
 * Request bound to login.oneclick. It keeps every parameter from ACOneClickRequest and only
 * changes the result class to ACLoginRelationBjResponse, which adds the registered and session
 * values.
 */
package com.jalnelix.android.lib.wdaccount.request;

import com.jalnelix.android.lib.wdaccount.core.api.ACThorApi;
import com.jalnelix.android.lib.wdaccount.core.request.ACOneClickRequest;
import com.jalnelix.android.lib.wdaccount.core.response.ACAbsResponse;
import com.jalnelix.android.lib.wdaccount.response.ACLoginRelationBjResponse;

/**
 * 一键登陆
 */
@ACThorApi(apiName = "login.oneclick")
public class ACOneClickBjRequest extends ACOneClickRequest {
    @Override
    public Class<? extends ACAbsResponse> getResponse() {
        return ACLoginRelationBjResponse.class;
    }
}
