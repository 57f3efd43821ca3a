package com.jalnelix.android.lib.wdaccount.core.response;

import com.jalnelix.android.lib.wdaccount.core.model.ACDeviceInfo;

import java.util.List;

/**
 * One page of online devices or login records, newest first.
 */
public class ACDeviceInfoResponse extends ACAbsResponse {
    /**
     * Null when the answer has no deviceInfo key.
     */
    public List<ACDeviceInfo> deviceInfo;
}
