/*
 * Holds one device module entry, with an icon string, display name, device type id and numeric
 * module id, and offers only plain accessors.
 */
package com.gallazo.bbtzhuangyuanmao.bean;

public class DeviceModulesBean {
    String deviceModuleIcon;
    String deviceModuleName;
    /**
     * deviceTypeId is a String here while moduleId is a long, so callers comparing ids must use
     * the matching type.
     */
    String deviceTypeId;
    long moduleId;

    public String getDeviceModuleIcon() {
        return deviceModuleIcon;
    }

    public void setDeviceModuleIcon(String deviceModuleIcon) {
        this.deviceModuleIcon = deviceModuleIcon;
    }

    public String getDeviceModuleName() {
        return deviceModuleName;
    }

    public void setDeviceModuleName(String deviceModuleName) {
        this.deviceModuleName = deviceModuleName;
    }

    public String getDeviceTypeId() {
        return deviceTypeId;
    }

    public void setDeviceTypeId(String deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public long getModuleId() {
        return moduleId;
    }

    public void setModuleId(long moduleId) {
        this.moduleId = moduleId;
    }
}
