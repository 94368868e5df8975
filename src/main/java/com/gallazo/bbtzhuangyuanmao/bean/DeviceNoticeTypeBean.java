package com.gallazo.bbtzhuangyuanmao.bean;

/**
 * The kind of a device notice: a code and its display text.
 */
public class DeviceNoticeTypeBean {

    private String text;
    private int value;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
