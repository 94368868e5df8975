/* Stand-in for the unserved FastBle 1.x library (com.clj.fastble): only the members this app calls. */
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

/** One scan hit: the device, its signal strength and its advertisement. */
public class ScanResult {

    private final BluetoothDevice device;
    private final int rssi;
    private final byte[] scanRecord;

    public ScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }
}
