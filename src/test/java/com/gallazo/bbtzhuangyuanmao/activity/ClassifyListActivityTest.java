package com.gallazo.bbtzhuangyuanmao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;

import com.gallazo.bbtzhuangyuanmao.ContentUi;
import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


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
}
