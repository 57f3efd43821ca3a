/*
 * Authenticated get.info request that adds no parameters of its own and maps the reply to
 * ACUserInfoResponse.
 */
package com.jalnelix.android.lib.wdaccount.core.request;

import com.jalnelix.android.lib.wdaccount.core.api.ACThorApi;
import com.jalnelix.android.lib.wdaccount.core.response.ACAbsResponse;
import com.jalnelix.android.lib.wdaccount.core.response.ACUserInfoResponse;

@ACThorApi(apiName = "get.info", auth = true)
public class ACGetUserInfoRequest extends ACAbsRequest {
    @Override
    public Class<? extends ACAbsResponse> getResponse() {
        return ACUserInfoResponse.class;
    }
}
