/*
 * Drives the app under Robolectric through one user journey with a signed-in story box. Tracks are
 * played on the box from an album, one is made a favourite and added to a song list, and the
 * history, favourites and song-list screens are then checked against what ContentEndpoints keeps
 * for box2201. All steps share one Launcher, whose current field is set back to the main activity
 * before each tap on the main screen. Each wait polls the box or the endpoint record until it
 * catches up, for at most 5000 ms.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gallazo.bbtzhuangyuanmao.ContentUi;
import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import standin.ContentEndpoints;
import standin.StandIns;
import standin.StoryBox;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class CommonActivityTest {

    /**
     * Waits until a row showing the title appears on the screen, then returns the row view that
     * holds it, so callers can click the row or find its child buttons.
     */
    private static View row(Activity screen, String title) throws Exception {
        return ContentUi.rowOf(ContentUi.await(screen, title));
    }

    /**
     * Job 22: what the box played is its history (one removed by editing), a favourite made on the
     * album is listed, and a track added to a song list is in it and plays from there.
     */
    @Test
    public void historyFavouritesAndSongLists() throws Exception {
        final StoryBox box = new StoryBox("box2201");
        final ContentEndpoints.Box kept = ContentEndpoints.box("box2201");
        Launcher launcher = ContentUi.startWithBox("13900000022", box);
        Activity main = launcher.current;
        ContentUi.tap(main, "成语故事");
        launcher.follow();
        Activity album = launcher.current;
        row(album, "守株待兔").findViewById(R.id.widget_item_iv_left).performClick();
        // Playing is asynchronous, so the box is polled for the first track before the second is
        // played; this keeps the two history entries in order.
        Launcher.waitFor(() -> box.trackId() == 1001, 5000);
        row(album, "井底之蛙").findViewById(R.id.widget_item_iv_left).performClick();
        // After two plays there are two history entries, and 井底之蛙 is the newest; it is the one
        // removed below.
        Launcher.waitFor(() -> box.trackId() == 1002 && kept.history.size() == 2, 5000);

        // The row is tapped before its favourite button is clicked, and idle(0) runs the UI work
        // that the tap queued.
        row(album, "守株待兔").performClick();
        Launcher.idle(0);
        row(album, "守株待兔").findViewById(R.id.widget_item_cit_faves).performClick();
        Launcher.waitFor(() -> kept.favourites.contains(1001), 5000);
        // the list gives the add button its row's position as id: it is the one after the playing mark
        View mark = row(album, "守株待兔").findViewById(R.id.widget_item_iv);
        ViewGroup line = (ViewGroup) mark.getParent();
        line.getChildAt(line.indexOfChild(mark) + 1).performClick();
        PopupWindow lists = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final ListView choice = (ListView) lists.getContentView().findViewById(R.id.lv_popup_title);
        // The popup list is filled from the backend, so two entries are awaited before the first
        // is chosen at position 0.
        Launcher.waitFor(() -> choice.getAdapter().getCount() == 2, 5000);
        choice.performItemClick(null, 0, 0);
        // Takes the first song-list id kept for the box; the request path checked at the end is
        // built from this id.
        final int songList = kept.songListNames.keySet().iterator().next();
        Launcher.waitFor(() -> kept.songLists.get(songList).contains(1001), 5000);
        album.finish();

        ((TabLayout) main.findViewById(R.id.device_list_tab)).getTabAt(0).select();
        // launcher.current still points to the finished album, so it is set back to main before
        // tapping; follow then moves it to the screen that was started.
        launcher.current = main;
        ContentUi.tap(main, "需求预约");
        launcher.follow();
        ContentUi.await(launcher.current, "守株待兔");
        View newest = row(launcher.current, "井底之蛙");
        ContentUi.tap(launcher.current, "编辑");
        newest.findViewById(R.id.checkbox_operate_data).performClick();
        launcher.current.findViewById(R.id.btn_demand_history_remove).performClick();
        // After the removal, only 1001 is left in the history, because only the newest entry was
        // checked.
        Launcher.waitFor(() -> kept.history.equals(Arrays.asList(1001)), 5000);
        Launcher.idle(100);
        assertFalse(ContentUi.shows(launcher.current, "井底之蛙"));
        launcher.current.finish();

        launcher.current = main;
        ContentUi.tap(main, "宝贝所想");
        launcher.follow();
        ContentUi.await(launcher.current, "守株待兔");
        launcher.current.finish();

        launcher.current = main;
        ContentUi.tap(main, "宝贝歌单");
        launcher.follow();
        // 共1首 shows that the list holds the one track added above.
        ContentUi.await(launcher.current, "共1首");
        ContentUi.tap(launcher.current, "宝宝最爱");
        launcher.follow();
        // The backend call count is recorded here so that called only searches requests made after
        // this point.
        int from = StandIns.backend().calls.size();
        row(launcher.current, "守株待兔").findViewById(R.id.material_item_img).performClick();
        Launcher.waitFor(() -> box.trackId() == 1001 && box.type == 3, 5000);
        // The checked path joins the song-list id, the track id and the box id.
        assertTrue(ContentUi.called(from, "POST /api/app/tracks/demand/deviceSongLists/" + songList + "/1001/box2201"));
        // Ends the box's connection once the checks are done.
        box.goOffline();
    }
}
