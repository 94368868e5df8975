/* Stand-in for the unserved Espressif EspTouch library (com.espressif.iot.esptouch): only the members this app calls. */
package com.espressif.iot.esptouch;

public interface IEsptouchListener {
    /** Called for each device that reports back after provisioning. */
    void onEsptouchResultAdded(IEsptouchResult result);
}
