/*
 * Authenticated request in the udcdevice scope that pages through device login info via
 * info.device.getlogininfo, replying with ACDeviceInfoResponse. Its fields carry string defaults
 * that a caller may overwrite before getParam copies them into the map.
 */
package com.jalnelix.android.lib.wdaccount.core.request;

import com.jalnelix.android.lib.wdaccount.core.api.ACThorApi;
import com.jalnelix.android.lib.wdaccount.core.response.ACAbsResponse;
import com.jalnelix.android.lib.wdaccount.core.response.ACDeviceInfoResponse;

import java.util.HashMap;

@ACThorApi(apiName = "info.device.getlogininfo", auth = true, scope = "udcdevice")
public class ACDeviceOnlineInfoRequest extends ACAbsRequest {
    public String appTag = "qualator";
    /**
     * Has no default, so unless a caller sets it, maxTime is put into the map with a null value.
     */
    public String maxTime;
    /**
     * By default paging starts at page "0" with 20 entries per page. Both are strings, not
     * numbers.
     */
    public String pageSize = "20";
    public String pageNum = "0";
    public String status = "online";

    @Override
    public Class<? extends ACAbsResponse> getResponse() {
        return ACDeviceInfoResponse.class;
    }

    @Override
    public HashMap<String, String> getParam() {
        param.put("appTag", appTag);
        param.put("pageSize", pageSize);
        param.put("pageNum", pageNum);
        param.put("maxTime", maxTime);
        param.put("status", status);
        return param;
    }
}
