/*
 * Runs AlbumDetailsActivity, reached by tapping an album tile on the signed-in content screen.
 * Launcher.follow moves launcher.current to the activity just started. The tests cover the header
 * and first 20-track page, the description tab, and the add menu's favourite and song-list actions
 * checked against a ContentEndpoints box. They also cover the purchase popup and pull-up paging.
 * Popups are found through Robolectric's latest-popup shadow, and paging is judged by counting
 * backend calls made after a snapshot taken at the start of the test.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gallazo.bbtzhuangyuanmao.ContentUi;
import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.ptr.PtrFrameLayout;
import standin.Backend;
import standin.ContentEndpoints;
import standin.StoryBox;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class AlbumDetailsActivityTest {

    /**
     * Signs in with the given phone, taps the album tile and follows to the details screen,
     * failing at once if another activity started.
     */
    private static Launcher openAlbum(String phone) throws Exception {
        Launcher launcher = ContentUi.startSignedIn(phone);
        ContentUi.tap(launcher.current, "成语故事");
        launcher.follow();
        assertTrue(launcher.current instanceof AlbumDetailsActivity);
        return launcher;
    }

    /** Job 16: an album tile opens its details: header, first page of tracks, and the description tab. */
    @Test
    public void albumShowsHeaderTracksAndDescription() throws Exception {
        Launcher launcher = openAlbum("13900000016");
        ContentUi.await(launcher.current, "作者: 小牛老师");
        ContentUi.await(launcher.current, "共22首");
        ContentUi.await(launcher.current, "守株待兔");
        RecyclerView list = (RecyclerView) launcher.current.findViewById(R.id.fragment_news_lv);
        // The album has 22 tracks, but only the first page of 20 is loaded at first.
        assertEquals(20, list.getAdapter().getItemCount());

        TabLayout tabs = (TabLayout) launcher.current.findViewById(R.id.album_details_tab);
        // Tab index 1 holds the album description.
        tabs.getTabAt(1).select();
        ContentUi.await(launcher.current, "二十二个成语故事，每个三分钟。");
    }

    /** Job 16, its menu: the whole album goes into the box's favourites, then into a song list. */
    @Test
    public void albumMenuFavouritesTheAlbumAndAddsItToASongList() throws Exception {
        StoryBox box = new StoryBox("box1601");
        // The box's kept collections are taken before the screen starts so the favourite and
        // song-list contents can be polled while requests arrive.
        final ContentEndpoints.Box kept = ContentEndpoints.box("box1601");
        Launcher launcher = ContentUi.startWithBox("13900000216", box);
        ContentUi.tap(launcher.current, "成语故事");
        launcher.follow();
        ContentUi.await(launcher.current, "守株待兔");
        ContentUi.tap(launcher.current, "添加");
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The left menu item favourites the whole album, so the box's favourites reach all 22
        // tracks.
        menu.getContentView().findViewById(R.id.popup_left_cit).performClick();
        Launcher.waitFor(() -> kept.favourites.size() == 22, 5000);

        ContentUi.tap(launcher.current, "添加");
        // The right item opens a second popup listing the box's song lists; it is fetched again to
        // get that new popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_right_cit).performClick();
        final ListView lists = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_popup_title);
        Launcher.waitFor(() -> lists.getAdapter().getCount() == 2, 5000);
        // Clicking position 1 picks the second of the two song lists.
        lists.performItemClick(null, 1, 1);
        // The id of the second list is taken as the second key of songListNames, and that list
        // must then hold all 22 tracks.
        final int second = (Integer) kept.songListNames.keySet().toArray()[1];
        Launcher.waitFor(() -> kept.songLists.get(second).size() == 22, 5000);
        box.goOffline();
    }

    /** Job 23: "buy" asks for a payment mode, then shows the purchase screen with the chosen mode (no payment is made). */
    @Test
    public void buyShowsThePurchaseScreenWithTheChosenMode() throws Exception {
        Launcher launcher = openAlbum("13900000023");
        launcher.current.findViewById(R.id.album_purchase_btn).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View panel = popup.getContentView();
        // Confirming with no payment mode ticked shows a toast and leaves the popup open.
        panel.findViewById(R.id.popup_purchase_determine_btn).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());

        // Ticking the check box inside the popup_zfb_siv row selects that mode; confirming then
        // closes the popup and starts PurchaseSuccessActivity, which shows the chosen mode.
        panel.findViewById(R.id.popup_zfb_siv).findViewById(R.id.check_box).performClick();
        panel.findViewById(R.id.popup_purchase_determine_btn).performClick();
        assertFalse(popup.isShowing());
        launcher.follow();
        assertTrue(launcher.current instanceof PurchaseSuccessActivity);
        ContentUi.await(launcher.current, "支付宝支付");
    }

    /** Pulling up at the end of a list loads the next page; at the last page it stops and says so. */
    @Test
    public void pagingStopsAtTheLastPage() throws Exception {
        // The call count before the album opens is kept so pagesAsked counts only this test's
        // track-page requests.
        int from = StandIns.backend().calls.size();
        Launcher launcher = openAlbum("13900000116");
        ContentUi.await(launcher.current, "守株待兔");
        final RecyclerView list = (RecyclerView) launcher.current.findViewById(R.id.fragment_news_lv);
        PtrFrameLayout frame = (PtrFrameLayout) launcher.current.findViewById(R.id.news_fragment_pcfl);

        // A pull-up while the list is not scrolled to its end asks for nothing; the single call
        // counted is the first page.
        ContentUi.pullUp(frame);
        // not at the end yet: nothing more is asked
        assertEquals(1, pagesAsked(from));
        // After scrolling to row 19, the last of page one, a pull-up fetches page two and the list
        // grows from 20 to 22.
        ContentUi.scrollTo(list, 19);
        ContentUi.pullUp(frame);
        Launcher.waitFor(() -> list.getAdapter().getItemCount() == 22, 5000);
        ContentUi.scrollTo(list, 21);
        ContentUi.await(launcher.current, "闻鸡起舞");
        assertEquals(2, pagesAsked(from));

        // At the last page a pull-up only shows the no-more-data toast: no third request is made
        // and the count stays 22.
        ContentUi.pullUp(frame);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(2, pagesAsked(from));
        assertEquals(22, list.getAdapter().getItemCount());
    }

    /**
     * Counts the calls made since index from whose path starts with the album 101 track-list
     * prefix; for example, the first load plus one pull-up gives 2.
     */
    private static int pagesAsked(int from) {
        int n = 0;
        for (Backend.Call c : StandIns.backend().calls.subList(from, StandIns.backend().calls.size())) {
            n += c.path.startsWith("/api/app/tracks/trackLists/101/") ? 1 : 0;
        }
        return n;
    }
}
