package com.gallazo.bbtzhuangyuanmao.activity;

import static com.gallazo.bbtzhuangyuanmao.activity.Screens.calls;
import static com.gallazo.bbtzhuangyuanmao.activity.Screens.click;
import static com.gallazo.bbtzhuangyuanmao.activity.Screens.devicePage;
import static com.gallazo.bbtzhuangyuanmao.activity.Screens.last;
import static com.gallazo.bbtzhuangyuanmao.activity.Screens.module;
import static com.gallazo.bbtzhuangyuanmao.activity.Screens.row;
import static com.gallazo.bbtzhuangyuanmao.activity.Screens.settle;
import static com.gallazo.bbtzhuangyuanmao.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.Session;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Device;
import standin.DeviceEndpoints;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class NewDeviceControlActivityTest {

    /**
     * Job 31: volume and sleep timer go to the device over MQTT, child lock and night light to the
     * backend's boxinfo, power off to the device, which goes offline; opened again, the screen
     * shows that state.
     */
    @Test
    public void adjustTheDeviceAndPowerItOff() throws Exception {
        JSONObject user = Session.signIn("13800000311", "abc123");
        DeviceEndpoints.bind(user.getString("userId"), "101", "box0311", "儿童房故事机");
        // Only this test brings its box online. The offline test relies on no Device being started
        // for its box.
        Device box = new Device("box0311").goOnline();
        Launcher launcher = devicePage(user, "儿童房故事机");
        Activity main = launcher.current;
        NewDeviceControlActivity screen = (NewDeviceControlActivity) module(launcher, "智能设备");
        // Waiting for "60%" in the volume row means the device's details have arrived before any
        // control is touched.
        RecyclerView controls = controls(screen, "60%");
        // Volume and timer commands go over MQTT, so the client has to be connected before they
        // are sent. The wait polls for up to 10 s.
        Launcher.waitFor(() -> MainApplication.getMqttAndroidClient().isConnected(), 10000);

        click(row(controls, 0).findViewById(R.id.view_item_simple_ll));
        View volume = popup().getContentView();
        SeekBar bar = (SeekBar) volume.findViewById(R.id.volume_sb);
        // Robolectric's setProgress does not end a drag. The stop-tracking callback is therefore
        // called by hand, as lifting a finger would. The screen turns progress 35 into volume 80
        // on the box and "80%" in the row.
        bar.setProgress(35);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        click(volume.findViewById(R.id.volume_ok_tv));
        Launcher.waitFor(() -> box.volume == 80, 5000);
        assertEquals("80%", text(row(controls, 0), R.id.rightTv));

        click(row(controls, 1).findViewById(R.id.message_setting_family_sb));
        // The first boxinfo PUT comes from the child-lock switch. The second switch is tapped only
        // after that PUT and a short pause, and is counted separately.
        Launcher.waitFor(() -> calls("PUT", "/api/app/devices/box0311/boxinfo") == 1, 5000);
        Thread.sleep(600);
        click(row(controls, 2).findViewById(R.id.message_setting_family_sb));
        Launcher.waitFor(() -> calls("PUT", "/api/app/devices/box0311/boxinfo") == 2, 5000);
        // Only the last PUT body is checked, so the night-light request must carry just the
        // lightness field.
        assertEquals("{\"lightness\":\"1\"}", last("PUT", "/api/app/devices/box0311/boxinfo").body);

        click(row(controls, 3).findViewById(R.id.view_item_simple_ll));
        ListView timers = (ListView) popup().getContentView().findViewById(R.id.lv_popup_title);
        // Item position 3 is the fourth timer entry, which the box receives as "30分钟".
        timers.performItemClick(null, 3, 3);
        Launcher.waitFor(() -> "30分钟".equals(box.turnOffTime), 5000);

        click(screen.findViewById(R.id.device_control_off_ib));
        // This list-request count from before power off is kept and handed to settle at the end of
        // the test.
        int lists = calls("GET", "/api/app/devices");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ok_sure));
        // The off button is disabled as soon as the dialog is confirmed, before the box has gone
        // offline.
        assertFalse(screen.findViewById(R.id.device_control_off_ib).isEnabled());
        Launcher.waitFor(() -> !box.isOnline(), 5000);
        // The wait covers the app's own device record as well as the box, since both have to show
        // offline.
        Launcher.waitFor(() -> !MainApplication.getInstance().getUserDeviceItem().getDevice().isDeviceStatus(), 10000);

        screen.finish();
        // finish does not move Launcher back, so current is reset by hand and module() opens again
        // from the home screen.
        launcher.current = main;
        // Clearing the "setting" preferences means the switch states checked below cannot come
        // from values the first screen stored locally.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).edit().clear().commit();
        NewDeviceControlActivity again = (NewDeviceControlActivity) module(launcher, "智能设备");
        RecyclerView shown = controls(again, "80%");
        assertTrue(((CompoundButton) row(shown, 1).findViewById(R.id.message_setting_family_sb)).isChecked());
        assertTrue(((CompoundButton) row(shown, 2).findViewById(R.id.message_setting_family_sb)).isChecked());
        assertFalse(again.findViewById(R.id.device_control_off_ib).isEnabled());
        assertTrue(main instanceof MainAppNewActivity);
        settle(lists);
    }

    /** A control on an offline device is refused with the offline toast: no popup, no dialog, nothing sent. */
    @Test
    public void controlsOfAnOfflineDeviceAreRefused() throws Exception {
        JSONObject user = Session.signIn("13800000312", "abc123");
        DeviceEndpoints.bind(user.getString("userId"), "101", "box0312", "阳台故事机");
        // No Device is started for box0312, so the screen sees it offline.
        Launcher launcher = devicePage(user, "阳台故事机");
        NewDeviceControlActivity screen = (NewDeviceControlActivity) module(launcher, "智能设备");
        // A null volume skips the text check, because an offline device's volume row is not waited
        // on.
        RecyclerView controls = controls(screen, null);
        assertFalse(screen.findViewById(R.id.device_control_off_ib).isEnabled());
        // This PUT count is taken with a null path and compared after all taps.
        int puts = calls("PUT", null);

        click(row(controls, 0).findViewById(R.id.view_item_simple_ll));
        assertEquals("设备已离线，请检查设备网络", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        click(row(controls, 1).findViewById(R.id.message_setting_family_sb));
        click(screen.findViewById(R.id.device_control_off_ib));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog may be null if none was ever shown this run.
        assertTrue(dialog == null || !dialog.isShowing());
        // Idling gives any stray asynchronous request time to arrive before the count is compared.
        Launcher.idle(500);
        assertEquals(puts, calls("PUT", null));
    }

    /** Waits for the controls list and the device's details (the volume row says them). */
    private static RecyclerView controls(Activity screen, String volume) throws Exception {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.device_control_lv);
        // The check that the row is not null guards against the list reporting four items before
        // its first row is laid out.
        Launcher.waitFor(() -> list.getAdapter().getItemCount() == 4
                && (volume == null || row(list, 0) != null && volume.equals(text(row(list, 0), R.id.rightTv))), 5000);
        // A short idle lets pending main-looper work finish after the wait succeeds.
        Launcher.idle(100);
        return list;
    }

    private static PopupWindow popup() {
        // The application shadow returns the most recent popup. Asserting that it is showing
        // confirms that the last tap opened it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }
}
