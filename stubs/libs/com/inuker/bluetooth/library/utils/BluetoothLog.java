/* Stand-in for the unserved BluetoothKit library (com.inuker.bluetooth.library): only the members this app calls. */
package com.inuker.bluetooth.library.utils;

import android.util.Log;

public class BluetoothLog {
    private static final String TAG = "BluetoothKit";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }
}
