/*
 * Callback receiving a message string together with its connection id.
 */
package com.gallazo.bbtzhuangyuanmao.device;

public interface OnFplayDevice {
    public void onFplayDeviceMsg(String msg,long connId);
}
