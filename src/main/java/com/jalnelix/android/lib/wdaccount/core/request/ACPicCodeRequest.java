/*
 * Request to get.piccaptcha that sends a session ID and parses the picture captcha reply as
 * ACPicCodeResponse.
 */
package com.jalnelix.android.lib.wdaccount.core.request;

import com.jalnelix.android.lib.wdaccount.core.api.ACThorApi;
import com.jalnelix.android.lib.wdaccount.core.response.ACAbsResponse;
import com.jalnelix.android.lib.wdaccount.core.response.ACPicCodeResponse;

import java.util.HashMap;

@ACThorApi(apiName = "get.piccaptcha")
public class ACPicCodeRequest extends ACAbsRequest {
    public String sessionId; // 会话ID

    @Override
    public Class<? extends ACAbsResponse> getResponse() {
        return ACPicCodeResponse.class;
    }

    @Override
    public HashMap<String, String> getParam() {
        // sessionId is put even when null.
        param.put("sessionId", sessionId);
        return param;
    }
}
