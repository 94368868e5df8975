package com.gallazo.bbtzhuangyuanmao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;

import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.MainScreen;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.Session;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.MineEndpoints;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class FeedBackActivityTest {

    /** Job 42: Mine → help → a device type opens its help page; Mine → feedback → a device type → the advice reaches the backend. */
    @Test
    public void helpPageAndFeedbackPerDeviceType() throws Exception {
        JSONObject user = Session.signIn("13800004201", "secret42");
        Launcher launcher = MainScreen.open(user);
        Activity main = launcher.current;
        main.findViewById(R.id.main_deviceTabImg).performClick();
        Launcher.idle(0);

        main.findViewById(R.id.mine_user_help).performClick();
        launcher.follow();
        clickFirstDeviceType(launcher.current);
        launcher.follow();
        WebView page = (WebView) launcher.current.findViewById(R.id.webview_main);
        assertEquals(StandIns.backend().url() + "api/app/resources/html/helpList.html?deviceTypeId=101",
                shadowOf(page).getLastLoadedUrl());

        launcher.current = main;
        main.findViewById(R.id.mine_feed_back).performClick();
        launcher.follow();
        clickFirstDeviceType(launcher.current);
        final Activity feedback = launcher.follow();
        assertTrue(feedback instanceof FeedBackActivity);
        ((EditText) feedback.findViewById(R.id.feed_back_edit)).setText("故事机的声音有点小，希望可以调大");
        feedback.findViewById(R.id.feed_back_commit).performClick();
        Launcher.waitFor(feedback::isFinishing, 5000);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        JSONObject advice = MineEndpoints.ADVICES.get(MineEndpoints.ADVICES.size() - 1);
        assertEquals(user.getString("userId"), advice.getString("userId"));
        assertEquals("101", advice.getString("deviceTypeId"));
        assertEquals("故事机的声音有点小，希望可以调大", advice.getString("adviceContent"));
    }

    /** An empty or too short feedback is caught by the screen and nothing is sent. */
    @Test
    public void emptyOrShortFeedbackIsNotSent() throws Exception {
        Session.signIn("13800004202", "secret42");
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class,
                new Intent().putExtra("feedback_flag", "101")).setup().get();
        int calls = StandIns.backend().calls.size();
        screen.findViewById(R.id.feed_back_commit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        Launcher.idle(0);
        ((EditText) screen.findViewById(R.id.feed_back_edit)).setText("声音太小了");
        screen.findViewById(R.id.feed_back_commit).performClick();
        assertEquals("反馈内容不能少于10个字", ShadowToast.getTextOfLatestToast());
        Launcher.idle(500);
        for (Backend.Call call : StandIns.backend().calls.subList(calls, StandIns.backend().calls.size())) {
            assertTrue(call.path, !call.path.startsWith("/api/app/advices"));
        }
    }

    private static void clickFirstDeviceType(Activity list) throws Exception {
        final RecyclerView types = (RecyclerView) list.findViewById(R.id.device_list_recyclerview);
        Launcher.waitFor(() -> types.getAdapter().getItemCount() == 5, 5000);
        types.measure(0, 0);
        types.layout(0, 0, 1080, 1920);
        types.getChildAt(0).performClick();
    }
}
