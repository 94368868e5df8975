/*
 * Plays album, category and search tracks through MusicService from the app's screens, and checks
 * both the service's playing flag and which stream URL the media player opened. Before each test,
 * mediaHost installs a media-info provider that records every requested DataSource in streamed, so
 * the last entry is the latest stream opened. stream(trackId) builds the URL that entry is
 * compared with. Two tests bind a programming robot through DeviceEndpoints and wait until it is
 * the current device before tapping content, because the robot lists and RobotPlayActivity are
 * what they check. The third starts signed in and checks that closing an album stops its preview.
 */
package com.gallazo.bbtzhuangyuanmao.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.ContentUi;
import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.MainScreen;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.Session;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;
import com.gallazo.bbtzhuangyuanmao.activity.RobotPlayActivity;
import com.gallazo.bbtzhuangyuanmao.activity.RobotSearchDateActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import standin.DeviceEndpoints;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class MusicServiceTest {

    /** The streams the phone opened, in order; each is a three-minute track from the media host. */
    private final List<DataSource> streamed = new ArrayList<>();

    /**
     * Robolectric asks this provider for every data source a shadowed MediaPlayer is given, so
     * recording here captures each stream the app opens in this test.
     */
    @Before
    public void mediaHost() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                streamed.add(source);
                // 180000 ms is a three-minute duration; 100 ms is the preparation delay, which the
                // idle(200) calls after each play tap outlast.
                return new ShadowMediaPlayer.MediaInfo(180000, 100);
            }
        });
    }

    /**
     * Expected URL: the backend's base URL, then files/, the track id and .mp3; for 1001 it ends
     * in files/1001.mp3.
     */
    private static DataSource stream(int trackId) {
        return DataSource.toDataSource(StandIns.backend().url() + "files/" + trackId + ".mp3");
    }

    /** Job 21: with the programming robot the album plays on the phone; the robot player shows it and its next and pause act on the phone. */
    @Test
    public void robotAlbumPlaysOnThePhone() throws Exception {
        JSONObject user = Session.signIn("13900000021", "secret21");
        DeviceEndpoints.bind(user.getString("userId"), "103", "robot2101", "编程机器人");
        Launcher launcher = MainScreen.open(user);
        // Content is tapped only after the bound robot is the app's current device, so the album
        // and player screens below belong to the robot.
        Launcher.waitFor(() -> "robot2101".equals(MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId()), 5000);
        ContentUi.tap(launcher.current, "成语故事");
        launcher.follow();
        Activity album = launcher.current;
        // Tapping the row's left icon starts playback; streamed must end with track 1001, the one
        // just tapped.
        ContentUi.rowOf(ContentUi.await(album, "守株待兔")).findViewById(R.id.widget_item_iv_left).performClick();
        Launcher.idle(200);
        assertTrue(MusicService.instance().getIsPlaying());
        assertEquals(stream(1001), streamed.get(streamed.size() - 1));

        album.findViewById(R.id.album_details_bottom_iv).performClick();
        launcher.follow();
        assertTrue(launcher.current instanceof RobotPlayActivity);
        final TextView title = (TextView) launcher.current.findViewById(R.id.play_title_name);
        assertEquals("守株待兔", title.getText().toString());

        // The next button moves on to track 1002 in both the title and the newly opened stream,
        // and playback continues without a new tap.
        launcher.current.findViewById(R.id.play_right).performClick();
        Launcher.idle(200);
        assertEquals("井底之蛙", title.getText().toString());
        assertEquals(stream(1002), streamed.get(streamed.size() - 1));
        assertTrue(MusicService.instance().getIsPlaying());

        // With a track playing, play_start acts as pause, so after one idle the service no longer
        // reports playing.
        launcher.current.findViewById(R.id.play_start).performClick();
        Launcher.idle(0);
        assertFalse(MusicService.instance().getIsPlaying());
    }

    /** With the programming robot, category and search results are robot lists that play on the phone. */
    @Test
    public void robotCategoryAndSearchPlayOnThePhone() throws Exception {
        JSONObject user = Session.signIn("13900000221", "secret21");
        DeviceEndpoints.bind(user.getString("userId"), "103", "robot2102", "编程机器人");
        Launcher launcher = MainScreen.open(user);
        Activity main = launcher.current;
        Launcher.waitFor(() -> "robot2102".equals(MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId()), 5000);
        ContentUi.tap(main, "分类");
        ContentUi.tap(main, "童话");
        launcher.follow();
        ContentUi.rowOf(ContentUi.await(launcher.current, "拇指姑娘")).findViewById(R.id.widget_item_iv_left).performClick();
        Launcher.idle(200);
        assertEquals(stream(1103), streamed.get(streamed.size() - 1));
        assertTrue(MusicService.instance().getIsPlaying());
        ContentUi.close(launcher.current);

        // After the category screen closes, the launcher's current activity is pointed back at
        // main by hand, so that follow() starts from the main screen again.
        launcher.current = main;
        main.findViewById(R.id.leftImg).performClick();
        launcher.follow();
        EditText box = (EditText) launcher.current.findViewById(R.id.edittext);
        // Focus is set both on the view and on the shadow activity, so the Enter key event below
        // is handled by the search box.
        box.requestFocus();
        shadowOf(launcher.current).setCurrentFocus(box);
        box.setText("儿歌");
        // Only the ACTION_DOWN of Enter is sent; it submits the query "儿歌" and must open
        // RobotSearchDateActivity.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        launcher.follow();
        assertTrue(launcher.current instanceof RobotSearchDateActivity);
        ContentUi.rowOf(ContentUi.await(launcher.current, "两只老虎")).findViewById(R.id.widget_item_iv_left).performClick();
        Launcher.idle(200);
        assertEquals(stream(1202), streamed.get(streamed.size() - 1));
        assertTrue(MusicService.instance().getIsPlaying());
    }

    /** A track heard as a preview on an album stops when the album screen closes (its broadcast reaches the service). */
    @Test
    public void previewStopsWhenItsScreenCloses() throws Exception {
        Launcher launcher = ContentUi.startSignedIn("13900000121");
        ContentUi.tap(launcher.current, "成语故事");
        launcher.follow();
        Activity album = launcher.current;
        View row = ContentUi.rowOf(ContentUi.await(album, "井底之蛙"));
        row.performClick();
        Launcher.idle(0);
        // The row's audition button starts a preview of track 1002; the earlier row click alone is
        // not asserted to play anything.
        ContentUi.rowOf(ContentUi.await(album, "井底之蛙")).findViewById(R.id.widget_item_audition).performClick();
        Launcher.idle(200);
        assertTrue(MusicService.instance().getIsPlaying());
        assertEquals(stream(1002), streamed.get(streamed.size() - 1));
        final View time = ContentUi.rowOf(ContentUi.await(album, "井底之蛙")).findViewById(R.id.widget_item_cur_time);
        // While the preview plays, the row's current-time view must be visible.
        assertEquals(View.VISIBLE, time.getVisibility());

        // Closing the album screen must stop the service at once, since no idle comes between the
        // close and the check.
        ContentUi.close(album);
        assertFalse(MusicService.instance().getIsPlaying());
    }
}
