/*
 * Covers the message centre and the screens around it: the Mine tab's unread dot, the centre's
 * three unread counts, the list for each kind, the notice page, the settings switches and read
 * state that outlasts a restart. Pushes come from MessageEndpoints, Device status changes and
 * FamilyHome calls. The tests wait on the message_status preference, which becomes true when a
 * counted push arrives and false once the centre is open, and then resume the main screen so the
 * dot is redrawn. firstRow opens one kind's list, reads its first row and returns to the centre.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import static com.gallazo.bbtzhuangyuanmao.activity.Screens.calls;
import static com.gallazo.bbtzhuangyuanmao.activity.Screens.click;
import static com.gallazo.bbtzhuangyuanmao.activity.Screens.devicePage;
import static com.gallazo.bbtzhuangyuanmao.activity.Screens.listening;
import static com.gallazo.bbtzhuangyuanmao.activity.Screens.open;
import static com.gallazo.bbtzhuangyuanmao.activity.Screens.resume;
import static com.gallazo.bbtzhuangyuanmao.activity.Screens.right;
import static com.gallazo.bbtzhuangyuanmao.activity.Screens.row;
import static com.gallazo.bbtzhuangyuanmao.activity.Screens.settle;
import static com.gallazo.bbtzhuangyuanmao.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.FamilyHome;
import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.Session;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;
import com.gallazo.bbtzhuangyuanmao.utils.SharedPrefsUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import standin.Device;
import standin.DeviceEndpoints;
import standin.MessageEndpoints;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class MessageCenterActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Job 29: a device notice pushed over MQTT sets the Mine tab's dot; the message centre counts
     * the unread system, device and family messages and lists each kind; once all are read the
     * dot is gone; the settings screen keeps its switches.
     */
    @Test
    public void readTheMessageCentre() throws Exception {
        JSONObject user = Session.signIn("13800000291", "abc123");
        DeviceEndpoints.bind(user.getString("userId"), "101", "box0291", "书房故事机");
        JSONObject grandma = StandIns.backend().addUser("13800000292", "x", "奶奶");
        // An invitation from another user gives the family kind exactly one unread message.
        MessageEndpoints.invite(grandma, user, "fam0292", "奶奶的家庭", "一起来听故事吧");
        Launcher launcher = devicePage(user, "书房故事机");
        Activity main = launcher.current;
        click(main.findViewById(R.id.main_deviceTabImg));
        View item = main.findViewById(R.id.mine_message_center);
        // Before any push arrives, the dot is hidden.
        assertEquals(View.GONE, item.findViewById(R.id.dotImg).getVisibility());

        // Waits on the box0291 family topic before the device goes online, so the notice it
        // triggers is published to a topic already listened to.
        listening("storybox/fbox0291/server/family");
        // The number of device-list requests is taken before the device changes state and handed
        // to settle at the end of the test.
        int lists = calls("GET", "/api/app/devices");
        new Device("box0291").goOnline();
        // message_status is written when the push is handled off the main thread, so it is polled
        // for up to 5000 ms.
        Launcher.waitFor(() -> SharedPrefsUtil.getValue(app, "message_status", false), 5000);
        // The dot is read from the preference on resume, so the main screen is resumed before its
        // visibility is checked.
        resume(main);
        assertEquals(View.VISIBLE, item.findViewById(R.id.dotImg).getVisibility());

        click(item);
        MessageCenterActivity centre = (MessageCenterActivity) launcher.follow();
        // System notices are listed by the server regardless of this test, so any count is
        // accepted there; device and family each have exactly one.
        Launcher.waitFor(() -> text(centre, R.id.message_main_xt_content).matches("\\d+条未读消息")
                && text(centre, R.id.message_main_tz_content).equals("1条未读消息")
                && text(centre, R.id.message_main_yq_content).equals("1条未读消息"), 5000);
        // Opening the centre has cleared message_status.
        assertFalse(SharedPrefsUtil.getValue(app, "message_status", true));

        assertEquals(MessageEndpoints.systemNotice(0).getString("title"),
                firstRow(centre, R.id.message_main_xt, R.id.item_message_content_title));
        assertEquals("您的设备[书房故事机]已上线", firstRow(centre, R.id.message_main_tz, R.id.item_message_content_tv));
        assertEquals("一起来听故事吧", firstRow(centre, R.id.message_main_yq, R.id.item_message_content_tv));
        // A blank count means no unread message of that kind remains, so after firstRow has opened
        // each kind, all three texts join to "".
        assertEquals("", text(centre, R.id.message_main_xt_content) + text(centre, R.id.message_main_tz_content)
                + text(centre, R.id.message_main_yq_content));

        right(centre);
        // The right-hand title action of the centre opens MessageSettingActivity.
        MessageSettingActivity settings = (MessageSettingActivity) open(centre);
        click(settings.findViewById(R.id.message_setting_family_sb));
        // One click turns the family switch off, and the system switch keeps its stored true; both
        // keys are used exactly as the app writes them.
        assertFalse(SharedPrefsUtil.getValue(app, "swithc_family", true));
        assertTrue(SharedPrefsUtil.getValue(app, "switch_system", false));

        centre.finish();
        resume(main);
        // With every kind read and message_status false, resuming the main screen hides the dot
        // again.
        assertEquals(View.GONE, item.findViewById(R.id.dotImg).getVisibility());
        settle(lists);
    }

    /**
     * Jobs 29 and 26 with a device bound: the main screen and its device list connect the MQTT
     * client at the same time; a pushed system notice still lights the Mine dot, and a pushed
     * invitation still arrives, whichever connection completes first.
     */
    @Test
    public void pushesReachAUserWithADevice() throws Exception {
        JSONObject user = Session.signIn("13800000297", "abc123");
        JSONObject mum = StandIns.backend().addUser("13800000298", "x", "妈妈");
        // Each user gets a device and a family of their own, so the main screen below has a device
        // to show.
        FamilyHome.box(user, "box0297", "卧室故事机");
        FamilyHome.box(mum, "box0298", "妈妈的故事机");
        Activity main = devicePage(user, "卧室故事机").current;
        click(main.findViewById(R.id.main_deviceTabImg));
        View dot = main.findViewById(R.id.mine_message_center).findViewById(R.id.dotImg);

        // Waits until the app listens on the shared system topic, so the published notice reaches
        // it.
        listening("storybox/server/system/app");
        MessageEndpoints.publishSystemNotice("新故事上线", "本周新上线十个故事。");
        Launcher.waitFor(() -> SharedPrefsUtil.getValue(app, "message_status", false), 5000);
        resume(main);
        assertEquals(View.VISIBLE, dot.getVisibility());

        // Resetting the flag means the next wait can succeed only when the invitation push
        // arrives.
        SharedPrefsUtil.putValue(app, "message_status", false);
        listening("storybox/" + user.getString("userId") + "/server/user");
        // Mum invites this user into her family, which pushes to the user's own topic.
        FamilyHome.call(mum, "POST", "api/app/families/fbox0298/familyMembers/" + user.getString("userId"),
                "{\"message\":\"来我们家吧\"}");
        Launcher.waitFor(() -> SharedPrefsUtil.getValue(app, "message_status", false), 5000);
    }

    /**
     * A message read once stays read: its row in the greenDAO table keeps IS_SHOW 0 when the
     * database is opened again and the server lists it again; only a newer notice counts.
     */
    @Test
    public void aMessageReadOnceStaysReadAfterARestart() throws Exception {
        Session.signIn("13800000293", "abc123");
        // The centre is built directly, without going through the main screen.
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        Launcher.waitFor(() -> !text(centre, R.id.message_main_xt_content).isEmpty(), 5000);
        // Stripping every non-digit leaves the count, so "12条未读消息" gives 12.
        int listed = Integer.parseInt(text(centre, R.id.message_main_xt_content).replaceAll("\\D", ""));
        // The returned text is not needed; opening the system list marks its rows read.
        firstRow(centre, R.id.message_main_xt, R.id.item_message_content_title);
        assertEquals("", text(centre, R.id.message_main_xt_content));

        MainApplication.getInstance().getDb().close();
        // Closing the database and setting it up again imitates a restart on the same stored rows.
        MainApplication.getInstance().setupDatabase();
        MessageEndpoints.publishSystemNotice("周末活动", "周末一起来听故事会。");
        MessageCenterActivity again = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        // Only the newly published notice counts as unread; the rows read before the restart stay
        // read.
        Launcher.waitFor(() -> text(again, R.id.message_main_xt_content).equals("1条未读消息"), 5000);
        // For example, with 3 notices listed before, the table now holds 4 rows: the old ones are
        // kept once each, plus the new one.
        assertEquals(listed + 1, MainApplication.getInstance().getDaoSession().getDeviceMessageDao().count());
    }

    /** Tapping a system notice marks its row and opens the notice's page on the server. */
    @Test
    public void aSystemNoticeOpensItsPage() throws Exception {
        Session.signIn("13800000294", "abc123");
        // Index 0 selects the system-notice list.
        MessageContentActivity list = Robolectric.buildActivity(MessageContentActivity.class,
                new Intent().putExtra("index", 0)).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.message_content_recyclerview);
        Launcher.waitFor(() -> rows.getAdapter().getItemCount() > 0, 5000);
        // Lets the RecyclerView bind and lay out its rows before row 0 is clicked.
        Launcher.idle(100);
        click(row(rows, 0));
        WebViewActivity page = (WebViewActivity) open(list);
        String id = String.valueOf(MessageEndpoints.systemNotice(0).getLong("systemNoticeId"));
        Launcher.idle(100);
        assertEquals(StandIns.backend().url() + "api/app/resources/html/systemNotices.html?systemNoticeId=" + id,
                shadowOf((WebView) page.findViewById(R.id.webview_main)).getLastLoadedUrl());
        // The stored row's key is the notice id followed by "xt", for example "7xt" for id 7, and
        // its IsShow is false once the row is tapped.
        assertFalse(MainApplication.getInstance().getDaoSession().getDeviceMessageDao().load(id + "xt").getIsShow());
    }

    /** Job 29: a device notice with a "]" before its first "[" shows in the device list, its bracketed name coloured. */
    @Test
    public void aNoticeWithAStrayClosingBracketIsShown() throws Exception {
        JSONObject user = Session.signIn("13800000299", "abc123");
        String shown = "电量低]请充电[书房故事机]";
        // The notice text contains a "]" before its first "[".
        MessageEndpoints.deviceNotice(user.getString("userId"), "fbox0299", "书房", shown);
        MessageContentActivity list = Robolectric.buildActivity(MessageContentActivity.class,
                new Intent().putExtra("index", 1)).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.message_content_recyclerview);
        Launcher.waitFor(() -> rows.getAdapter().getItemCount() > 0, 5000);
        Launcher.idle(100);
        Spanned row = (Spanned) ((TextView) row(rows, 0).findViewById(R.id.item_message_content_tv)).getText();
        assertEquals(shown, row.toString());
        ForegroundColorSpan[] coloured = row.getSpans(0, row.length(), ForegroundColorSpan.class);
        // Exactly one colour span exists, and it covers the bracketed device name and not the text
        // after the stray "]".
        assertEquals(1, coloured.length);
        assertEquals("[书房故事机]", row.subSequence(row.getSpanStart(coloured[0]), row.getSpanEnd(coloured[0])).toString());
    }

    /** SystemMessageActivity (nothing starts it) shows the notice its intent names. */
    @Test
    public void systemMessageScreenShowsTheNotice() throws Exception {
        Session.signIn("13800000295", "abc123");
        JSONObject notice = MessageEndpoints.systemNotice(0);
        SystemMessageActivity screen = Robolectric.buildActivity(SystemMessageActivity.class,
                new Intent().putExtra("systemNoticeId", notice.getLong("systemNoticeId"))).setup().get();
        Launcher.waitFor(() -> text(screen, R.id.system_message_title).equals(notice.getString("title")), 5000);
        assertEquals(notice.getString("content"), text(screen, R.id.system_message_content));
        // The shown time begins with the first four characters of publishTime followed by "年", so
        // only the year part is checked.
        assertTrue(text(screen, R.id.system_message_time).startsWith(notice.getString("publishTime").substring(0, 4) + "年"));
    }

    /**
     * A pushed device message raises the dot only while the device switch is on: switched off, a
     * device notice arrives and leaves it; switched on again, the next one raises it.
     */
    @Test
    public void theDeviceSwitchDecidesWhetherAPushRaisesTheDot() throws Exception {
        JSONObject user = Session.signIn("13800000296", "abc123");
        DeviceEndpoints.bind(user.getString("userId"), "101", "box0296", "客厅故事机");
        // The device is online before the settings change, so the offline and online pushes below
        // each count as a new notice.
        Device box = new Device("box0296").goOnline();
        devicePage(user, "客厅故事机");
        MessageSettingActivity settings = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        CompoundButton deviceSwitch = (CompoundButton) settings.findViewById(R.id.message_setting_device_sb);
        click(deviceSwitch);
        // One click turns the device switch off.
        assertFalse(deviceSwitch.isChecked());
        listening("storybox/fbox0296/server/family");

        // Clearing the log lets the wait below see only lines written after the offline push.
        ShadowLog.clear();
        box.goOffline();
        // With the switch off no preference changes, so the app's log line for a received device
        // message is the signal to wait for.
        Launcher.waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("device message =")), 5000);
        assertFalse(SharedPrefsUtil.getValue(app, "message_status", false));

        click(deviceSwitch);
        // Requests for the device list are counted again, this time before the second online
        // change, and passed to settle.
        int lists = calls("GET", "/api/app/devices");
        box.goOnline();
        Launcher.waitFor(() -> SharedPrefsUtil.getValue(app, "message_status", false), 5000);
        // Three device notices exist for this user: online, offline, then online again.
        assertEquals(3, notices(user));
        settle(lists);
    }

    /**
     * Counts the device notices whose userId matches the user's; optString gives "" for a missing
     * field, so notices without a userId never match a user who has one.
     */
    private static int notices(JSONObject user) {
        return (int) MessageEndpoints.deviceNotices.stream()
                .filter(n -> n.optString("userId").equals(user.optString("userId"))).count();
    }

    /** Opens one kind of messages from the centre, reads the first row's text, and comes back. */
    private static String firstRow(MessageCenterActivity centre, int kind, int field) throws Exception {
        click(centre.findViewById(kind));
        MessageContentActivity list = (MessageContentActivity) open(centre);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.message_content_recyclerview);
        Launcher.waitFor(() -> rows.getAdapter().getItemCount() > 0, 5000);
        Launcher.idle(100);
        String shown = text(row(rows, 0), field);
        // Finishing the list and resuming the centre lets its counts refresh before the next
        // check.
        list.finish();
        resume(centre);
        return shown;
    }
}
