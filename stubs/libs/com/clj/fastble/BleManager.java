/* Stand-in for the unserved FastBle 1.x library (com.clj.fastble): only the members this app calls. */
package com.clj.fastble;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

/** Checks and switches on the phone's Bluetooth adapter. */
public class BleManager {

    public BleManager(Context context) {
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void enableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.enable();
        }
    }
}
