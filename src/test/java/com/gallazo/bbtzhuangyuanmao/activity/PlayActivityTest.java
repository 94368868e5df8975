package com.gallazo.bbtzhuangyuanmao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.ContentUi;
import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import standin.Backend;
import standin.StandIns;
import standin.StoryBox;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class PlayActivityTest {

    /**
     * Job 20 (after job 19 from an album): the player shows what the box plays; its next, pause,
     * queue and repeat-mode controls reach the box, whose answers the player shows.
     */
    @Test
    public void playerControlsTheBox() throws Exception {
        final StoryBox box = new StoryBox("box2001");
        Launcher launcher = ContentUi.startWithBox("13900000020", box);
        ContentUi.tap(launcher.current, "成语故事");
        launcher.follow();
        View row = ContentUi.rowOf(ContentUi.await(launcher.current, "守株待兔"));
        int from = StandIns.backend().calls.size();
        row.findViewById(R.id.widget_item_iv_left).performClick();
        Launcher.waitFor(() -> box.trackId() == 1001 && "playing".equals(box.playStatus), 5000);
        assertTrue(ContentUi.called(from, "POST /api/app/tracks/demand/trackLists/101/1001/box2001"));

        launcher.current.findViewById(R.id.album_details_bottom_iv).performClick();
        launcher.follow();
        final PlayActivity player = (PlayActivity) launcher.current;
        final TextView title = (TextView) player.findViewById(R.id.play_title_name);
        Launcher.waitFor(() -> "守株待兔".equals(title.getText().toString()), 5000);
        // the screen asks for the current track twice; both answers are in before the user goes on
        ContentUi.settle(300);
        // the box says it plays a track that has no cover: the player takes it in and goes on
        long seen = switches();
        box.publish("storybox/fbox2001/server/family", Backend.envelope(0, "", new JSONObject().put("deviceId", "box2001")
                .put("tracks", new JSONArray().put(new JSONObject().put("trackId", 1001).put("trackName", "守株待兔")))).toString());
        Launcher.waitFor(() -> switches() > seen, 5000);

        player.findViewById(R.id.play_right).performClick();
        Launcher.waitFor(() -> "井底之蛙".equals(title.getText().toString()), 5000);
        assertEquals(1002, box.trackId());

        player.findViewById(R.id.play_start).performClick();
        Launcher.waitFor(() -> "paused".equals(box.playStatus), 5000);
        assertEquals("pause", box.received().get(box.received().size() - 1).getString("cmd"));

        player.findViewById(R.id.play_list_cia_tv).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final ListView queue = (ListView) popup.getContentView().findViewById(R.id.popup_play_list_lv);
        Launcher.waitFor(() -> queue.getAdapter().getCount() == 22, 5000);
        queue.performItemClick(null, 3, 3);
        Launcher.waitFor(() -> box.trackId() == 1004 && "画蛇添足".equals(title.getText().toString()), 5000);
        assertTrue(ContentUi.called(from, "PUT /api/app/playingTracks/current/devices/box2001"));

        popup.getContentView().findViewById(R.id.popup_play_list_random_ll).performClick();
        Launcher.waitFor(() -> "repeat one".equals(box.mode), 5000);
        assertEquals("单曲循环", ((TextView) popup.getContentView().findViewById(R.id.popup_play_list_mode_tv)).getText().toString());
        box.goOffline();
    }

    /** Job 20: with nothing queued on the box (its queue reply has no tracks), the player opens without crashing. */
    @Test
    public void playerOpensForAnEmptyBox() throws Exception {
        final StoryBox box = new StoryBox("box2002");
        Launcher launcher = ContentUi.startWithBox("13900002002", box);
        launcher.current.findViewById(R.id.main_center_iv).performClick();
        launcher.follow();
        PlayActivity player = (PlayActivity) launcher.current;
        // the player logs the queue reply as it takes it in, then fills its queue from it
        Launcher.waitFor(() -> ShadowLog.getLogsForTag("bbt").stream().anyMatch(l -> l.msg.startsWith("PlayActivity  getCurrPlayList")), 5000);
        assertTrue("the player crashed", ShadowLog.getLogsForTag("CrashHandler").isEmpty());
        assertTrue(ContentUi.shows(player, "正在播放"));
        box.goOffline();
    }

    /** How many switch messages the player has taken in (its own log line). */
    private static long switches() {
        return ShadowLog.getLogsForTag("bbt").stream().filter(l -> l.msg.startsWith("switchMessageBean.getTracks().size()")).count();
    }
}
