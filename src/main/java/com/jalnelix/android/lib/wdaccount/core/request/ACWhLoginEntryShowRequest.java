/*
 * Request for the national.show API in the account-passport scope, answered by
 * ACLoginEntryShowResponse. It adds no parameters and returns the inherited param map as it is.
 */
package com.jalnelix.android.lib.wdaccount.core.request;

import com.jalnelix.android.lib.wdaccount.core.api.ACThorApi;
import com.jalnelix.android.lib.wdaccount.core.response.ACAbsResponse;
import com.jalnelix.android.lib.wdaccount.core.response.ACLoginEntryShowResponse;

import java.util.HashMap;

@ACThorApi(apiName = "national.show", scope = "account-passport")
public class ACWhLoginEntryShowRequest extends ACAbsRequest {
    @Override
    public Class<? extends ACAbsResponse> getResponse() {
        return ACLoginEntryShowResponse.class;
    }

    @Override
    public HashMap<String, String> getParam() {
        return param;
    }
}
