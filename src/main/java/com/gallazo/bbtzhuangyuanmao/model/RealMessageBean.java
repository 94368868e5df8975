package com.gallazo.bbtzhuangyuanmao.model;

/**
 * A ready-made quick message that can be sent to the device.
 */
public class RealMessageBean {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
