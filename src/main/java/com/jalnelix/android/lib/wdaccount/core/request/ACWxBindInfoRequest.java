package com.jalnelix.android.lib.wdaccount.core.request;

import com.jalnelix.android.lib.wdaccount.core.api.ACThorApi;
import com.jalnelix.android.lib.wdaccount.core.response.ACAbsResponse;
import com.jalnelix.android.lib.wdaccount.core.response.ACPhoneBindWxResponse;

/**
 * Asks whether the logged-in account has WeChat bound; the answer is kept in the login info.
 */
@ACThorApi(apiName = "get.wechatbind", auth = true)
public class ACWxBindInfoRequest extends ACAbsRequest {
    /**
     * Sent with auth. ACPhoneBindWxResponse writes the answer's bind state and nickname into the
     * login info.
     */
    @Override
    public Class<? extends ACAbsResponse> getResponse() {
        return ACPhoneBindWxResponse.class;
    }
}
