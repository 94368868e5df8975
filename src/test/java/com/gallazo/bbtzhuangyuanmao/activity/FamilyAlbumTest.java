/*
 * Tests the family album screens against the photos kept in FamilyEndpoints.photos. Each test
 * signs a user in, binds a box through FamilyHome and uploads photos as other members, both for
 * that box and for a box the user has not bound. It then opens the album module and checks that
 * only the bound box's uploads are listed. The first test goes from a photo to the date view,
 * where it saves, shares and deletes the photo and plays a video. The second uses selection mode
 * to delete a checked photo, first with every network disconnected and then connected.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.FamilyEndpoints;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class FamilyAlbumTest {

    /** The photo host's photo whose key has this value, or null. */
    private static JSONObject stored(String key, String value) {
        // Linear scan that returns the first photo whose value for the key equals the given one;
        // tests poll it to wait for a photo to appear or disappear.
        for (JSONObject p : FamilyEndpoints.photos) {
            if (p.optString(key).equals(value)) {
                return p;
            }
        }
        return null;
    }

    /** Every network the phone has goes to this state. */
    private static void network(NetworkInfo.State state) {
        // Sets the status of each NetworkInfo through its Robolectric shadow, so the app sees the
        // chosen state on every network.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(state);
        }
    }

    /** A member's phone puts a photo or video in a device's album on the photo host; returns its photoId. */
    private static String upload(JSONObject member, String deviceId, String photoFlag, String photoUrl, String thumbnaiUrl)
            throws Exception {
        // Posts as the member through FamilyHome and reads the new photoId from the response's
        // data object. photoFlag is sent as given: the tests pass 2 with a video and its
        // thumbnail, and 1 with pictures.
        return FamilyHome.call(member, "POST", "bbt-phone/photos/", new JSONObject().put("deviceId", deviceId)
                .put("photoFlag", photoFlag).put("photoUrl", photoUrl).put("thumbnaiUrl", thumbnaiUrl).toString())
                .getJSONObject("data").getString("photoId");
    }

    /**
     * Job 24: the album lists only the user's device's uploads, not another family's; the photo shown
     * is saved, shared and deleted; a video plays.
     */
    @Test
    public void albumShowsSavesSharesDeletesAndPlays() throws Exception {
        JSONObject me = Session.signIn("13800002401", "pw2401");
        // A second member whose uploads to the user's box are expected in the album under the name
        // 奶奶.
        JSONObject grandma = StandIns.backend().addUser("13800002402", "x", "奶奶");
        FamilyHome.box(me, "box2401", "卧室故事机");
        String host = StandIns.backend().url();
        // A neighbour uploads to box2403, which the user has not bound, so this upload must not be
        // listed.
        upload(StandIns.backend().addUser("13800002403", "x", "邻居"), "box2403", "1", host + "p/2403.jpg", "");
        upload(grandma, "box2401", "2", host + "v/2401.mp4", host + "v/2401.jpg");
        // This photo is uploaded last, and its id is kept to check the delete. The grid shows it
        // first, as the saved 16 px image and the shared URL below confirm.
        String photoId = upload(grandma, "box2401", "1", host + "files/101.png", "");

        Launcher launcher = FamilyHome.openModule(me, "家庭相册");
        final RecyclerView rows = (RecyclerView) launcher.current.findViewById(R.id.family_album_rl);
        // Waits for the first row, then idles so that any further rows would be laid out before
        // the test asserts there is only one.
        Launcher.waitFor(() -> rows.getChildCount() > 0, 5000);
        Launcher.idle(100);
        // There is one row: both of 奶奶's uploads share a header, and the neighbour's upload is
        // absent.
        assertEquals(1, rows.getChildCount());
        View row = rows.getChildAt(0);
        assertEquals("奶奶", ((TextView) row.findViewById(R.id.header_name)).getText().toString());
        RecyclerView grid = (RecyclerView) row.findViewById(R.id.adapter_family_album_rl);
        grid.getChildAt(0).findViewById(R.id.grid_item).performClick();
        launcher.follow();

        FamilyAlbumDateActivity date = (FamilyAlbumDateActivity) launcher.current;
        final RecyclerView pager = (RecyclerView) date.findViewById(R.id.family_album_date_rl);
        // Gives the date pager time to settle on the opened photo before the buttons act on it.
        Launcher.idle(600);
        date.findViewById(R.id.family_album_date_down).performClick();
        final File saved = new File(Environment.getExternalStorageDirectory(), "YJ263/image");
        // The download goes to YJ263/image under external storage, and exactly one file is
        // expected there.
        Launcher.waitFor(() -> saved.list() != null && saved.list().length == 1, 5000);
        assertEquals(16, BitmapFactory.decodeFile(saved.listFiles()[0].getPath()).getWidth()); // files/101.png, 16 px
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
        date.findViewById(R.id.family_album_date_share).performClick();
        // Sharing stores a copy owned by the signed-in user, so it is found by that userId; the
        // original belongs to 奶奶.
        Launcher.waitFor(() -> stored("userId", me.getString("userId")) != null, 5000);
        JSONObject shared = stored("userId", me.getString("userId"));
        assertEquals("box2401", shared.getString("deviceId"));
        assertEquals("1", shared.getString("photoFlag"));
        assertEquals(host + "files/101.png", shared.getString("photoUrl"));
        date.findViewById(R.id.family_album_date_delet).performClick();
        // The photo is deleted by its id, and the pager then holds only the video.
        Launcher.waitFor(() -> stored("photoId", photoId) == null, 5000);
        Launcher.waitFor(() -> pager.getAdapter().getItemCount() == 1, 5000);
        assertNotNull(stored("photoUrl", host + "v/2401.mp4"));

        Launcher.idle(100);
        // The page left is the video, and its play button opens the player.
        pager.getChildAt(0).findViewById(R.id.family_date_play).performClick();
        launcher.follow();
        VideoView video = (VideoView) launcher.current.findViewById(R.id.video_view);
        assertEquals(host + "v/2401.mp4", shadowOf(video).getVideoURIString());
        // The player is given the video's URL, and the photo view is not shown.
        assertFalse(launcher.current.findViewById(R.id.video_photo).isShown());
    }

    /** In selection mode, delete is off until a photo is checked; then only the checked photos go (none without a network). */
    @Test
    public void checkedPhotosAreDeletedInSelectionMode() throws Exception {
        JSONObject me = Session.signIn("13800002411", "pw2411");
        JSONObject grandpa = StandIns.backend().addUser("13800002412", "x", "外公");
        FamilyHome.box(me, "box2411", "书房故事机");
        String host = StandIns.backend().url();
        upload(StandIns.backend().addUser("13800002413", "x", "邻居"), "box2413", "1", host + "p/2413.jpg", "");
        for (String name : new String[]{"a", "b"}) {
            // Photo a is uploaded before photo b. With the newest shown first, a sits at grid
            // position 1, the position checked below.
            upload(grandpa, "box2411", "1", host + "p/2411" + name + ".jpg", "");
        }
        Launcher launcher = FamilyHome.openModule(me, "家庭相册");
        Activity album = launcher.current;
        final RecyclerView rows = (RecyclerView) album.findViewById(R.id.family_album_rl);
        Launcher.waitFor(() -> rows.getChildCount() > 0, 5000);
        Launcher.idle(100);
        assertEquals(1, rows.getChildCount());
        assertEquals("外公", ((TextView) rows.getChildAt(0).findViewById(R.id.header_name)).getText().toString());
        Button delete = (Button) album.findViewById(R.id.family_album_delete);
        // The delete button stays hidden until selection mode is on.
        assertEquals(View.GONE, delete.getVisibility());

        // rightImg turns selection mode on; it is clicked again below after the failed delete.
        album.findViewById(R.id.rightImg).performClick();
        Launcher.idle(100);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // Delete is disabled while nothing is checked.
        assertFalse(delete.isEnabled());
        RecyclerView grid = (RecyclerView) rows.getChildAt(0).findViewById(R.id.adapter_family_album_rl);
        assertEquals(2, grid.getChildCount());
        // Checking position 1, which is photo a, enables delete.
        grid.getChildAt(1).findViewById(R.id.checkbox_grid_item_data).performClick();
        Launcher.idle(100);
        assertTrue(delete.isEnabled());
        // without a network the delete fails: the screen says so and both photos stay
        network(NetworkInfo.State.DISCONNECTED);
        delete.performClick();
        Launcher.waitFor(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // Photo a is still kept after the failed delete.
        assertNotNull(stored("photoUrl", host + "p/2411a.jpg"));
        network(NetworkInfo.State.CONNECTED);
        album.findViewById(R.id.rightImg).performClick();
        Launcher.idle(100);
        // The grid is looked up again from the row rather than reusing the earlier reference.
        grid = (RecyclerView) rows.getChildAt(0).findViewById(R.id.adapter_family_album_rl);
        grid.getChildAt(1).findViewById(R.id.checkbox_grid_item_data).performClick();
        Launcher.idle(100);
        delete.performClick();
        // Only photo a is removed; b stays, and the grid shrinks to one child.
        Launcher.waitFor(() -> stored("photoUrl", host + "p/2411a.jpg") == null, 5000);
        assertNotNull(stored("photoUrl", host + "p/2411b.jpg"));
        Launcher.waitFor(() -> rows.getChildCount() > 0
                && ((RecyclerView) rows.getChildAt(0).findViewById(R.id.adapter_family_album_rl)).getChildCount() == 1, 5000);
    }
}
