/*
 * Sends unbind.wechat, marked auth, with no parameters. The answer parses as
 * ACPhoneBindWxResponse, whose postResolve writes the server's bind flag into the stored login
 * info.
 */
package com.jalnelix.android.lib.wdaccount.core.request;

import com.jalnelix.android.lib.wdaccount.core.api.ACThorApi;
import com.jalnelix.android.lib.wdaccount.core.response.ACAbsResponse;
import com.jalnelix.android.lib.wdaccount.core.response.ACPhoneBindWxResponse;

@ACThorApi(apiName = "unbind.wechat", auth = true)
public class ACWxUnbindRequest extends ACAbsRequest {
    @Override
    public Class<? extends ACAbsResponse> getResponse() {
        return ACPhoneBindWxResponse.class;
    }
}
