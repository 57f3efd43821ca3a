/*
 * Request to get.loginstatus, without the auth flag, that adds no parameters of its own; the reply
 * is parsed as ACLoginExceptionResponse.
 */
package com.jalnelix.android.lib.wdaccount.core.request;

import com.jalnelix.android.lib.wdaccount.core.api.ACThorApi;
import com.jalnelix.android.lib.wdaccount.core.response.ACAbsResponse;
import com.jalnelix.android.lib.wdaccount.core.response.ACLoginExceptionResponse;

@ACThorApi(apiName = "get.loginstatus")
public class ACLoginExceptionRequest extends ACAbsRequest {
    @Override
    public Class<? extends ACAbsResponse> getResponse() {
        return ACLoginExceptionResponse.class;
    }
}
