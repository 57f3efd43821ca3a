/*
 * Request bound to get.configuration. It sends no parameters of its own, and its result is read as
 * ACGetConfigurationResponse.
 */
package com.jalnelix.android.lib.wdaccount.request;

import com.jalnelix.android.lib.wdaccount.core.api.ACThorApi;
import com.jalnelix.android.lib.wdaccount.core.request.ACAbsRequest;
import com.jalnelix.android.lib.wdaccount.core.response.ACAbsResponse;
import com.jalnelix.android.lib.wdaccount.response.ACGetConfigurationResponse;

import java.util.HashMap;

/**
 * 获取配置接口
 */
@ACThorApi(apiName = "get.configuration")
public class ACGetConfigurationRequest extends ACAbsRequest {

    @Override
    public Class<? extends ACAbsResponse> getResponse() {
        //获取配置使用ACGetConfigurationResponse
        return ACGetConfigurationResponse.class;
    }


    @Override
    public HashMap<String, String> getParam() {
        // The inherited map is returned as it is, with no keys added here.
        return param;
    }
}
