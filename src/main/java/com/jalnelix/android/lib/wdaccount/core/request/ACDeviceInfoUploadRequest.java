/*
 * Authenticated request in the udcdevice scope that uploads one status value to
 * info.device.uploadinfo and expects an empty ACVoidResponse.
 */
package com.jalnelix.android.lib.wdaccount.core.request;

import com.jalnelix.android.lib.wdaccount.core.api.ACThorApi;
import com.jalnelix.android.lib.wdaccount.core.response.ACAbsResponse;
import com.jalnelix.android.lib.wdaccount.core.response.ACVoidResponse;

import java.util.HashMap;

@ACThorApi(apiName = "info.device.uploadinfo", auth = true, scope = "udcdevice")
public class ACDeviceInfoUploadRequest extends ACAbsRequest {
    public String status;

    @Override
    public Class<? extends ACAbsResponse> getResponse() {
        return ACVoidResponse.class;
    }

    @Override
    public HashMap<String, String> getParam() {
        // status is sent exactly as set, including null, since nothing is checked.
        param.put("status", status);
        return param;
    }
}
