/*
 * Checks the Wi-Fi picker on the binding page and how passwords are kept for each network. A
 * password is stored in SharedPrefsUtil under the network name: picking a network from the popup
 * list fills in its kept password, and sending overwrites the kept value with the one typed and
 * passes that name and password to the sound endpoint. The launcher is held in a field so that
 * tearDown can close its activities even when an assertion fails part-way.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.BindFlow;
import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.Session;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;
import com.gallazo.bbtzhuangyuanmao.utils.SharedPrefsUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.BindEndpoints;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class BindDeviceSelectWIFIFragmentTest {
    private Launcher launcher;

    @After
    public void tearDown() {
        // Null when the test failed before reaching the binding flow.
        if (launcher != null) {
            launcher.closeAll();
        }
    }

    /**
     * The Wi-Fi list shows the networks in range; the one picked comes with the password kept for
     * its name, and the set-up sends it and keeps the password typed for that name.
     */
    @Test
    public void pickedNetworkComesWithItsKeptPasswordAndIsSent() throws Exception {
        JSONObject user = Session.signIn("13800000803", "secret08");
        BindFlow.atHome().network("邻居的WiFi", "aa:bb:cc:00:08:03", true);
        // The network name itself is the preference key, and its value is the kept password.
        SharedPrefsUtil.putValue(RuntimeEnvironment.getApplication(), "邻居的WiFi", "nb123456");
        launcher = BindFlow.chooseType(user, "故事机");
        BindFlow.toSelectWifi(launcher);

        BindFlow.click(launcher.current, R.id.bind_device_select_wifi_more);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = (RecyclerView) popup.getContentView().findViewById(R.id.select_wifi_recyclerview);
        // The popup's RecyclerView is never laid out on its own under Robolectric; measuring it
        // and giving it a 480x800 frame creates the view holders read below.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Exactly two networks are expected in range, with the one added here at position 1.
        assertEquals(2, list.getAdapter().getItemCount());
        TextView second = (TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_classify_title);
        assertEquals("邻居的WiFi", second.getText().toString());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Launcher.idle(100);
        assertEquals("邻居的WiFi", ((TextView) BindFlow.shown(launcher.current, R.id.bind_device_select_wifi_name)).getText().toString());
        // The password field was filled from the value kept under the picked name.
        assertEquals("nb123456", ((TextView) BindFlow.shown(launcher.current, R.id.bind_device_select_wifi_ed)).getText().toString());

        final int sounds = BindEndpoints.SOUNDS.size();
        // A different password is typed before sending, which checks that sending overwrites the
        // kept one and that the typed value, not the kept value, is sent.
        BindFlow.sendWifi(launcher.current, "nb654321", R.id.bind_device_select_to_voice);
        assertEquals("nb654321", SharedPrefsUtil.getValue(RuntimeEnvironment.getApplication(), "邻居的WiFi", ""));
        Launcher.waitFor(() -> BindEndpoints.SOUNDS.size() > sounds, 5000);
        assertEquals("邻居的WiFi", BindEndpoints.SOUNDS.get(sounds).getString("ssid"));
        assertEquals("nb654321", BindEndpoints.SOUNDS.get(sounds).getString("password"));
    }
}
