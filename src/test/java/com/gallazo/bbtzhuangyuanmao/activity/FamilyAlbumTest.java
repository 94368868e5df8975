package com.gallazo.bbtzhuangyuanmao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import com.gallazo.bbtzhuangyuanmao.FamilyHome;
import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.Session;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.FamilyEndpoints;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class FamilyAlbumTest {

    private static boolean stored(String photoUrl) {
        for (JSONObject p : FamilyEndpoints.photos) {
            if (p.optString("photoUrl").equals(photoUrl)) {
                return true;
            }
        }
        return false;
    }

    /** Job 24: the album lists a member's upload; a photo opens, is shared and deleted; a video plays. */
    @Test
    public void albumShowsSharesDeletesAndPlays() throws Exception {
        JSONObject me = Session.signIn("13800002401", "pw2401");
        JSONObject grandma = StandIns.backend().addUser("13800002402", "x", "奶奶");
        FamilyHome.box(me, "box2401", "卧室故事机");
        String host = StandIns.backend().url();
        FamilyHome.call(grandma, "POST", "bbt-phone/photos/", new JSONObject().put("deviceId", "0100000000000008")
                .put("photoFlag", "2").put("photoUrl", host + "v/2401.mp4").put("thumbnaiUrl", host + "v/2401.jpg").toString());
        FamilyHome.call(grandma, "POST", "bbt-phone/photos/", new JSONObject().put("deviceId", "0100000000000008")
                .put("photoFlag", "1").put("photoUrl", host + "p/2401.jpg").put("thumbnaiUrl", "").toString());

        Launcher launcher = FamilyHome.openModule(me, "家庭相册");
        final RecyclerView rows = (RecyclerView) launcher.current.findViewById(R.id.family_album_rl);
        Launcher.waitFor(() -> rows.getChildCount() > 0, 5000);
        Launcher.idle(100);
        View row = rows.getChildAt(0);
        assertEquals("奶奶", ((TextView) row.findViewById(R.id.header_name)).getText().toString());
        RecyclerView grid = (RecyclerView) row.findViewById(R.id.adapter_family_album_rl);
        grid.getChildAt(0).findViewById(R.id.grid_item).performClick();
        launcher.follow();

        FamilyAlbumDateActivity date = (FamilyAlbumDateActivity) launcher.current;
        final RecyclerView pager = (RecyclerView) date.findViewById(R.id.family_album_date_rl);
        Launcher.idle(600);
        date.findViewById(R.id.family_album_date_share).performClick();
        Launcher.waitFor(() -> stored("http://flashmedia.eastday.com/newdate/news/2016-11/shznews1125-19.mp4"), 5000);
        date.findViewById(R.id.family_album_date_delet).performClick();
        Launcher.waitFor(() -> !stored(host + "p/2401.jpg"), 5000);
        Launcher.waitFor(() -> pager.getAdapter().getItemCount() == 1, 5000);
        assertTrue(stored(host + "v/2401.mp4"));

        Launcher.idle(100);
        pager.getChildAt(0).findViewById(R.id.family_date_play).performClick();
        launcher.follow();
        VideoView video = (VideoView) launcher.current.findViewById(R.id.video_view);
        assertEquals(host + "v/2401.mp4", shadowOf(video).getVideoURIString());
        assertFalse(launcher.current.findViewById(R.id.video_photo).isShown());
    }

    /** In selection mode, delete is off until a photo is checked; then only the checked photos go. */
    @Test
    public void checkedPhotosAreDeletedInSelectionMode() throws Exception {
        JSONObject me = Session.signIn("13800002411", "pw2411");
        JSONObject grandpa = StandIns.backend().addUser("13800002412", "x", "外公");
        FamilyHome.box(me, "box2411", "书房故事机");
        String host = StandIns.backend().url();
        for (String name : new String[]{"a", "b"}) {
            FamilyHome.call(grandpa, "POST", "bbt-phone/photos/", new JSONObject().put("deviceId", "0100000000000008")
                    .put("photoFlag", "1").put("photoUrl", host + "p/2411" + name + ".jpg").put("thumbnaiUrl", "").toString());
        }
        Launcher launcher = FamilyHome.openModule(me, "家庭相册");
        Activity album = launcher.current;
        final RecyclerView rows = (RecyclerView) album.findViewById(R.id.family_album_rl);
        Launcher.waitFor(() -> rows.getChildCount() > 0, 5000);
        Launcher.idle(100);
        assertEquals("外公", ((TextView) rows.getChildAt(0).findViewById(R.id.header_name)).getText().toString());
        Button delete = (Button) album.findViewById(R.id.family_album_delete);
        assertEquals(View.GONE, delete.getVisibility());

        album.findViewById(R.id.rightImg).performClick();
        Launcher.idle(100);
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertFalse(delete.isEnabled());
        RecyclerView grid = (RecyclerView) rows.getChildAt(0).findViewById(R.id.adapter_family_album_rl);
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).findViewById(R.id.checkbox_grid_item_data).performClick();
        Launcher.idle(100);
        assertTrue(delete.isEnabled());
        delete.performClick();
        Launcher.waitFor(() -> !stored(host + "p/2411a.jpg"), 5000);
        assertTrue(stored(host + "p/2411b.jpg"));
        Launcher.waitFor(() -> rows.getChildCount() > 0
                && ((RecyclerView) rows.getChildAt(0).findViewById(R.id.adapter_family_album_rl)).getChildCount() == 1, 5000);
    }
}
