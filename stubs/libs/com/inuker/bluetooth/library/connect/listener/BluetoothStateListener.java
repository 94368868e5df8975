/* Stand-in for the unserved BluetoothKit library (com.inuker.bluetooth.library): only the members this app calls. */
package com.inuker.bluetooth.library.connect.listener;

public abstract class BluetoothStateListener {
    public abstract void onBluetoothStateChanged(boolean openOrClosed);
}
