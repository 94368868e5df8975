package com.gallazo.bbtzhuangyuanmao.bean;

/**
 * Device details: its id and its last reported box state (null if it never reported).
 */
public class DeviceInfoBean {

    private String deviceId;
    private DeviceBoxInfo boxinfo;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public DeviceBoxInfo getBoxinfo() {
        return boxinfo;
    }

    public void setBoxinfo(DeviceBoxInfo boxinfo) {
        this.boxinfo = boxinfo;
    }
}
