/*
 * Request for the login.national API in the account-passport scope, answered by
 * ACLoginRelationResponse and carrying a business serial and ID card authentication data.
 */
package com.jalnelix.android.lib.wdaccount.core.request;

import com.jalnelix.android.lib.wdaccount.core.api.ACThorApi;
import com.jalnelix.android.lib.wdaccount.core.response.ACAbsResponse;
import com.jalnelix.android.lib.wdaccount.core.response.ACLoginRelationResponse;

import java.util.HashMap;

@ACThorApi(apiName = "login.national", scope = "account-passport")
public class ACWhLoginRequest extends ACAbsRequest {

    public String bizSeq;
    public String idCardAuthData;

    @Override
    public Class<? extends ACAbsResponse> getResponse() {
        return ACLoginRelationResponse.class;
    }

    @Override
    public HashMap<String, String> getParam() {
        // Both values are written into the inherited param map on each call, overwriting earlier
        // entries; a null field is stored as a null value.
        param.put("bizSeq", bizSeq);
        param.put("idCardAuthData", idCardAuthData);
        return param;
    }
}
