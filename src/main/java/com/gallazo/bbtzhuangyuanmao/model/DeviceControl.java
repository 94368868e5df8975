/*
 * Holds one control entry (a device type id, a control id and a control name) and builds it from
 * JSON through Gson helpers for a single object or an array.
 */
package com.gallazo.bbtzhuangyuanmao.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DeviceControl {

    private String deviceTypeId;
    private int controlId;
    private String deviceControlName;


    public static DeviceControl objectFromData(String str) {

        return new Gson().fromJson(str, DeviceControl.class);
    }

    /**
     * The TypeToken subclass keeps ArrayList<DeviceControl> at runtime, so elements become
     * DeviceControl objects. A null input gives null, and controlId reads 0 when its key is
     * absent.
     */
    public static List<DeviceControl> arrayDeviceControlFromData(String str) {

        Type listType = new TypeToken<ArrayList<DeviceControl>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public void setControlId(int controlId) {
        this.controlId = controlId;
    }

    public void setDeviceControlName(String deviceControlName) {
        this.deviceControlName = deviceControlName;
    }

    public void setDeviceTypeId(String deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public int getControlId() {
        return controlId;
    }

    public String getDeviceControlName() {
        return deviceControlName;
    }

    public String getDeviceTypeId() {
        return deviceTypeId;
    }
}
