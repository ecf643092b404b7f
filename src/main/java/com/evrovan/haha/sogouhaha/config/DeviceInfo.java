/*
 * Holds device and app details as public strings with no checks. Analytics reads them when
 * building its page-view parameters, and toString prints every field.
 */
package com.evrovan.haha.sogouhaha.config;

public class DeviceInfo {

    /**
     * 设备号
     */
    public String uuid;

    /**
     * 设备对应的ssuv
     */
    public String ssuv;

    /**
     * android imei
     */
    public String imei;

    /**
     * 应用当前的版本
     */
    public String currentVersion;

    /**
     * 应用的versionCode
     */
    public String versionCode;

    /**
     * 分辨率
     */
    public String resolution;

    /**
     * 渠道
     */
    public String channel;

    /**
     * 包名
     */
    public String packageName;

    /**
     * Analytics URL-encodes this value before sending it as "os".
     */
    public String sdkVersion;

    public String ua;

    /**
     * 设备型号
     */
    public String model;

    /**
     * 设备制造商
     */
    public String manufacturer;

    /**
     * 网络状况
     */
    public String net;

    @Override
    public String toString() {
        // Unset fields appear as 'null' inside the quotes, e.g. uuid='null'.
        return "DeviceInfo{" +
                "uuid='" + uuid + '\'' +
                ", ssuv='" + ssuv + '\'' +
                ", imei='" + imei + '\'' +
                ", currentVersion='" + currentVersion + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", resolution='" + resolution + '\'' +
                ", channel='" + channel + '\'' +
                ", packageName='" + packageName + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", ua='" + ua + '\'' +
                ", model='" + model + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", net='" + net + '\'' +
                '}';
    }
}
