package com.gallazo.bbtzhuangyuanmao.bean;

/**
 * A coded status with its display text. As an invitation status, value 0 is pending and 2 refused;
 * as a chat record type, 1 is text and 4 voice.
 */
public class InvitationStatusBean {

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
