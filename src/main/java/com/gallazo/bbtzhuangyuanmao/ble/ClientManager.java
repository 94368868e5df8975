/*
 * Lazily creates one shared BluetoothClient from the application instance. The null check is
 * repeated inside the class lock, so two threads racing on first use construct only one client.
 */
package com.gallazo.bbtzhuangyuanmao.ble;

import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.inuker.bluetooth.library.BluetoothClient;

/**
 * 全局唯一的 BluetoothClient，第一次使用时用 Application 创建
 */
public class ClientManager {

    private static BluetoothClient mClient;

    public static BluetoothClient getClient() {
        if (mClient == null) {
            synchronized (ClientManager.class) {
                if (mClient == null) {
                    mClient = new BluetoothClient(MainApplication.getInstance());
                }
            }
        }
        return mClient;
    }
}
