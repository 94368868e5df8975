/* Stand-in for the unserved BluetoothKit library (com.inuker.bluetooth.library): only the members this app calls. */
package com.inuker.bluetooth.library.model;

import java.util.ArrayList;
import java.util.List;

public class BleGattProfile {

    private final List<BleGattService> services;

    public BleGattProfile(List<BleGattService> services) {
        this.services = new ArrayList<>(services);
    }

    public List<BleGattService> getServices() {
        return services;
    }

    @Override
    public String toString() {
        return "Profile" + services;
    }
}
