/*
 * Drives the Mine tab of the signed-in main screen through its clear-cache row and checks the size
 * text the row shows. The first test plants a file under the app's cache directory and confirms
 * the prompt dialog. It then checks that the file is gone, and that the user's folder under
 * FileUtil.getAppDir() and the database are still there. The second test starts with nothing
 * cached and checks that a click on the row opens no dialog at all.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.MainScreen;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.Session;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleItemView;
import com.gallazo.bbtzhuangyuanmao.zj.FileUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class MineFragmentTest {

    /** Job 44: Mine shows the cache size; clearing it after the prompt empties the cache and shows 0.0MB. */
    @Test
    public void clearCacheShowsTheSizeBeforeAndAfter() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache/cover.0");
        cached.getParentFile().mkdirs();
        // 300 * 1024 zero bytes is 307200 bytes, about 0.29 of a mebibyte, which the assertion
        // below expects the row to show rounded as 0.3MB.
        Files.write(cached.toPath(), new byte[300 * 1024]);
        JSONObject user = Session.signIn("13800004401", "secret44");
        Activity main = MainScreen.open(user).current;
        // Switches to the Mine tab; idle(0) runs the work already queued, so the row text is read
        // after the tab has settled.
        main.findViewById(R.id.main_deviceTabImg).performClick();
        Launcher.idle(0);
        SimpleItemView cache = (SimpleItemView) main.findViewById(R.id.mine_clean_cache);
        assertEquals("0.3MB", cache.getRigthText());

        cache.performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.ok_sure).performClick();
        // One second of idling gives the clearing and the row's refresh time to finish before the
        // text and the file are checked.
        Launcher.idle(1000);
        assertEquals("0.0MB", cache.getRigthText());
        assertFalse(cached.exists());
        // Clearing the cache must leave the per-user folder in place and the database open.
        assertTrue(new File(FileUtil.getAppDir(), user.getString("userId")).isDirectory());
        assertTrue(MainApplication.getInstance().getDb().isOpen());
    }

    /** With nothing cached (0.0MB) the row asks nothing. */
    @Test
    public void emptyCacheAsksNothing() throws Exception {
        Activity main = MainScreen.open(Session.signIn("13800004402", "secret44")).current;
        main.findViewById(R.id.main_deviceTabImg).performClick();
        Launcher.idle(0);
        SimpleItemView cache = (SimpleItemView) main.findViewById(R.id.mine_clean_cache);
        assertEquals("0.0MB", cache.getRigthText());
        cache.performClick();
        // With an empty cache no dialog may appear at all, so the latest dialog stays null.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
