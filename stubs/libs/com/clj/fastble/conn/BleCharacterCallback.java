/* Stand-in for the unserved FastBle 1.x library (com.clj.fastble): only the members this app calls. */
package com.clj.fastble.conn;

import android.bluetooth.BluetoothGattCharacteristic;

import com.clj.fastble.exception.BleException;

/** Result of a characteristic write or indicate. */
public abstract class BleCharacterCallback {

    public abstract void onSuccess(BluetoothGattCharacteristic characteristic);

    public abstract void onFailure(BleException exception);
}
