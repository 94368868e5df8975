/*
 * Fixes name and mac at construction. Only msg has a setter, so the row's status text can change
 * while the device identity stays the same.
 */
package com.gallazo.bbtzhuangyuanmao.bt;

/**
 * 经典蓝牙扫描列表的一行：设备名、MAC 地址和连接状态文字
 */
public class BtMsg {
    private String name;
    private String mac;
    private String msg;

    public BtMsg(String name, String mac, String msg) {
        this.name = name;
        this.mac = mac;
        this.msg = msg;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
