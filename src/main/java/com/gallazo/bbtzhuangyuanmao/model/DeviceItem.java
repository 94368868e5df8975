/*
 * Data holder for one device type, read and written through paired accessors. The three String
 * fields stay null and the int id stays 0 until set.
 */
package com.gallazo.bbtzhuangyuanmao.model;

/**
 * A device type (product). The key "deivceProgramId" keeps the server's spelling; 3 marks the
 * programmable robot.
 */
public class DeviceItem {

    /**
     * A String even when it holds digits, so compare it with equals, not ==.
     */
    private String deviceTypeId;
    private String deviceTypeName;
    private String iconUrl;
    /**
     * An int, so an absent value reads as 0 rather than null.
     */
    private int deivceProgramId;

    public String getDeviceTypeId() {
        return deviceTypeId;
    }

    public void setDeviceTypeId(String deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getDeivceProgramId() {
        return deivceProgramId;
    }

    public void setDeivceProgramId(int deivceProgramId) {
        this.deivceProgramId = deivceProgramId;
    }
}
