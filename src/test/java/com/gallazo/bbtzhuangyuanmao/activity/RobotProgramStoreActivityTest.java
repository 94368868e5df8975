/*
 * Exercises the program store screen against the backend from StandIns. Each test waits for the
 * expandable list to fill, clicks a row's tag to download that program, and then checks two
 * things: the download flag on the list's beans and the requests the backend logged. storeCalls
 * reads the backend's call log only from an index taken before the screen opens, which keeps calls
 * made during sign-in out of the comparison. The @After hook powers off each test's robot.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.RobotRig;
import com.gallazo.bbtzhuangyuanmao.ShadowAdapterConnection;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;
import com.gallazo.bbtzhuangyuanmao.bean.RobotProgramListBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import standin.Backend;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class, shadows = ShadowAdapterConnection.class)
public class RobotProgramStoreActivityTest {
    private RobotRig rig;

    @After
    public void switchOff() {
        // Runs after every test, pass or fail.
        rig.robot.powerOff();
    }

    /** Job 38: the store lists the shared programs page by page up to the last, and one is downloaded. */
    @Test
    public void sharedProgramIsDownloaded() throws Exception {
        rig = new RobotRig("13800003801");
        rig.home();
        // Size of the call log before the store opens; storeCalls starts reading here.
        int before = StandIns.backend().calls.size();
        Activity store = rig.module("程序商店");
        final ExpandableListView list = (ExpandableListView) store.findViewById(R.id.expandable_list);
        // With a page size of 10, eleven groups need both pages, which is why the assertion below
        // expects exactly two list requests.
        Launcher.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 11, 10000);
        Launcher.idle(100);
        assertEquals(Arrays.asList("GET pageNum=0&pageSize=10", "GET pageNum=1&pageSize=10"), storeCalls(before, "/bbt-phone/programming/listShares"));
        // getChildAt counts visible rows, so child 1 is the second row on screen.
        assertEquals("彩虹灯", ((TextView) list.getChildAt(1).findViewById(R.id.program_name)).getText().toString());

        // Clicking the tag starts the download of that row's program.
        list.getChildAt(1).findViewById(R.id.program_tag).performClick();
        Launcher.waitFor(() -> downloaded(list, 1), 10000);
        // The download is expected as a PUT whose path ends in the program's id.
        assertEquals(Arrays.asList("PUT /bbt-phone/programming/download/102"), storeCalls(before, "/bbt-phone/programming/download/"));
        // The blockly page requested with this user's id and token is expected to contain the
        // downloaded program's name.
        assertTrue(read(StandIns.backend().url() + "blockly/index.html?userId=" + rig.user.getString("userId")
                + "&&token=" + rig.user.getString("token")).contains("彩虹灯"));
    }

    /** A download the backend refuses (the session ended) is reported with its message and not marked. */
    @Test
    public void refusedDownloadIsReported() throws Exception {
        rig = new RobotRig("13800003802");
        RobotProgramStoreActivity store = Robolectric.buildActivity(RobotProgramStoreActivity.class).setup().get();
        final ExpandableListView list = (ExpandableListView) store.findViewById(R.id.expandable_list);
        Launcher.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 11, 10000);
        Launcher.idle(100);

        // Changing the user's token on the backend leaves the app holding an old token, so the
        // next request is refused.
        StandIns.backend().users.get(rig.user.getString("userId")).put("token", "signed-in-elsewhere");
        list.getChildAt(0).findViewById(R.id.program_tag).performClick();
        // Waits until a toast is shown, which happens once the refused response has been handled.
        Launcher.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals("下载失败：登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(downloaded(list, 0));
    }

    /**
     * Reads the flag from the adapter's group bean; group is an adapter position, not a visible
     * row.
     */
    private static boolean downloaded(ExpandableListView list, int group) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        return ((RobotProgramListBean.DataBean.ListBean) adapter.getGroup(group)).isDownLoad();
    }

    /** The store calls since from: method and query for the list, method and path otherwise. */
    private static List<String> storeCalls(int from, String path) {
        List<String> out = new ArrayList<>();
        List<Backend.Call> calls = StandIns.backend().calls;
        for (int i = from; i < calls.size(); i++) {
            Backend.Call call = calls.get(i);
            if (call.path.startsWith(path)) {
                out.add(call.method + " " + (call.path.equals(path) ? call.query : call.path));
            }
        }
        return out;
    }

    /**
     * The \A delimiter makes next() return the whole stream as one token; an empty body makes
     * next() throw NoSuchElementException.
     */
    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }
}
