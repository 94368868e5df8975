package com.gallazo.bbtzhuangyuanmao.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.MainScreen;
import com.gallazo.bbtzhuangyuanmao.NetWork.UrlOperater;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.Session;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.Backend;
import standin.Device;
import standin.DeviceEndpoints;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class MainNewFragmentTest {

    /** Job 13: the current device shows online on Wi-Fi with its modules, offline then online and its battery as it says; the drop-down picks another (on 4G). */
    @Test
    public void chooseTheCurrentDeviceAndSeeItsStatus() throws Exception {
        JSONObject user = Session.signIn("13800001301", "secret13");
        // Both devices come online before they are bound, so the app finds them online on its
        // first list load.
        final Device box = new Device("box1301").goOnline();
        Device mobile = new Device("box1304");
        // A "net" value naming 4G in the box info is what makes the app show the 4G icon instead
        // of Wi-Fi.
        mobile.boxInfo.put("net", "中国移动4G");
        mobile.goOnline();
        DeviceEndpoints.bind(user.getString("userId"), "101", "box1301", "客厅故事机");
        DeviceEndpoints.bind(user.getString("userId"), "102", "box1304", "书包故事机");
        Launcher.waitFor(() -> DeviceEndpoints.online("box1301") && DeviceEndpoints.online("box1304"), 5000);

        final Launcher launcher = MainScreen.open(user);
        final TextView title = (TextView) launcher.current.findViewById(R.id.centerTv);
        Launcher.waitFor(() -> "客厅故事机".equals(title.getText().toString()), 5000);
        TabLayout tabs = (TabLayout) launcher.current.findViewById(R.id.device_list_tab);
        // Tab 0 is the device tab, which holds the status, the network icon and the module list.
        tabs.getTabAt(0).select();
        Launcher.idle(0);

        final TextView status = (TextView) launcher.current.findViewById(R.id.device_main_status);
        final ImageView net = (ImageView) launcher.current.findViewById(R.id.device_main_net);
        final RecyclerView modules = (RecyclerView) launcher.current.findViewById(R.id.device_main_recyclerview);
        // Nine modules are listed for device type 101; the switch below to type 102 brings the
        // count to 5.
        Launcher.waitFor(() -> modules.getAdapter().getItemCount() == 9, 5000);
        assertEquals("设备在线", status.getText().toString());
        assertEquals(R.drawable.img_wifi, shadowOf(net.getDrawable()).getCreatedFromResId());
        // Waits for the MQTT connection, without which the offline and online changes below cannot
        // reach the app.
        Launcher.waitFor(() -> MainApplication.getMqttAndroidClient().isConnected(), 5000);

        box.goOffline();
        Launcher.waitFor(() -> "设备离线".equals(status.getText().toString()), 10000);
        // When offline, the network icon is hidden, not just changed.
        assertEquals(View.GONE, net.getVisibility());
        box.goOnline();
        Launcher.waitFor(() -> "设备在线".equals(status.getText().toString()), 10000);
        box.boxInfo.put("electricity", 35);
        box.publishBoxInfo();
        // The battery value is read back from the app's current device item, showing that the
        // published box info replaced the stored one.
        Launcher.waitFor(() -> MainApplication.getInstance().getUserDeviceItem().getDevice().getBoxinfo().getElectricity() == 35, 5000);

        title.performClick();
        RecyclerView choices = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.select_wifi_recyclerview);
        // The drop-down list is not laid out under Robolectric; a 1080x600 frame creates its rows
        // so that child 1, the second device, can be clicked.
        choices.measure(0, 0);
        choices.layout(0, 0, 1080, 600);
        choices.getChildAt(1).performClick();
        Launcher.idle(0);
        assertEquals("书包故事机", title.getText().toString());
        assertEquals("box1304", MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId());
        Launcher.waitFor(() -> modules.getAdapter().getItemCount() == 5, 5000);
        assertEquals("设备在线", status.getText().toString());
        assertEquals(R.drawable.img_4g, shadowOf(net.getDrawable()).getCreatedFromResId());
        // Both devices go offline so that later tests do not see them online.
        box.goOffline();
        mobile.goOffline();
    }

    /** With the broker out of reach, the bound devices' connect is tried again after a pause, not at once. */
    @Test
    public void unreachableBrokerIsTriedAgainAfterAPause() throws Exception {
        JSONObject user = Session.signIn("13800001306", "secret13");
        DeviceEndpoints.bind(user.getString("userId"), "101", "box1306", "客厅故事机");
        // no broker answers here: the port takes each connection and closes it at once
        final List<Long> tries = Collections.synchronizedList(new ArrayList<Long>());
        // Port 0 lets the system choose a free port; the server accepts and closes each
        // connection, and it is bound to loopback with a backlog of 50.
        final ServerSocket door = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // The thread logs each connection on the phone's uptime clock, so the tries can be
        // compared with the 10 s pause; it ends when closing the socket makes accept throw.
        new Thread(() -> {
            try {
                while (true) {
                    door.accept().close();
                    tries.add(SystemClock.uptimeMillis());
                }
            } catch (IOException e) {
                // closed by the test
            }
        }).start();
        // The broker address is a static field, so pointing it at the closing socket sends the
        // app's connects there.
        UrlOperater.SERVER_TCP = "tcp://127.0.0.1:" + door.getLocalPort();
        MainScreen.open(user);
        // the phone's clock runs on until a try comes 10 s after the first
        Launcher.waitFor(() -> !tries.isEmpty() && tries.get(tries.size() - 1) - tries.get(0) >= 10000, 60000);
        door.close();
        long tenSeconds = tries.get(0) + 10000;
        int early = 0;
        // Iteration over a synchronized list must hold its lock, since the accept thread may still
        // be adding to it.
        synchronized (tries) {
            for (long t : tries) {
                early += t < tenSeconds ? 1 : 0;
            }
        }
        // Fewer than 20 tries in the first 10 s means the app waits between tries; for example,
        // one try per second would give about 10 and pass, while retrying at once would far exceed
        // 20.
        assertTrue(early + " tries in 10 s", early < 20);
    }

    /** With no device bound the device tab is the empty page, whose button leads to adding one. */
    @Test
    public void noDeviceShowsTheEmptyPage() throws Exception {
        Launcher launcher = MainScreen.open(Session.signIn("13800001305", "secret13"));
        final TextView title = (TextView) launcher.current.findViewById(R.id.centerTv);
        // With no device bound, the app's current device has id "0" and the title reads "设备".
        Launcher.waitFor(() -> "0".equals(MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId())
                && "设备".equals(title.getText().toString()), 5000);
        ((TabLayout) launcher.current.findViewById(R.id.device_list_tab)).getTabAt(0).select();
        Launcher.idle(0);
        // The empty page has no status view, so the lookup returns null.
        assertNull(launcher.current.findViewById(R.id.device_main_status));
        launcher.current.findViewById(R.id.empty_device).performClick();
        // device_flag 0 marks the add-device path; the default of -1 makes a missing extra fail
        // the check.
        assertEquals(0, launcher.follow().getIntent().getIntExtra("device_flag", -1));
    }

    /** A play or offline message of another bound device leaves the current device's screen as it was. */
    @Test
    public void anotherDevicesStatusDoesNotChangeTheCurrentOne() throws Exception {
        JSONObject user = Session.signIn("13800001302", "secret13");
        Device current = new Device("box1302").goOnline();
        Device other = new Device("box1303").goOnline();
        DeviceEndpoints.bind(user.getString("userId"), "101", "box1302", "客厅故事机");
        DeviceEndpoints.bind(user.getString("userId"), "101", "box1303", "卧室故事机");
        Launcher.waitFor(() -> DeviceEndpoints.online("box1302") && DeviceEndpoints.online("box1303"), 5000);
        Launcher launcher = MainScreen.open(user);
        TabLayout tabs = (TabLayout) launcher.current.findViewById(R.id.device_list_tab);
        Launcher.waitFor(() -> "客厅故事机".equals(((TextView) launcher.current.findViewById(R.id.centerTv)).getText().toString()), 5000);
        tabs.getTabAt(0).select();
        Launcher.idle(0);
        final TextView status = (TextView) launcher.current.findViewById(R.id.device_main_status);
        final View centre = launcher.current.findViewById(R.id.main_center_iv);
        Launcher.waitFor(() -> "设备在线".equals(status.getText().toString()), 5000);
        Launcher.waitFor(() -> MainApplication.getMqttAndroidClient().isConnected(), 5000);
        // A further second lets the subscriptions settle before the other device's message is
        // sent.
        Launcher.idle(1000);

        other.play(7, 1, java.util.Arrays.asList(70, 71), 0);
        final long since = System.currentTimeMillis();
        // Waits a second of wall-clock time, so the other device's play message has had time to
        // arrive and be ignored.
        Launcher.waitFor(() -> System.currentTimeMillis() - since > 1000, 5000);
        assertNull(centre.getAnimation());
        current.play(8, 1, java.util.Arrays.asList(80), 0);
        // The centre image animates only for the current device's play message.
        Launcher.waitFor(() -> centre.getAnimation() != null, 5000);

        // The app reloads the device list when a bound device goes offline; counting the list
        // calls beforehand shows when that reload has happened.
        final int lists = listCalls();
        other.goOffline();
        Launcher.waitFor(() -> listCalls() > lists, 10000);
        Launcher.idle(100);
        // After the reload the current device and its status are unchanged.
        assertEquals("客厅故事机", ((TextView) launcher.current.findViewById(R.id.centerTv)).getText().toString());
        assertEquals("设备在线", status.getText().toString());
        current.goOffline();
    }

    /**
     * Counts the backend calls to /api/app/devices; toArray takes a snapshot, so calls added by
     * the app while counting cannot disturb the loop.
     */
    private static int listCalls() {
        int n = 0;
        for (Backend.Call call : StandIns.backend().calls.toArray(new Backend.Call[0])) {
            n += call.path.equals("/api/app/devices") ? 1 : 0;
        }
        return n;
    }
}
