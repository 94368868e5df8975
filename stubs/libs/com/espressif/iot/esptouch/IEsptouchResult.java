/* Stand-in for the unserved Espressif EspTouch library (com.espressif.iot.esptouch): only the members this app calls. */
package com.espressif.iot.esptouch;

public interface IEsptouchResult {
    /** Whether the device joined the network. */
    boolean isSuc();

    /** The device's BSSID. */
    String getBssid();
}
