/*
 * Plain serializable holder of one device entry, with a getter and a setter for each of its eleven
 * string fields. It has no logic, so every value, times included, is kept exactly as it was
 * parsed.
 */
package com.fenvolin.weishop.account.ui.model;

import java.io.Serializable;

/**
 * One device row of the device screens (an online device or a login record), as the server's
 * device list gives it. Times are the server's millisecond timestamps as text; the last row's
 * login time is the cursor for the next page.
 */
public class DeviceInfo implements Serializable {

    /**
     * brand, deviceName, machineName and platform feed DeviceItemViewHolder.deviceName, which
     * prefers deviceName, then brand plus machineName, then platform.
     */
    private String brand;
    private String deviceName;
    private String machineName;
    /**
     * appTag and appVersion make up the detail line, and the version is shown only when a tag is
     * present.
     */
    private String appTag;
    private String appVersion;
    /**
     * Both times are millisecond timestamps held as text. DeviceItemViewHolder.formatTime parses
     * loginTime with Long.parseLong and shows any value it cannot parse as it is.
     */
    private String loginTime;
    private String logoutTime;
    /**
     * status, loginIp and cuid are held as strings with no checks, and the device row does not
     * read them.
     */
    private String status;
    private String platform;
    private String loginIp;
    private String cuid;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public String getAppTag() {
        return appTag;
    }

    public void setAppTag(String appTag) {
        this.appTag = appTag;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getLogoutTime() {
        return logoutTime;
    }

    public void setLogoutTime(String logoutTime) {
        this.logoutTime = logoutTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getLoginIp() {
        return loginIp;
    }

    public void setLoginIp(String loginIp) {
        this.loginIp = loginIp;
    }

    public String getCuid() {
        return cuid;
    }

    public void setCuid(String cuid) {
        this.cuid = cuid;
    }
}
