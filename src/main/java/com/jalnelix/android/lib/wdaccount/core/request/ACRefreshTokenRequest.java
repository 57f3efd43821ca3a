/*
 * Authenticated refresh.token request that takes the refresh token from stored login info and
 * expects a new ACLoginRelationResponse.
 */
package com.jalnelix.android.lib.wdaccount.core.request;

import com.jalnelix.android.lib.wdaccount.core.api.ACThorApi;
import com.jalnelix.android.lib.wdaccount.core.response.ACAbsResponse;
import com.jalnelix.android.lib.wdaccount.core.response.ACLoginRelationResponse;
import com.jalnelix.android.lib.wdaccount.core.storage.ACDataManager;

import java.util.HashMap;

@ACThorApi(apiName = "refresh.token", auth = true)
public class ACRefreshTokenRequest extends ACAbsRequest {
    @Override
    public Class<? extends ACAbsResponse> getResponse() {
        return ACLoginRelationResponse.class;
    }

    @Override
    public HashMap<String, String> getParam() {
        // Reads ACDataManager each time getParam runs, so the token stored at build time is used,
        // not one from construction. It depends on loadLoginInfo returning non-null.
        param.put("refreshToken", ACDataManager.INSTANCE.loadLoginInfo().getRefreshToken());
        return param;
    }
}
