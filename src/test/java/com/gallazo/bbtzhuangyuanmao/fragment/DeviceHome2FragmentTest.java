/*
 * Checks the recommendation tab of the main screen: its panels load and scroll, "more" opens the
 * album list for a panel, and a banner opens its web page. ContentUi.last returns the most recent
 * backend call for a path, which lets the test read the query the app sent.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.gallazo.bbtzhuangyuanmao.ContentUi;
import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;
import com.gallazo.bbtzhuangyuanmao.activity.MainAppNewActivity;
import com.gallazo.bbtzhuangyuanmao.activity.MoreAlbumActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class DeviceHome2FragmentTest {

    /** Job 14: the recommendation tab shows the panels; "more" lists the panel's albums; a banner opens its page. */
    @Test
    public void recommendationsShowPanelsMoreAlbumsAndBannerPage() throws Exception {
        Launcher launcher = ContentUi.startSignedIn("13900000014");
        MainAppNewActivity main = (MainAppNewActivity) launcher.current;
        ContentUi.await(main, "安徒生童话");
        // Scrolling to position 2 brings the later panel into view so that its title gets bound.
        ContentUi.scrollTo((RecyclerView) main.findViewById(R.id.device_home_main_recyclerview), 2);
        ContentUi.await(main, "经典故事");

        ContentUi.tap(main, "更多");
        launcher.follow();
        assertTrue(launcher.current instanceof MoreAlbumActivity);
        ContentUi.await(launcher.current, "国学启蒙");
        assertTrue(ContentUi.shows(launcher.current, "经典儿歌"));
        // The "more" list asks for panel 2 in pages of 18, starting at page 1.
        assertEquals("pageSize=18&pageNum=1", ContentUi.last("/api/app/trackLists/deviceTypes/commonDeviceTypeId/panels/2").query);

        ContentUi.scrollTo((RecyclerView) main.findViewById(R.id.device_home_main_recyclerview), 0);
        Banner banner = (Banner) main.findViewById(R.id.device_home_banner);
        // Banner items come from the bulletins call, so that call must have been made before a
        // banner child can be clicked.
        assertTrue(ContentUi.last("/api/app/bulletins/deviceTypes/commonDeviceTypeId") != null);
        banner.getChildAt(0).performClick();
        // follow moved current to the album activity; it is set back to the main screen because
        // the banner click starts its page from there.
        launcher.current = main;
        launcher.follow();
        WebView page = (WebView) launcher.current.findViewById(R.id.webview_main);
        // Bulletin 11 selects the banner's article on the shared Advertising.html page.
        assertEquals(StandIns.backend().url() + "api/app/resources/html/Advertising.html?bulletinId=11",
                shadowOf(page).getLastLoadedUrl());
    }
}
