package com.fenvolin.weishop.account.ui.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the device list as the server answers it: {"deviceInfo": [ ... ]}.
 */
public class TotalDeviceInfo implements Serializable {

    /**
     * Null when the answer has no deviceInfo key, so check before iterating.
     */
    private List<DeviceInfo> deviceInfo;

    public List<DeviceInfo> getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(List<DeviceInfo> deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
