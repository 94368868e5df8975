/*
 * Runs the bind flow for the hotspot device type from sign-in through the Wi-Fi page to
 * XT4GDeviceConfigFragment, using the box and launcher fields inherited from SetUpTest. The first
 * test has a SetupDevice serving a hotspot. It checks, in order, that the phone enabled the
 * hotspot network with its key, that the device received the home Wi-Fi name and password once
 * over UDP, and that the flow reaches BindDeviceInfo2Fragment with the device online. The second
 * test creates no device at all and pins the failure to the three-minute mark.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.BindFlow;
import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.Session;
import com.gallazo.bbtzhuangyuanmao.SetUpTest;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;
import com.gallazo.bbtzhuangyuanmao.WifiAir;
import com.gallazo.bbtzhuangyuanmao.dialog.FailedDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import standin.DeviceEndpoints;
import standin.Hotspot;
import standin.SetupDevice;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class XT4GDeviceConfigFragmentTest extends SetUpTest {
    /** Job 9: the 4G device: the phone joins its hotspot YJ263 and hands over the Wi-Fi in the UDP exchange. */
    @Test
    public void fourGDeviceTakesTheWifiOverUdp() throws Exception {
        JSONObject user = Session.signIn("13800000902", "secret09");
        // Makes the network YJ263 with this BSSID known to the phone's Wi-Fi; the returned WifiAir
        // is later asked which network the phone enabled.
        WifiAir air = BindFlow.atHome().network("YJ263", "aa:bb:cc:00:09:02", true);
        box = new SetupDevice("108", "box0902", BindFlow.HOME, BindFlow.PASSWORD).hotspot();
        launcher = BindFlow.chooseType(user, "热点智能机器人");
        BindFlow.toSelectWifi(launcher);
        BindFlow.sendWifi(launcher.current, BindFlow.PASSWORD, R.id.bind_device_select_wifi_btn);
        assertTrue(BindFlow.page(launcher.current) instanceof XT4GDeviceConfigFragment);

        // Asked with Hotspot.UDP_HOST, joinEnabled must name YJ263, the device's hotspot that the
        // phone switched to.
        assertEquals("YJ263", air.joinEnabled(Hotspot.UDP_HOST));
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Android Wi-Fi configurations keep a WPA key wrapped in double quotes, so the expected
        // key carries the quotes.
        assertEquals("\"888888888\"", shadowOf(wifi).getWifiConfiguration(
                shadowOf(wifi).getLastEnabledNetwork().first).preSharedKey);
        Launcher.idle(2000);
        // The device answers only after the exchange runs, so the test polls for up to 20 s
        // instead of idling a fixed time.
        Launcher.waitFor(() -> box.joined, 20000);
        // Exactly one message, naming the home network and its password, must reach the device; a
        // repeated send would make this list longer and fail.
        assertEquals(Collections.singletonList("hotspot-udp " + BindFlow.HOME + " " + BindFlow.PASSWORD), box.received);
        Launcher.waitFor(() -> BindFlow.page(launcher.current) instanceof BindDeviceInfo2Fragment, 10000);
        Launcher.waitFor(() -> DeviceEndpoints.online("box0902"), 5000);
    }

    /** A set-up that hears from no device in three minutes ends in the failed dialog, which leads back to the Wi-Fi page. */
    @Test
    public void setUpThatTimesOutEndsInTheFailedDialog() throws Exception {
        JSONObject user = Session.signIn("13800000903", "secret09");
        // No SetupDevice is created here, so nothing can answer the phone and the set-up can only
        // time out.
        BindFlow.atHome();
        launcher = BindFlow.chooseType(user, "热点智能机器人");
        BindFlow.toSelectWifi(launcher);
        BindFlow.sendWifi(launcher.current, BindFlow.PASSWORD, R.id.bind_device_select_wifi_btn);

        // At 179 s, one second before the limit, no dialog may be showing yet; the next 1000 ms
        // idle crosses 180 s, and the failed dialog must then be up.
        Launcher.idle(179000);
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        Launcher.idle(1000);
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(failed instanceof FailedDialog && failed.isShowing());
        assertEquals("设备联网失败，请检查WiFi名称和密码后重试", ((TextView) failed.findViewById(R.id.msg)).getText().toString());
        failed.findViewById(R.id.ok_sure).performClick();
        // Confirming the dialog starts the way back; 1.6 s of idling lets the page change finish
        // before the page is checked.
        Launcher.idle(1600);
        assertTrue(BindFlow.page(launcher.current) instanceof BindDeviceSelectWIFIFragment);
    }
}
