package com.gallazo.bbtzhuangyuanmao.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.MainScreen;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.Session;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Device;
import standin.DeviceEndpoints;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class MainNewFragmentTest {

    /** Job 13: the bound device shows online on Wi-Fi with its modules; offline, then online again, as the device says. */
    @Test
    public void currentDeviceShowsItsStatusAndModules() throws Exception {
        JSONObject user = Session.signIn("13800001301", "secret13");
        final Device box = new Device("box1301").goOnline();
        DeviceEndpoints.bind(user.getString("userId"), "101", "box1301", "客厅故事机");
        Launcher.waitFor(() -> DeviceEndpoints.online("box1301"), 5000);

        final Launcher launcher = MainScreen.open(user);
        final TextView title = (TextView) launcher.current.findViewById(R.id.centerTv);
        Launcher.waitFor(() -> "客厅故事机".equals(title.getText().toString()), 5000);
        TabLayout tabs = (TabLayout) launcher.current.findViewById(R.id.device_list_tab);
        tabs.getTabAt(0).select();
        Launcher.idle(0);

        final TextView status = (TextView) launcher.current.findViewById(R.id.device_main_status);
        final RecyclerView modules = (RecyclerView) launcher.current.findViewById(R.id.device_main_recyclerview);
        Launcher.waitFor(() -> modules.getAdapter().getItemCount() == 9, 5000);
        assertEquals("设备在线", status.getText().toString());
        assertEquals(View.VISIBLE, launcher.current.findViewById(R.id.device_main_net).getVisibility());
        Launcher.waitFor(() -> MainApplication.getMqttAndroidClient().isConnected(), 5000);

        box.goOffline();
        Launcher.waitFor(() -> "设备离线".equals(status.getText().toString()), 10000);
        box.goOnline();
        Launcher.waitFor(() -> "设备在线".equals(status.getText().toString()), 10000);
        box.goOffline();
    }
}
