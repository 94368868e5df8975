/*
 * Checks the timed-message screen. A phrase, a typed text and a recording made by holding a button
 * must each become the last timelyMessage of a Device from FamilyHome. Sending with empty text, or
 * to an offline device, must instead show a bottom toast and make no POST. Both tests open the
 * screen through FamilyHome.openModule after signing in.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.FamilyHome;
import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.Session;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.Device;
import standin.DeviceEndpoints;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class TimelyMessageActivityTest {

    /** The text of the last toast shown at the bottom (Utils.showToast). */
    static String bottomToast() {
        // Throws NullPointerException if no toast has been shown yet, because getLatestToast then
        // returns null.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.bottom_tv)).getText().toString();
    }

    /** Job 28: a common phrase, a typed text and a recorded voice reach the device to be spoken. */
    @Test
    public void phraseTextAndVoiceReachTheDevice() throws Exception {
        JSONObject me = Session.signIn("13800002801", "pw2801");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        final Device box = FamilyHome.box(me, "box2801", "客厅故事机");
        Activity screen = FamilyHome.openModule(me, "定时信息").current;
        final RecyclerView phrases = (RecyclerView) screen.findViewById(R.id.baby_tell_me_lv);
        // Waits for the three common phrases to appear as rows.
        Launcher.waitFor(() -> phrases.getChildCount() == 3, 5000);
        EditText input = (EditText) screen.findViewById(R.id.et_sendmessage);

        // Tapping the second phrase is expected to copy its text into the input box.
        phrases.getChildAt(1).performClick();
        assertEquals("宝贝，该睡觉啦", input.getText().toString());
        screen.findViewById(R.id.btn_send).performClick();
        Launcher.waitFor(() -> box.last("timelyMessage") != null, 5000);
        assertEquals("宝贝，该睡觉啦", box.last("timelyMessage").getString("message"));
        // The box is expected to be cleared once the send succeeds.
        Launcher.waitFor(() -> input.getText().length() == 0, 5000);
        assertEquals("发送成功！", bottomToast());

        input.setText("爸爸马上到家");
        screen.findViewById(R.id.btn_send).performClick();
        // optString returns an empty string instead of throwing, which keeps the wait running
        // while the earlier message is still the last one.
        Launcher.waitFor(() -> "爸爸马上到家".equals(box.last("timelyMessage").optString("message")), 5000);

        // Switches the input area to the hold-to-talk button.
        screen.findViewById(R.id.ivPopUp).performClick();
        View button = screen.findViewById(R.id.btn_rcd);
        int[] at = new int[2];
        // The touch goes to the activity in window coordinates, 5 px inside the button's top-left
        // corner.
        button.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
        // Real-time sleep for the recorder, then an idle so the main looper catches up before the
        // release.
        Thread.sleep(1500);
        Launcher.idle(1500);
        // UP keeps the original downTime, so the gesture spans about 1.5 s.
        screen.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
        Launcher.waitFor(() -> box.last("timelyMessage").has("voiceUrl"), 5000);
        byte[] wav = FamilyHome.fetch(box.last("timelyMessage").getString("voiceUrl"));
        // a WAV header and about 1.5 s of 16 kHz 16-bit mono sound
        assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
        // 16000 samples per second times 2 bytes times 1.5 s is 48000 bytes; the 40000 bound
        // leaves room for a shorter take.
        assertTrue(wav.length > 40000);
        box.goOffline();
    }

    /** Nothing is sent when the text is empty (the screen's own check) or the device is offline. */
    @Test
    public void emptyTextOrOfflineDeviceSendsNothing() throws Exception {
        JSONObject me = Session.signIn("13800002811", "pw2811");
        // The device is bound to the user but never brought online, so the screen is expected to
        // report it offline.
        DeviceEndpoints.bind(me.getString("userId"), "101", "box2811", "没开机的故事机");
        Activity screen = FamilyHome.openModule(me, "定时信息").current;
        // Size of the call log before the two sends; only later calls are checked.
        int calls = StandIns.backend().calls.size();

        // This first tap is made with the box still empty.
        screen.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入要发送的消息", bottomToast());
        ((EditText) screen.findViewById(R.id.et_sendmessage)).setText("宝贝早点睡");
        screen.findViewById(R.id.btn_send).performClick();
        assertEquals("设备不在线", bottomToast());
        Launcher.idle(500);
        // Any POST after the screen opened fails the test, with the call's path as the message.
        for (Backend.Call call : StandIns.backend().calls.subList(calls, StandIns.backend().calls.size())) {
            assertFalse(call.path, call.method.equals("POST"));
        }
    }
}
