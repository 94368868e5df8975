/*
 * Runs the bind flow for two device types that both end on BindDeviceInfo2Fragment, with a
 * SetupDevice listening on the matching channel. The first test goes through
 * XiaoHaiBleBindDeviceWifiConfigFragment and checks that the device got the credentials once by
 * smart-config broadcast. The second turns Bluetooth on, sends from the voice button, and checks
 * the exact byte framing the device received over BLE. Each test ends by waiting until
 * DeviceEndpoints reports the device online.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gallazo.bbtzhuangyuanmao.BindFlow;
import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.Session;
import com.gallazo.bbtzhuangyuanmao.SetUpTest;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import standin.DeviceEndpoints;
import standin.SetupDevice;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class XiaoHaiBleBindDeviceWifiConfigFragmentTest extends SetUpTest {
    /** Job 8: the ESP device takes the Wi-Fi by EspTouch and comes online. */
    @Test
    public void espTouchPutsTheDeviceOnline() throws Exception {
        JSONObject user = Session.signIn("13800000802", "secret08");
        BindFlow.atHome();
        // Built with HOME and PASSWORD, this device answers only when the phone broadcasts those
        // same credentials.
        box = new SetupDevice("107", "box0802", BindFlow.HOME, BindFlow.PASSWORD).espTouch();
        launcher = BindFlow.chooseType(user, "小海智能机器人");
        BindFlow.toSelectWifi(launcher);
        BindFlow.sendWifi(launcher.current, BindFlow.PASSWORD, R.id.bind_device_select_wifi_btn);
        assertTrue(BindFlow.page(launcher.current) instanceof XiaoHaiBleBindDeviceWifiConfigFragment);

        Launcher.waitFor(() -> BindFlow.page(launcher.current) instanceof BindDeviceInfo2Fragment, 10000);
        assertEquals(Collections.singletonList("esptouch " + BindFlow.HOME + " " + BindFlow.PASSWORD), box.received);
        Launcher.waitFor(() -> DeviceEndpoints.online("box0802"), 5000);
    }

    /** Job 11: over BLE the name and the password reach the device framed and in 20-byte packets. */
    @Test
    public void bleWritesTheWifiInFramedPackets() throws Exception {
        // A name mixing CJK and ASCII makes the UTF-8 byte count differ from the character count:
        // 7 CJK characters at 3 bytes plus 5 ASCII bytes give 26 bytes for 12 characters.
        String home = "家里的WiFi-二楼书房";
        JSONObject user = Session.signIn("13800001101", "secret11");
        BindFlow.atHome(home);
        BindFlow.bluetoothOn();
        // The device is built with this custom name instead of BindFlow.HOME, so only a correctly
        // encoded name lets it join.
        box = new SetupDevice("104", "box1101", home, BindFlow.PASSWORD).ble();
        launcher = BindFlow.chooseType(user, "小海故事机");
        BindFlow.toSelectWifi(launcher);
        // This device type is sent from the voice button rather than the select-Wi-Fi button used
        // in the other tests.
        BindFlow.sendWifi(launcher.current, BindFlow.PASSWORD, R.id.bind_device_select_to_voice);

        Launcher.waitFor(() -> BindFlow.page(launcher.current) instanceof BindDeviceInfo2Fragment, 10000);
        assertEquals(Collections.singletonList("ble " + home + " " + BindFlow.PASSWORD), box.received);
        // The "#u26#" header carries the name's UTF-8 byte length, 26; with the 5-byte header the
        // whole name frame is 31 bytes.
        byte[] name = ("#u26#" + home).getBytes(StandardCharsets.UTF_8);
        assertEquals(3, box.blePackets.size());
        // The 31-byte name frame is split at 20 bytes: bytes 0 to 19 go first and the remaining 11
        // second. The password frame fits in one packet and arrives whole as the third.
        assertArrayEquals(java.util.Arrays.copyOfRange(name, 0, 20), box.blePackets.get(0));
        assertArrayEquals(java.util.Arrays.copyOfRange(name, 20, name.length), box.blePackets.get(1));
        assertArrayEquals(("#p10#" + BindFlow.PASSWORD).getBytes(StandardCharsets.UTF_8), box.blePackets.get(2));
        Launcher.waitFor(() -> DeviceEndpoints.online("box1101"), 5000);
    }
}
