/* Stand-in for the unserved BluetoothKit library (com.inuker.bluetooth.library): only the members this app calls. */
package com.inuker.bluetooth.library;

import com.inuker.bluetooth.library.model.BleGattProfile;

import java.util.UUID;

/**
 * A BLE peripheral in range of the phone. Register one with
 * {@link BluetoothClient#addSimulatedPeripheral}: searches then find it, connects to its address
 * succeed with its profile, writes reach {@link #onWrite}, and what it sends through the
 * {@link Link} arrives at the app's notify subscriptions.
 * (Under Robolectric, name the adapter's BluetoothDevice for this address too if the app reads
 * the name from it.)
 */
public interface SimulatedPeripheral {

    String getName();

    String getAddress();

    BleGattProfile getProfile();

    /** The app wrote value to character; the link stays usable for later notifications. */
    void onWrite(UUID service, UUID character, byte[] value, Link link);

    interface Link {
        /** Sends a notification on character to the connected app. */
        void notify(UUID service, UUID character, byte[] value);
    }
}
