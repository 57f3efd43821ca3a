/*
 * Request to get.configuration, without the auth flag, that adds no parameters of its own; the
 * reply is parsed as ACConfigResponse.
 */
package com.jalnelix.android.lib.wdaccount.core.request;

import com.jalnelix.android.lib.wdaccount.core.api.ACThorApi;
import com.jalnelix.android.lib.wdaccount.core.response.ACAbsResponse;
import com.jalnelix.android.lib.wdaccount.core.response.ACConfigResponse;

@ACThorApi(apiName = "get.configuration")
public class ACLoadConfigRequest extends ACAbsRequest {
    @Override
    public Class<? extends ACAbsResponse> getResponse() {
        return ACConfigResponse.class;
    }
}
