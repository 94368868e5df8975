package com.gallazo.bbtzhuangyuanmao.model;

import java.util.List;

/**
 * The whole reply to the device-control list request. Unlike ResultItem, statusCode is a String
 * here (fastjson turns the number into its text) and data is parsed directly.
 */
public class DeviceContolResult {

    private String statusCode;
    private String message;
    private List<DeviceControl> data;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DeviceControl> getData() {
        return data;
    }

    public void setData(List<DeviceControl> data) {
        this.data = data;
    }
}
