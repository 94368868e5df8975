package com.gallazo.bbtzhuangyuanmao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.Clips;
import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.RobotRig;
import com.gallazo.bbtzhuangyuanmao.ShadowAdapterConnection;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Scanner;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class, shadows = ShadowAdapterConnection.class)
public class RobotActivityTest {
    /**
     * Each test must assign this before anything can fail, since switchOff dereferences it.
     */
    private RobotRig rig;

    @After
    public void switchOff() {
        rig.robot.powerOff();
    }

    /** Job 34: the Blockly page of the user loads from the backend and its blocks reach the robot. */
    @Test
    public void blocklyPageProgramsTheRobot() throws Exception {
        rig = new RobotRig("13800003401");
        rig.home();
        Activity robotScreen = rig.module("我的机器人");
        WebView web = (WebView) robotScreen.findViewById(R.id.robot_webview);
        Launcher.idle(100);
        // On opening, the screen sends "M228 0" to the robot before the page does anything.
        assertEquals(Collections.singletonList("M228 0"), rig.robot.take());

        String url = shadowOf(web).getLastLoadedUrl();
        // The page URL carries the user's id and token as query parameters, joined by "&&" as
        // written.
        assertEquals(StandIns.backend().url() + "blockly/index.html?userId=" + rig.user.getString("userId")
                + "&&token=" + rig.user.getString("token"), url);
        assertTrue(read(url).contains("我的程序"));

        bridge(web, "OCSend", "M200 0 150");
        bridge(web, "OCSend", "M221 5");
        // "哆" is not passed to the robot; it opens the "music_do" clip, so only the first two
        // calls reach the robot.
        bridge(web, "OCSend", "哆");
        Launcher.idle(100);
        assertEquals(Arrays.asList("M200 0 150", "M221 5"), rig.robot.take());
        assertEquals(Collections.singletonList("music_do"), Clips.opened);

        // A report from the robot reaches the page as a bbt_touch JavaScript call carrying the
        // report text.
        rig.robot.report("T:1");
        Launcher.idle(100);
        assertEquals("javascript:bbt_touch('T:1')", shadowOf(web).getLastLoadedUrl());

        bridge(web, "appOCBack", null);
        assertTrue(robotScreen.isFinishing());
    }

    /** The robot switched off: the page's screen says the link is lost, and writes are reported failed. */
    @Test
    public void robotSwitchedOffIsReported() throws Exception {
        // Logs are captured so that the failed write can be found later under the "===>>>" tag.
        ShadowLog.setCaptureLogsEnabled(true);
        rig = new RobotRig("13800003402");
        // The speaker is paired and the link set up before the activity is built directly,
        // skipping the home screen.
        rig.robot.pairSpeaker();
        rig.link();
        RobotActivity robotScreen = Robolectric.buildActivity(RobotActivity.class).setup().get();
        WebView web = (WebView) robotScreen.findViewById(R.id.robot_webview);
        Launcher.idle(100);
        // Discards the commands sent on opening, so the later emptiness check sees only the write
        // attempted after power off.
        rig.robot.take();

        rig.robot.powerOff();
        Launcher.idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog).contains("蓝牙连接已断开"));

        bridge(web, "OCSend", "M200 0 150");
        Launcher.idle(100);
        assertTrue(rig.robot.take().isEmpty());
        boolean failed = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("===>>>")) {
            failed |= "BleWriteResponse failed".equals(item.msg);
        }
        assertTrue(failed);
    }

    /** Calls the page's bridge (App) as the page's script does. */
    private static void bridge(WebView web, String name, String arg) throws Exception {
        Object app = shadowOf(web).getJavascriptInterface("App");
        // A null argument selects the no-argument method, otherwise the one taking a String.
        // setAccessible allows the call even if the bridge class is not public.
        Method method = arg == null ? app.getClass().getMethod(name) : app.getClass().getMethod(name, String.class);
        method.setAccessible(true);
        if (arg == null) {
            method.invoke(app);
        } else {
            method.invoke(app, arg);
        }
    }

    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The "\\A" delimiter makes next() return the whole stream as one token. An empty
            // stream makes next() throw NoSuchElementException.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    private static String texts(Dialog dialog) {
        StringBuilder all = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), all);
        return all.toString();
    }

    /**
     * Walks the view tree depth first, appending each TextView's text followed by a newline.
     */
    private static void collect(android.view.View view, StringBuilder all) {
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), all);
            }
        }
    }
}
