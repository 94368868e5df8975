/*
 * Tests the play icon on a category row: with the bound StoryBox online, the app posts a demand
 * for the track and the box plays it, while with the box offline the app only shows a toast. Each
 * test records the backend call count before tapping, so ContentUi.called checks only calls made
 * after that point. Both tests reach the row through the same taps: "分类", then "成语", then the list
 * screen opened by follow.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.gallazo.bbtzhuangyuanmao.ContentUi;
import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;
import standin.StoryBox;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class ClassifyTypeFragmentTest {

    /** Job 19: the play icon of a category row asks the stand-in to play it; the box plays it and the row shows it playing. */
    @Test
    public void playIconPlaysTheTrackOnTheBox() throws Exception {
        final StoryBox box = new StoryBox("box1901");
        Launcher launcher = ContentUi.startWithBox("13900000019", box);
        ContentUi.tap(launcher.current, "分类");
        ContentUi.tap(launcher.current, "成语");
        launcher.follow();
        final View row = ContentUi.rowOf(ContentUi.await(launcher.current, "井底之蛙"));
        int from = StandIns.backend().calls.size();
        // The left icon of the row is the play control.
        row.findViewById(R.id.widget_item_iv_left).performClick();

        // Track 1002 is the tapped story; the box must both select it and report "playing".
        Launcher.waitFor(() -> box.trackId() == 1002 && "playing".equals(box.playStatus), 5000);
        // The demand path carries the category tag 21, the track 1002 and the box id.
        assertTrue(ContentUi.called(from, "POST /api/app/tracks/demand/sourceTags/21/1002/box1901"));
        // 22 tracks means the box was given the whole category list, not just the tapped story.
        assertEquals(22, box.tracks.size());
        Launcher.waitFor(() -> row.findViewById(R.id.widget_item_iv).getVisibility() == View.VISIBLE, 5000);
        box.goOffline();
    }

    /** A box gone offline is not asked to play: the app says so and sends nothing. */
    @Test
    public void offlineBoxIsNotAskedToPlay() throws Exception {
        final StoryBox box = new StoryBox("box1902");
        Launcher launcher = ContentUi.startWithBox("13900000119", box);
        box.goOffline();
        // Waits until the app itself regards the device as unreachable, so the tap below meets the
        // offline branch rather than a stale online state.
        Launcher.waitFor(() -> !Utils.isCanNetDevice(false), 10000);
        ContentUi.tap(launcher.current, "分类");
        ContentUi.tap(launcher.current, "成语");
        launcher.follow();
        View row = ContentUi.rowOf(ContentUi.await(launcher.current, "井底之蛙"));
        int from = StandIns.backend().calls.size();
        int commands = box.received().size();
        row.findViewById(R.id.widget_item_iv_left).performClick();
        Launcher.idle(500);
        assertEquals("设备已离线，请检查设备网络", ShadowToast.getTextOfLatestToast());
        assertFalse(ContentUi.called(from, "POST /api/app/tracks/demand/sourceTags/21/1002/box1902"));
        // Comparing the box's command count before and after shows that nothing reached the
        // device.
        assertEquals(commands, box.received().size());
    }
}
