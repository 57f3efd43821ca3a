/*
 * Authenticated bind.wechat request that sends the code returned by WeChat. It adds a force flag
 * taken from the caller's field or from the global login-check setting in ACCoreConfig.
 */
package com.jalnelix.android.lib.wdaccount.core.request;

import com.jalnelix.android.lib.wdaccount.core.ACCoreConfig;
import com.jalnelix.android.lib.wdaccount.core.api.ACThorApi;
import com.jalnelix.android.lib.wdaccount.core.response.ACAbsResponse;
import com.jalnelix.android.lib.wdaccount.core.response.ACPhoneBindWxResponse;

import java.util.HashMap;

@ACThorApi(apiName = "bind.wechat", auth = true)
public class ACPhoneBindWxRequest extends ACAbsRequest {
    public String code;//微信返回的code
    public boolean force;//是否强制绑定

    @Override
    public Class<? extends ACAbsResponse> getResponse() {
        return ACPhoneBindWxResponse.class;
    }

    @Override
    public HashMap<String, String> getParam() {
        param.put("code", code);
        // Example: force true sends "true" without reading the config. If force is false and the
        // login check is false, "false" is sent. If force is false and the login check is null, no
        // force key is sent at all.
        if (force || ACCoreConfig.getInstance().getLoginCheck() != null) {
            param.put("force", String.valueOf(force || ACCoreConfig.getInstance().getLoginCheck()));//是否强制绑定
        }
        return param;
    }
}
