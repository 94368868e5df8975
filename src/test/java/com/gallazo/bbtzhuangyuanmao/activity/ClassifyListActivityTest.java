package com.gallazo.bbtzhuangyuanmao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;

import com.gallazo.bbtzhuangyuanmao.ContentUi;
import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.MainScreen;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.Session;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.CountDownLatch;

import standin.Backend;
import standin.DeviceEndpoints;
import standin.StandIns;


@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class ClassifyListActivityTest {

    /** Job 15: the classify tab shows the categories; a tag opens its list with a tab per tag of that category. */
    @Test
    public void categoryTagOpensItsTracks() throws Exception {
        Launcher launcher = ContentUi.startSignedIn("13900000015");
        ContentUi.tap(launcher.current, "分类");
        ContentUi.await(launcher.current, "儿歌国学");
        ContentUi.tap(launcher.current, "童话");
        launcher.follow();
        assertTrue(launcher.current instanceof ClassifyListActivity);
        ContentUi.await(launcher.current, "卖火柴的小女孩");
        TabLayout tabs = (TabLayout) launcher.current.findViewById(R.id.classify_list_tab);
        assertEquals(2, tabs.getTabCount());
        assertEquals("童话", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());

        tabs.getTabAt(0).select();
        Launcher.idle(100);
        ContentUi.await(launcher.current, "守株待兔");
    }

    /** Job 15 with the robot: leaving a tag's list before its tracks arrive, the late empty answer finds no page. */
    @Test
    public void robotListLeftBeforeItsTracksArrive() throws Exception {
        JSONObject user = Session.signIn("13900001502", "secret1502");
        DeviceEndpoints.bind(user.getString("userId"), "103", "robot1502", "编程机器人");
        final CountDownLatch left = new CountDownLatch(1);
        // only this robot's 童话 list is held, so the class's other cases keep the stand-in's own answer
        StandIns.backend().onUser("GET", "/api/app/tracks/sourceTags/22/robot1502", (call, u) -> {
            left.await();
            return Backend.envelope(0, "", new JSONObject().put("pages", 0).put("list", new JSONArray()));
        });
        Launcher launcher = MainScreen.open(user);
        ContentUi.tap(launcher.current, "分类");
        ContentUi.tap(launcher.current, "童话");
        launcher.follow();
        Launcher.waitFor(() -> ContentUi.last("/api/app/tracks/sourceTags/22/robot1502") != null, 5000);

        ContentUi.close(launcher.current);
        left.countDown();
        // the app takes the answer in (its own log line), then would show it on the page
        Launcher.waitFor(() -> ShadowLog.getLogsForTag("bbt").stream().anyMatch(l -> l.msg.contains("/tracks/sourceTags/22/robot1502") && l.msg.contains(" 0: ")), 5000);
        Launcher.idle(100);
        assertTrue("the app crashed", ShadowLog.getLogsForTag("CrashHandler").isEmpty());
    }
}
