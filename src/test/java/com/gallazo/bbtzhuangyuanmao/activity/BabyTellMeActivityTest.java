/*
 * Runs the chat screen between family and device. FamilyEndpoints keeps the records per device id.
 * Text is sent with btn_send, and voice is recorded by holding btn_rcd under the PhoneRecorder
 * shadow. What the device says arrives on the device's family topic. hold builds raw down and up
 * touch events and sends them to the activity, so the recording gesture goes through the screen's
 * own touch handling.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.FamilyHome;
import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.PhoneRecorder;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.Session;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;
import com.gallazo.bbtzhuangyuanmao.bean.ChatMessageBean;
import com.gallazo.bbtzhuangyuanmao.utils.SharedPrefsUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.Backend;
import standin.FamilyEndpoints;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class, shadows = PhoneRecorder.class)
public class BabyTellMeActivityTest {

    /**
     * Records for one device, newest first: the tests read index 0 right after each send.
     */
    private static List<JSONObject> records(String deviceId) {
        return FamilyEndpoints.chats.get(deviceId);
    }

    /**
     * Text of the i-th message shown in the chat list.
     */
    private static String shown(ListView list, int i) {
        return ((ChatMessageBean) list.getAdapter().getItem(i)).getRecorddata();
    }

    /** Holds the record button for a while, as a finger would. */
    static void hold(Activity screen, View button, long millis) throws Exception {
        // A plain hold, letting go where the finger went down.
        hold(screen, button, millis, 0);
    }

    /** Holds the record button, then lets go after sliding the finger down by slide pixels. */
    static void hold(Activity screen, View button, long millis, int slide) throws Exception {
        // The touch lands 5 px inside the button's top-left corner in window coordinates. The up
        // event is moved down by slide pixels; 0 means a plain release.
        int[] at = new int[2];
        button.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
        // Waits both in real time and on the main looper for millis, so the gap between down and
        // up lasts that long.
        Thread.sleep(millis);
        Launcher.idle(millis);
        screen.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                at[0] + 5, at[1] + 5 + slide, 0));
        Launcher.idle(100);
    }

    /** Job 25: the chat's records are listed, text and voice go to it, what the device says arrives on the family topic. */
    @Test
    public void textAndVoiceAreSentAndTheDeviceAnswers() throws Exception {
        JSONObject me = Session.signIn("13800002501", "pw2501");
        // Recording needs RECORD_AUDIO, so it is granted before the chat opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        FamilyHome.box(me, "box2501", "宝贝的故事机");
        // The device message is stored before the screen opens, so the first load lists exactly
        // one message.
        FamilyEndpoints.deviceSays("box2501", "早上好");
        Launcher launcher = FamilyHome.openModule(me, "宝贝说说");
        final Activity chat = launcher.current;
        final ListView list = (ListView) chat.findViewById(R.id.baby_tell_me_lv);
        Launcher.waitFor(() -> list.getAdapter().getCount() == 1, 5000);
        assertEquals("早上好", shown(list, 0));
        // Waits until the chat subscribes to the family topic of box2501; messages sent before
        // that would not arrive live.
        FamilyHome.listening("storybox/fbox2501/server/family");

        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("宝贝晚安");
        chat.findViewById(R.id.btn_send).performClick();
        // Two records: the device's earlier message and the new text, with the text at index 0.
        Launcher.waitFor(() -> records("box2501").size() == 2, 5000);
        JSONObject text = records("box2501").get(0);
        assertEquals("宝贝晚安", text.getString("recorddata"));
        assertEquals(me.getString("userId"), text.getJSONObject("familymember").getString("userid"));
        // The sent text is only checked once its row's status reaches 0.
        Launcher.waitFor(() -> list.getAdapter().getCount() == 2
                && ((ChatMessageBean) list.getAdapter().getItem(1)).getStatus() == 0, 5000);

        FamilyEndpoints.deviceSays("box2501", "我想妈妈了");
        Launcher.waitFor(() -> list.getAdapter().getCount() == 3, 5000);
        assertEquals("我想妈妈了", shown(list, 2));

        // ivPopUp switches input to the record button.
        chat.findViewById(R.id.ivPopUp).performClick();
        // A 1500 ms hold is over one second, so it is sent as a voice record of type value 4.
        hold(chat, chat.findViewById(R.id.btn_rcd), 1500);
        Launcher.waitFor(() -> records("box2501").size() == 4, 5000);
        JSONObject voice = records("box2501").get(0);
        assertEquals(4, voice.getJSONObject("recordtype").getInt("value"));
        // The uploaded file's first six bytes are checked against the AMR header.
        assertEquals("#!AMR\n", new String(FamilyHome.fetch(voice.getString("voiceurl")), 0, 6, "US-ASCII"));
        Launcher.waitFor(() -> list.getAdapter().getCount() == 4
                && ((ChatMessageBean) list.getAdapter().getItem(3)).getStatus() == 0, 5000);
    }

    /**
     * What is not sent: an empty text (dropped without a word), a recording under one second, a
     * recording cancelled by sliding down. What is not shown: a message of another device's family.
     */
    @Test
    public void nothingEmptyShortOrCancelledIsSentAndOtherFamiliesStayOut() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        JSONObject me = Session.signIn("13800002511", "pw2511");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        FamilyHome.box(me, "box2511", "客厅故事机");
        FamilyHome.box(me, "box2512", "外婆家的故事机");
        final Activity chat = FamilyHome.openModule(me, "宝贝说说").current;
        final ListView list = (ListView) chat.findViewById(R.id.baby_tell_me_lv);
        FamilyHome.listening("storybox/fbox2511/server/family");
        FamilyHome.listening("storybox/fbox2512/server/family");
        // Calls are counted from here so the final loop checks only requests made by this test.
        int calls = StandIns.backend().calls.size();

        // Sending with empty text, a 500 ms hold and a 1200 ms hold slid 300 px down must each
        // leave the list empty.
        chat.findViewById(R.id.btn_send).performClick();
        chat.findViewById(R.id.ivPopUp).performClick();
        hold(chat, chat.findViewById(R.id.btn_rcd), 500);
        hold(chat, chat.findViewById(R.id.btn_rcd), 1200, 300);
        assertEquals(0, list.getAdapter().getCount());

        // message_status is cleared so that, once it turns true, the other device's message is
        // known to have arrived before this list is checked.
        SharedPrefsUtil.putValue(app, "message_status", false);
        FamilyEndpoints.deviceSays("box2512", "外婆想你了");
        Launcher.waitFor(() -> SharedPrefsUtil.getValue(app, "message_status", false), 5000);
        FamilyEndpoints.deviceSays("box2511", "我在客厅");
        Launcher.waitFor(() -> list.getAdapter().getCount() > 0, 5000);
        // The idle gives any stray message time to show before the count is checked; only the
        // current device's message may be listed.
        Launcher.idle(500);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("我在客厅", shown(list, 0));
        // No chat-record POST was made during the test, so nothing empty, short or cancelled was
        // sent.
        for (Backend.Call call : StandIns.backend().calls.subList(calls, StandIns.backend().calls.size())) {
            assertFalse(call.path, call.method.equals("POST") && call.path.contains("familyChatRecords"));
        }
    }
}
