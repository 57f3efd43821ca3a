/*
 * Serializable record of one device's login session, holding hardware names, app tag and version,
 * login and logout times, status, platform, IP and cuid as strings.
 */
package com.jalnelix.android.lib.wdaccount.core.model;

import java.io.Serializable;

public class ACDeviceInfo implements Serializable {

    public String brand;
    public String deviceName;
    public String machineName;
    public String appTag;
    public String appVersion;
    public String loginTime;
    public String logoutTime;
    public String status;
    public String platform;
    public String loginIp;
    public String cuid;

}
