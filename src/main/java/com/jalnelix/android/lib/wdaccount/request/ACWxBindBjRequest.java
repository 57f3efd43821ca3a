/*
 * Request bound to bind.telephone. It keeps every parameter from ACWxBindRequest and only changes
 * the result class to ACLoginRelationBjResponse, which adds the registered and session values.
 */
package com.jalnelix.android.lib.wdaccount.request;

import com.jalnelix.android.lib.wdaccount.core.api.ACThorApi;
import com.jalnelix.android.lib.wdaccount.core.request.ACWxBindRequest;
import com.jalnelix.android.lib.wdaccount.core.response.ACAbsResponse;
import com.jalnelix.android.lib.wdaccount.response.ACLoginRelationBjResponse;

/**
 * 微信一键绑定，绑定手机号
 */
@ACThorApi(apiName = "bind.telephone")
public class ACWxBindBjRequest extends ACWxBindRequest {

    @Override
    public Class<? extends ACAbsResponse> getResponse() {
        return ACLoginRelationBjResponse.class;
    }
}
