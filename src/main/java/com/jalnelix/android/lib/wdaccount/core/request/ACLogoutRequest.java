/*
 * Authenticated logout request that adds no parameters of its own and expects an empty
 * ACVoidResponse.
 */
package com.jalnelix.android.lib.wdaccount.core.request;

import com.jalnelix.android.lib.wdaccount.core.api.ACThorApi;
import com.jalnelix.android.lib.wdaccount.core.response.ACAbsResponse;
import com.jalnelix.android.lib.wdaccount.core.response.ACVoidResponse;

@ACThorApi(apiName = "logout", auth = true)
public class ACLogoutRequest extends ACAbsRequest {
    @Override
    public Class<? extends ACAbsResponse> getResponse() {
        return ACVoidResponse.class;
    }
}
