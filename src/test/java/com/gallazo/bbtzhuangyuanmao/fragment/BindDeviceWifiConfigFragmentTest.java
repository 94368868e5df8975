/*
 * Covers the two Wi-Fi set-up paths besides the sound wave: smart config, where the password typed
 * on the phone is carried to a SetupDevice in simple-config mode, and a soft-AP device, whose
 * hotspot the phone joins to post the Wi-Fi settings. Both tests end only when DeviceEndpoints
 * reports the device online, so the backend side of the binding is checked as well as the phone's
 * pages and toasts. The launcher and box fields come from SetUpTest.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.BindFlow;
import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.Session;
import com.gallazo.bbtzhuangyuanmao.SetUpTest;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;
import com.gallazo.bbtzhuangyuanmao.WifiAir;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import standin.DeviceEndpoints;
import standin.SetupDevice;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class BindDeviceWifiConfigFragmentTest extends SetUpTest {
    /** Job 8: smart config (Realtek) carries the Wi-Fi typed on the phone to the device, which comes online. */
    @Test
    public void smartConfigPutsTheDeviceOnline() throws Exception {
        JSONObject user = Session.signIn("13800000801", "secret08");
        BindFlow.atHome();
        box = new SetupDevice("106", "box0801", BindFlow.HOME, BindFlow.PASSWORD).simpleConfig();
        launcher = BindFlow.chooseType(user, "鑫豆智能小伙伴");
        BindFlow.toSelectWifi(launcher);
        // For this device type the Wi-Fi page starts on the network the phone is joined to.
        assertEquals(BindFlow.HOME, ((TextView) BindFlow.shown(launcher.current, R.id.bind_device_select_wifi_name)).getText().toString());

        BindFlow.sendWifi(launcher.current, BindFlow.PASSWORD, R.id.bind_device_select_wifi_btn);
        assertTrue(BindFlow.page(launcher.current) instanceof BindDeviceWifiConfigFragment);
        // The config page stays until the device reports in, then moves on by itself to the
        // device-info page.
        Launcher.waitFor(() -> BindFlow.page(launcher.current) instanceof BindDeviceInfo2Fragment, 10000);
        assertEquals("已连接网络", ShadowToast.getTextOfLatestToast());
        // A single "simpleconfig" payload shows that the settings were received once, carrying the
        // home name and password.
        assertEquals(Collections.singletonList("simpleconfig " + BindFlow.HOME + " " + BindFlow.PASSWORD), box.received);
        Launcher.waitFor(() -> DeviceEndpoints.online("box0801"), 5000);
    }

    /** Job 9: a soft-AP device: the phone joins its hotspot and sends the Wi-Fi to its set-up address. */
    @Test
    public void hotspotDeviceTakesTheWifiOverHttp() throws Exception {
        JSONObject user = Session.signIn("13800000901", "secret09");
        // Adds the device's hotspot to the networks in range; its name is what the app looks for
        // and announces in the toast below.
        WifiAir air = BindFlow.atHome().network("BBT_JiQiRen_0901", "aa:bb:cc:00:09:01", false);
        box = new SetupDevice("105", "box0901", BindFlow.HOME, BindFlow.PASSWORD).hotspot();
        launcher = BindFlow.chooseType(user, "智能机器人");
        BindFlow.toSelectWifi(launcher);
        BindFlow.sendWifi(launcher.current, BindFlow.PASSWORD, R.id.bind_device_select_wifi_btn);

        // The two 3000 ms steps let the app first find the hotspot and then use it.
        Launcher.idle(3000);
        assertEquals("找到热点：BBT_JiQiRen_0901", ShadowToast.getTextOfLatestToast());
        // joinEnabled, given the loopback address, reports which network the app joined; it must
        // be the device's hotspot.
        assertEquals("BBT_JiQiRen_0901", air.joinEnabled("127.0.0.1"));
        Launcher.idle(3000);
        // The set-up activity finishes itself after a successful send.
        Launcher.waitFor(() -> launcher.current.isFinishing(), 10000);
        assertEquals("配网成功", ShadowToast.getTextOfLatestToast());
        // One "hotspot-http" payload shows the settings reached the device over HTTP at its set-up
        // address.
        assertEquals(Collections.singletonList("hotspot-http " + BindFlow.HOME + " " + BindFlow.PASSWORD), box.received);
        Launcher.waitFor(() -> DeviceEndpoints.online("box0901"), 5000);
    }
}
