/*
 * Runs the alarm screens under Robolectric against the alarms that AlarmEndpoints keeps for each
 * device. A device becomes current in one of two ways: a full sign-in, bind and device-page visit,
 * or the device helper, which sets it straight on MainApplication. AlarmManagerActivity opens
 * AlarmSettingActivity, and that screen opens the tips and rings pickers, whose choices come back
 * through right() then back(). Each test checks three things: the JSON sent to addClock or
 * updateClock, the alarm AlarmEndpoints then holds, and the rows the manager lists once resumed.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.gallazo.bbtzhuangyuanmao.activity.Screens.back;
import static com.gallazo.bbtzhuangyuanmao.activity.Screens.calls;
import static com.gallazo.bbtzhuangyuanmao.activity.Screens.click;
import static com.gallazo.bbtzhuangyuanmao.activity.Screens.devicePage;
import static com.gallazo.bbtzhuangyuanmao.activity.Screens.inside;
import static com.gallazo.bbtzhuangyuanmao.activity.Screens.last;
import static com.gallazo.bbtzhuangyuanmao.activity.Screens.module;
import static com.gallazo.bbtzhuangyuanmao.activity.Screens.open;
import static com.gallazo.bbtzhuangyuanmao.activity.Screens.resume;
import static com.gallazo.bbtzhuangyuanmao.activity.Screens.right;
import static com.gallazo.bbtzhuangyuanmao.activity.Screens.row;
import static com.gallazo.bbtzhuangyuanmao.activity.Screens.text;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TimePicker;

import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.Session;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;
import com.gallazo.bbtzhuangyuanmao.model.DeviceItem;
import com.gallazo.bbtzhuangyuanmao.model.UserDeviceItem;
import com.gallazo.bbtzhuangyuanmao.model.UserDeviceRootBean;

import com.kyleduo.switchbutton.SwitchButton;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.AlarmEndpoints;
import standin.Device;
import standin.DeviceEndpoints;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class AlarmManagerActivityTest {

    /** Job 30: add an alarm with days, tip and ring; list it; switch it off; delete it. */
    @Test
    public void addSwitchAndDeleteAnAlarm() throws Exception {
        JSONObject user = Session.signIn("13800000301", "abc123");
        String deviceId = "box0301";
        Device box = new Device(deviceId);
        DeviceEndpoints.bind(user.getString("userId"), "101", deviceId, "卧室故事机");
        box.goOnline();
        AlarmManagerActivity manager = (AlarmManagerActivity) module(devicePage(user, "卧室故事机"), "闹钟管理");
        Launcher.waitFor(() -> manager.findViewById(R.id.alarm_manager_empty_layout).getVisibility() == View.VISIBLE, 5000);
        // With no alarms the empty layout shows and the header add icon stays GONE, so the alarm
        // is added through the alarm_manager_add view instead.
        assertEquals(View.GONE, manager.findViewById(R.id.alarm_manager_add_iv).getVisibility());

        click(manager.findViewById(R.id.alarm_manager_add));
        AlarmSettingActivity setting = (AlarmSettingActivity) open(manager);
        TimePicker picker = (TimePicker) setting.findViewById(R.id.tp_alarm_clock_edit);
        picker.setHour(7);
        picker.setMinute(5);
        // Ticking Monday and Friday is expected to send repeat "2,6": Sunday is 1 in this encoding
        // (see the edit test, where unticking Sunday drops the 1), so Monday is 2 and Friday 6.
        click(setting.findViewById(R.id.alarm_add_times_mo));
        click(setting.findViewById(R.id.alarm_add_times_fr));

        click(setting.findViewById(R.id.alarm_add_tips_layout));
        AlarmTipsActivity tips = (AlarmTipsActivity) open(setting);
        RecyclerView tipList = (RecyclerView) tips.findViewById(R.id.alarm_tips_recycler);
        // The tip at row index 1 is the one expected back in the setting screen's tip hint below.
        click(row(tipList, 1));
        // right() confirms the choice and back() returns the picker's result to the setting
        // screen; the hint is only checked after both.
        right(tips);
        back(setting, tips);
        assertEquals("宝宝起床了，上学要迟到了", text(setting, R.id.alarm_add_tips_hint));

        click(setting.findViewById(R.id.alarm_add_rings_layout));
        AlarmRingsActivity rings = (AlarmRingsActivity) open(setting);
        RecyclerView ringList = (RecyclerView) rings.findViewById(R.id.alarm_rings_recycler);
        // The rings list fills asynchronously, so all three rows must be bound before row 1's
        // title can be read.
        waitForRows(ringList, 3);
        assertEquals("欢快起床号", text(row(ringList, 1), R.id.item_alarm_ring_title));
        click(row(ringList, 1));
        right(rings);
        back(setting, rings);
        assertEquals("欢快起床号", text(setting, R.id.alarm_add_rings_hint));

        right(setting);
        Launcher.waitFor(setting::isFinishing, 5000);
        JSONObject sent = new JSONObject(last("POST", "/api/app/clock/addClock").body);
        assertEquals("07:05", sent.getString("time"));
        assertEquals("2,6", sent.getString("repeat"));
        // Choosing ring row 1 is expected to send soundId 2 with this ring data.
        assertEquals(2, sent.getInt("soundId"));
        assertEquals(deviceId, sent.getString("deviceId"));

        RecyclerView list = (RecyclerView) manager.findViewById(R.id.alarm_manager_recyclerview);
        // Resuming the manager after the setting screen finishes makes it reload the list, which
        // then holds the new alarm.
        resume(manager);
        waitForRows(list, 1);
        View first = row(list, 0);
        assertEquals("07:05", text(first, R.id.item_alarm_setting_title));
        // The stored "2,6" comes back as weekday names joined by a comma, in the order stored.
        assertEquals("周一,周五", text(first, R.id.item_alarm_setting_times));
        assertEquals("宝宝起床了，上学要迟到了", text(first, R.id.item_alarm_setting_content));
        assertEquals("欢快起床号", text(first, R.id.item_alarm_setting_hint));

        // The row's first SwitchButton turns the alarm off; the wait below reads the stored
        // alarm's enable flag rather than the UI.
        click(inside(first, SwitchButton.class, 0));
        // the stand-in records a call before it answers it: wait for the alarm it keeps
        Launcher.waitFor(() -> !AlarmEndpoints.of(deviceId).get(0).getBoolean("enable"), 5000);

        // The right button puts the list into edit mode; the short idle lets rows redraw with
        // their delete icon before it is clicked.
        click(manager.findViewById(R.id.rightTv));
        Launcher.idle(100);
        inside(row(list, 0), ImageView.class, 0).performClick();
        Launcher.waitFor(() -> manager.findViewById(R.id.alarm_manager_empty_layout).getVisibility() == View.VISIBLE, 5000);
        // Deleting the only alarm leaves AlarmEndpoints empty for the device and brings the empty
        // layout back.
        assertTrue(AlarmEndpoints.of(deviceId).isEmpty());
        box.goOffline();
    }

    /**
     * Saving with no day ticked and the picker untouched sends an empty repeat and the time the
     * picker shows; the list calls it a one-time alarm.
     */
    @Test
    public void alarmWithoutDaysOrTimeTakesThePickersTimeAndRingsOnce() throws Exception {
        String deviceId = device("13800000302");
        AlarmManagerActivity manager = Robolectric.buildActivity(AlarmManagerActivity.class).setup().get();
        click(manager.findViewById(R.id.alarm_manager_add));
        AlarmSettingActivity setting = (AlarmSettingActivity) open(manager);
        TimePicker picker = (TimePicker) setting.findViewById(R.id.tp_alarm_clock_edit);
        // The time is built the way the request formats it, zero-padded HH:mm; for example hour 9,
        // minute 5 gives "09:05".
        String shown = String.format("%02d:%02d", picker.getHour(), picker.getMinute());
        right(setting);
        Launcher.waitFor(setting::isFinishing, 5000);
        JSONObject sent = new JSONObject(last("POST", "/api/app/clock/addClock").body);
        // No day ticked gives an empty repeat string rather than a missing field.
        assertEquals("", sent.getString("repeat"));
        assertEquals(shown, sent.getString("time"));

        RecyclerView list = (RecyclerView) manager.findViewById(R.id.alarm_manager_recyclerview);
        resume(manager);
        waitForRows(list, 1);
        // An empty repeat is listed with the one-time label.
        assertEquals("仅一次", text(row(list, 0), R.id.item_alarm_setting_times));
        assertEquals(shown, AlarmEndpoints.of(deviceId).get(0).getString("time"));
    }

    /** Editing a switched-off alarm keeps its days, and saving it switches it on again. */
    @Test
    public void editingAnAlarmKeepsItsDaysAndSwitchesItOn() throws Exception {
        String deviceId = device("13800000303");
        JSONObject user = StandIns.backend().userByPhone("13800000303");
        // The alarm is seeded switched off with all seven days and soundId 3 before the manager is
        // built, so it is present in the first load.
        AlarmEndpoints.of(deviceId).add(new JSONObject().put("clockId", 9001).put("deviceId", deviceId)
                .put("enable", false).put("time", "21:30").put("repeat", "1,2,3,4,5,6,7")
                .put("songname", "宝宝该睡觉了，早睡早起身体好").put("soundId", 3));
        AlarmManagerActivity manager = Robolectric.buildActivity(AlarmManagerActivity.class).setup().get();
        RecyclerView list = (RecyclerView) manager.findViewById(R.id.alarm_manager_recyclerview);
        waitForRows(list, 1);
        // All seven days are shown with the every-day label, not as a list of names.
        assertEquals("每天", text(row(list, 0), R.id.item_alarm_setting_times));

        // Tapping a row opens the editor only after edit mode is entered through the right button.
        click(manager.findViewById(R.id.rightTv));
        Launcher.idle(100);
        click(row(list, 0));
        AlarmSettingActivity setting = (AlarmSettingActivity) open(manager);
        // All seven days stored means both the "all" box and each single day box come up ticked.
        assertTrue(((CheckBox) setting.findViewById(R.id.alarm_add_times_all)).isChecked());
        assertTrue(((CheckBox) setting.findViewById(R.id.alarm_add_times_we)).isChecked());
        assertEquals("轻柔钢琴", text(setting, R.id.alarm_add_rings_hint));
        // Unticking Sunday removes 1 from the repeat, turning "1,2,3,4,5,6,7" into "2,3,4,5,6,7"
        // while the time stays "21:30".
        click(setting.findViewById(R.id.alarm_add_times_su));
        right(setting);
        Launcher.waitFor(setting::isFinishing, 5000);

        JSONObject clock = AlarmEndpoints.of(deviceId).get(0);
        // The seeded alarm was off; saving the edit stores it enabled.
        assertTrue(clock.getBoolean("enable"));
        assertEquals("2,3,4,5,6,7", clock.getString("repeat"));
        assertEquals("21:30", clock.getString("time"));
        // The update goes as a PUT to the path carrying clockId 9001, with the signed-in user's id
        // in the userId header.
        assertEquals(user.getString("userId"), last("PUT", "/api/app/clock/updateClock/9001").header("userId"));
    }

    /** Job 30: a second tap on the right button (then 完成) leaves edit mode: its label returns and the delete icons hide. */
    @Test
    public void aSecondTapOnTheRightButtonLeavesEditMode() throws Exception {
        String deviceId = device("13800000305");
        AlarmEndpoints.of(deviceId).add(new JSONObject().put("clockId", 9002).put("deviceId", deviceId)
                .put("enable", true).put("time", "07:30").put("repeat", "1")
                .put("songname", "宝宝起床了，上学要迟到了").put("soundId", 1));
        AlarmManagerActivity manager = Robolectric.buildActivity(AlarmManagerActivity.class).setup().get();
        RecyclerView list = (RecyclerView) manager.findViewById(R.id.alarm_manager_recyclerview);
        waitForRows(list, 1);
        // The label is kept so that leaving edit mode can be checked against it, whatever text the
        // layout gives it.
        String label = text(manager, R.id.rightTv);

        // The first tap switches the label to str_finish and shows each row's delete icon.
        right(manager);
        Launcher.idle(100);
        assertEquals(manager.getString(R.string.str_finish), text(manager, R.id.rightTv));
        assertEquals(View.VISIBLE, inside(row(list, 0), ImageView.class, 0).getVisibility());
        // The second tap restores the saved label and hides the delete icon again.
        right(manager);
        Launcher.idle(100);
        assertEquals(label, text(manager, R.id.rightTv));
        assertEquals(View.GONE, inside(row(list, 0), ImageView.class, 0).getVisibility());
    }

    /** A tip shorter than ten characters is refused by the tips screen and not handed back. */
    @Test
    public void shortTipIsRefused() throws Exception {
        device("13800000304");
        // A two-character tip is passed in the "tips" extra, below the ten-character minimum, so
        // confirming shows the error toast and the screen does not finish.
        AlarmTipsActivity tips = Robolectric.buildActivity(AlarmTipsActivity.class,
                new Intent().putExtra("tips", "起床")).setup().get();
        right(tips);
        assertEquals(tips.getString(R.string.str_feed_back_error1), ShadowToast.getTextOfLatestToast());
        assertFalse(tips.isFinishing());
    }

    /** A signed-in user whose current device is a fresh one; returns the device id. */
    static String device(String phone) throws Exception {
        // Signs in, then builds a current device with id "dev" plus the phone, status online and
        // device type 101. It sets that device on MainApplication so activities built directly by
        // Robolectric see it. No bind request is made here.
        Session.signIn(phone, "abc123");
        UserDeviceItem device = new UserDeviceItem();
        device.setDeviceId("dev" + phone);
        device.setDeviceStatus(true);
        DeviceItem type = new DeviceItem();
        type.setDeviceTypeId("101");
        device.setDeviceType(type);
        UserDeviceRootBean root = new UserDeviceRootBean();
        root.setDevice(device);
        MainApplication.getInstance().setUserDeviceItem(root);
        return device.getDeviceId();
    }

    /**
     * Waits until the adapter holds exactly count rows, then idles 100 ms so layout creates the
     * row views that row() reads; a list that passes count keeps waiting until the 5000 ms limit.
     */
    private static void waitForRows(RecyclerView list, int count) throws Exception {
        Launcher.waitFor(() -> list.getAdapter().getItemCount() == count, 5000);
        Launcher.idle(100);
    }
}
