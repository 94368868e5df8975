package com.gallazo.bbtzhuangyuanmao.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.gallazo.bbtzhuangyuanmao.ContentUi;
import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class BabyFragmentTest {

    /** Job 18: the Baby tab lists the parenting articles; tapping one opens its page. */
    @Test
    public void babyTabListsArticlesAndOpensOne() throws Exception {
        Launcher launcher = ContentUi.startSignedIn("13900000018");
        launcher.current.findViewById(R.id.main_babyTabImg).performClick();
        ContentUi.await(launcher.current, "如何培养孩子的阅读习惯");
        ContentUi.await(launcher.current, "十五分钟左右，声音放轻放慢");
        // the device banners are not among the articles
        assertFalse(ContentUi.shows(launcher.current, "成语故事全集上线"));

        // Tapping the article title starts the web page activity, which follow then moves to.
        ContentUi.tap(launcher.current, "睡前故事讲多久合适");
        launcher.follow();
        WebView page = (WebView) launcher.current.findViewById(R.id.webview_main);
        // The page is the shared Advertising.html page, picked by the article's bulletin id 32 in
        // the query.
        assertEquals(StandIns.backend().url() + "api/app/resources/html/Advertising.html?bulletinId=32",
                shadowOf(page).getLastLoadedUrl());
    }
}
