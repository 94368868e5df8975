package com.gallazo.bbtzhuangyuanmao.model;

import com.gallazo.bbtzhuangyuanmao.bean.DeviceBoxInfo;

/**
 * A device bound to the user (UserDeviceRootBean.device). deviceStatus is true while the device is
 * online; boxinfo is its last reported state and may be null. The placeholder used when the user
 * has no device has id "0".
 */
public class UserDeviceItem {

    private String deviceId;
    private String deviceName;
    private boolean deviceStatus;
    private DeviceItem deviceType;
    private DeviceBoxInfo boxinfo;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public boolean isDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(boolean deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public DeviceItem getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceItem deviceType) {
        this.deviceType = deviceType;
    }

    public DeviceBoxInfo getBoxinfo() {
        return boxinfo;
    }

    public void setBoxinfo(DeviceBoxInfo boxinfo) {
        this.boxinfo = boxinfo;
    }
}
