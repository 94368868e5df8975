package com.gallazo.bbtzhuangyuanmao;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.util.ReflectionHelpers;

/**
 * The adapter's overall connection state as Android reports it (Robolectric leaves it
 * disconnected): connected while a bonded device is connected.
 */
@Implements(BluetoothAdapter.class)
public class ShadowAdapterConnection extends ShadowBluetoothAdapter {
    @Implementation
    protected int getConnectionState() {
        for (BluetoothDevice device : getBondedDevices()) {
            if ((boolean) ReflectionHelpers.callInstanceMethod(device, "isConnected")) {
                return BluetoothAdapter.STATE_CONNECTED;
            }
        }
        return BluetoothAdapter.STATE_DISCONNECTED;
    }
}
