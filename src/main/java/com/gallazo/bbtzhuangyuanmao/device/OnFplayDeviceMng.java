/*
 * Callback reporting a device update per app and connection type.
 */
package com.gallazo.bbtzhuangyuanmao.device;

public interface OnFplayDeviceMng {
    public void OnFplayDeviceUpdate(long appid,ConnectionType type, boolean bCreated, FplayDevice device);
}
