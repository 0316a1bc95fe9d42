/*
 * Holds an OS version label and a device model as two mutable strings;
 * MarketUtils.getSystemVersion serializes one with Gson, so these field names become the JSON
 * keys.
 */
package com.example.upcoming.model.utils;

public class DeviceSysVersion {
    private String sysVersion;
    private String deviceModel;

    public DeviceSysVersion(String sysVersion, String deviceModel) {
        this.sysVersion = sysVersion;
        this.deviceModel = deviceModel;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }
}
