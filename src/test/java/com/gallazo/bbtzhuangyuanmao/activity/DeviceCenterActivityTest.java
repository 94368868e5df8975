/*
 * Tests the device-detail screen. A helper signs a user in, brings a SetupDevice online, binds it
 * through DeviceEndpoints and opens DeviceCenterActivity from the device tab, keeping the device
 * and the Launcher in the box and launcher fields inherited from SetUpTest. The tests then read
 * the right-hand text of SimpleItemView rows and click rows and dialog buttons. They check what
 * reached the device through box.online, what the backend keeps through DeviceEndpoints, and what
 * the MQTT broker saw through an intercept handler.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.BindFlow;
import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.MainScreen;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.Session;
import com.gallazo.bbtzhuangyuanmao.SetUpTest;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;
import com.gallazo.bbtzhuangyuanmao.dialog.DeviceCenterDialog;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleItemView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptUnsubscribeMessage;
import standin.Broker;
import standin.DeviceEndpoints;
import standin.SetupDevice;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class DeviceCenterActivityTest extends SetUpTest {
    /** A signed-in user with this device online and bound opens its details from the device tab. */
    private void openDeviceCenter(String phone, String typeId, String deviceId) throws Exception {
        JSONObject user = Session.signIn(phone, "secret32");
        // The device comes online before it is bound, and the bound name 客厅故事机 is what the title
        // and the name row show later.
        box = new SetupDevice(typeId, deviceId, BindFlow.HOME, BindFlow.PASSWORD).comeOnline();
        DeviceEndpoints.bind(user.getString("userId"), typeId, deviceId, "客厅故事机");
        // The main screen is opened only after the backend reports the device online, so the
        // status checked below can reach 设备在线.
        Launcher.waitFor(() -> DeviceEndpoints.online(deviceId), 5000);
        launcher = MainScreen.open(user);
        // The title shows the bound name once the main screen has loaded its device list.
        Launcher.waitFor(() -> "客厅故事机".equals(((TextView) launcher.current.findViewById(R.id.centerTv)).getText().toString()), 5000);
        ((TabLayout) launcher.current.findViewById(R.id.device_list_tab)).getTabAt(0).select();
        // idle(0) runs the work queued by the tab switch before the status is polled.
        Launcher.idle(0);
        Launcher.waitFor(() -> "设备在线".equals(((TextView) launcher.current.findViewById(R.id.device_main_status)).getText().toString()), 5000);
        launcher.current.findViewById(R.id.device_main_iv).performClick();
        // follow moves launcher.current to the activity that the image click started.
        launcher.follow();
        assertTrue(launcher.current instanceof DeviceCenterActivity);
    }

    /**
     * Reads the right-hand text of the SimpleItemView with this id on the current screen; the
     * getter is called by the name the widget declares.
     */
    private String row(int id) {
        return ((SimpleItemView) launcher.current.findViewById(id)).getRigthText();
    }

    /** Job 32: details from the backend, the firmware upgrade pushed to the device, a rename, the vendor. */
    @Test
    public void detailsFirmwareUpgradeRenameAndVendor() throws Exception {
        openDeviceCenter("13800003201", "101", "box3201");
        // Device type 101 runs 1.0.0 and is offered 1.1.0, so the update row names the new
        // firmware. That row is filled asynchronously, which is why it is awaited before the other
        // rows are read.
        Launcher.waitFor(() -> "故事机固件 1.1.0".equals(row(R.id.device_update)), 5000);
        assertEquals("客厅故事机", row(R.id.device_name));
        assertEquals("box3201", row(R.id.device_imei));
        assertEquals("1.0.0", row(R.id.device_version));
        assertEquals("80%", row(R.id.device_provides));

        launcher.current.findViewById(R.id.device_update).performClick();
        // The click opens a DeviceCenterDialog that shows the release notes of the offered
        // version.
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertTrue(upgrade instanceof DeviceCenterDialog);
        assertEquals("提升联网稳定性，修复已知问题", ((TextView) upgrade.findViewById(R.id.msg)).getText().toString());
        upgrade.findViewById(R.id.ok_sure).performClick();
        // Confirming sends an upgrade message to the device; last returns the newest message under
        // that key, or null until one arrives.
        Launcher.waitFor(() -> box.online.last("upgrade") != null, 5000);
        assertEquals("1.1.0", box.online.last("upgrade").getString("firmwareVersion"));

        launcher.current.findViewById(R.id.device_name).performClick();
        launcher.follow();
        assertTrue(launcher.current instanceof ChangeNickActivity);
        ((EditText) launcher.current.findViewById(R.id.change_nick_edit)).setText("卧室故事机");
        launcher.current.findViewById(R.id.change_nick_sure).performClick();
        // The nickname screen finishes once the rename is saved, and the user's first bound device
        // then carries the new name in the backend.
        Launcher.waitFor(() -> launcher.current.isFinishing(), 5000);
        assertEquals("卧室故事机", DeviceEndpoints.bound(MainApplication.getInstance().getUserInfo().getUserId())
                .get(0).getString("deviceName"));
        // Going back must refresh the detail screen's name row with the new name.
        launcher.back();
        assertEquals("卧室故事机", row(R.id.device_name));

        launcher.current.findViewById(R.id.device_company).performClick();
        launcher.follow();
        assertTrue(launcher.current instanceof CompanyActivity);
        // Each company row holds a rightTv child. The name comes from the backend and is awaited;
        // the phone number is read once the name has arrived.
        final TextView company = (TextView) launcher.current.findViewById(R.id.company_name).findViewById(R.id.rightTv);
        Launcher.waitFor(() -> "示例智能科技有限公司".equals(company.getText().toString()), 5000);
        assertEquals("400-000-0000", ((TextView) launcher.current.findViewById(R.id.company_tel)
                .findViewById(R.id.rightTv)).getText().toString());
    }

    /** Job 33: unbinding makes the backend forget the device, and the app stops listening to its topic. */
    @Test
    public void unbindForgetsTheDeviceAndItsTopic() throws Exception {
        // A thread-safe list, because the broker calls the handler while the test polls the list.
        final List<String> unsubscribed = new CopyOnWriteArrayList<>();
        // The handler is registered before the device center is opened, so every unsubscribe from
        // this run reaches it.
        Broker.watch(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "unbind-test";
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }

            @Override
            public void onUnsubscribe(InterceptUnsubscribeMessage msg) {
                // Records the topic filter of each unsubscribe the broker sees.
                unsubscribed.add(msg.getTopicFilter());
            }
        });
        openDeviceCenter("13800003301", "101", "box3301");
        String userId = MainApplication.getInstance().getUserInfo().getUserId();
        // The app must be connected to the broker before unbinding for its unsubscribe to reach
        // the handler.
        Launcher.waitFor(() -> MainApplication.getMqttAndroidClient().isConnected(), 5000);

        launcher.current.findViewById(R.id.device_offbind).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要解除绑定该设备吗？", ((TextView) confirm.findViewById(R.id.msg)).getText().toString());
        confirm.findViewById(R.id.ok_sure).performClick();
        // The screen finishes once the unbind succeeds, after which the user has no bound devices.
        Launcher.waitFor(() -> launcher.current.isFinishing(), 5000);
        assertTrue(DeviceEndpoints.bound(userId).isEmpty());
        // storybox/box3301/client is the device topic the app unsubscribes from.
        Launcher.waitFor(() -> unsubscribed.contains("storybox/box3301/client"), 5000);
    }

    /** A device on the latest firmware is said to be up to date, and the update row offers nothing. */
    @Test
    public void latestFirmwareOffersNoUpgrade() throws Exception {
        // Device type 102 is set up on the newest firmware, so no upgrade is offered.
        openDeviceCenter("13800003202", "102", "box3202");
        Launcher.waitFor(() -> "已是最新版本".equals(row(R.id.device_update)), 5000);
        // The latest dialog is kept so the test can show that the click opens no new one.
        Dialog before = ShadowDialog.getLatestDialog();
        launcher.current.findViewById(R.id.device_update).performClick();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog());
        // Waits half a second so a late upgrade message would have arrived before the test asserts
        // that none did.
        Launcher.idle(500);
        assertNull(box.online.last("upgrade"));
    }
}
