/*
 * Authenticated get.applystatus request that sends an application type and parses the reply as
 * ACStatusQueryResponse.
 */
package com.jalnelix.android.lib.wdaccount.core.request;

import com.jalnelix.android.lib.wdaccount.core.api.ACThorApi;
import com.jalnelix.android.lib.wdaccount.core.response.ACAbsResponse;
import com.jalnelix.android.lib.wdaccount.core.response.ACStatusQueryResponse;

import java.util.HashMap;

@ACThorApi(apiName = "get.applystatus", auth = true)
public class ACStatusQueryRequest extends ACAbsRequest {
    public String type; // 申请类型

    @Override
    public Class<? extends ACAbsResponse> getResponse() {
        return ACStatusQueryResponse.class;
    }

    @Override
    public HashMap<String, String> getParam() {
        // type is put even when null.
        param.put("type", type);
        return param;
    }
}
