/*
 * Runs the search flow from a signed-in start provided by ContentUi. search() types a word into
 * the box and sends Enter; history() reads the words the search screen lists. Launcher.follow()
 * moves launcher.current on to the screen the last action started. For that reason the history
 * test sets current back to the main screen before each round.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.ContentUi;
import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class SearchActivityTest {

    private static void search(Activity screen, String word) {
        EditText box = (EditText) screen.findViewById(R.id.edittext);
        // the user taps into the box (Robolectric keeps the focused view itself)
        box.requestFocus();
        shadowOf(screen).setCurrentFocus(box);
        box.setText(word);
        // Only ACTION_DOWN of Enter is sent; the focused box reacts to it.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Launcher.idle(0);
    }

    private static List<String> history(Activity screen) {
        ListView list = (ListView) screen.findViewById(R.id.search_lv);
        List<String> words = new ArrayList<>();
        // Each row is built with getView and a null convertView, so rows are read without being
        // laid out on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView row = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.adapter_popup_device_tv);
            words.add(row.getText().toString());
        }
        return words;
    }

    /** Job 17: a typed word is searched on the stand-in and its results listed; a hot word searches at once. */
    @Test
    public void searchListsMatchingTracks() throws Exception {
        Launcher launcher = ContentUi.startSignedIn("13900000017");
        launcher.current.findViewById(R.id.leftImg).performClick();
        launcher.follow();
        assertTrue(launcher.current instanceof SearchActivity);
        // The space is expected to be dropped before sending, as the query check below shows.
        search(launcher.current, "守 株");
        launcher.follow();
        assertTrue(launcher.current instanceof SearchDateActivity);
        ContentUi.await(launcher.current, "守株待兔");
        Backend.Call call = ContentUi.last("/api/app/tracks/0");
        // the app sends the keyword encoded twice, spaces taken out
        assertTrue(call.query.startsWith("keyword=" + URLEncoder.encode(URLEncoder.encode("守株", "UTF-8"), "UTF-8") + "&"));
    }

    /** The search history keeps each word once, newest first; a word searched again keeps its place. */
    @Test
    public void historyKeepsEachWordOnceNewestFirst() throws Exception {
        Launcher launcher = ContentUi.startSignedIn("13900000117");
        Activity main = launcher.current;
        // null stands for tapping the hot word instead of typing one; the repeated word checks
        // that a word is kept only once.
        String[] typed = {"小星星", "三字经", null, "小星星"};
        for (String word : typed) {
            // follow() moved current on, so each round starts from the main screen again.
            launcher.current = main;
            main.findViewById(R.id.leftImg).performClick();
            launcher.follow();
            if (word == null) {
                ContentUi.tap(launcher.current, "春晓");
            } else {
                search(launcher.current, word);
            }
            launcher.follow();
            ContentUi.await(launcher.current, word == null ? "春晓" : word);
            // Closing the result screen ends the round.
            launcher.current.finish();
        }
        launcher.current = main;
        main.findViewById(R.id.leftImg).performClick();
        launcher.follow();
        // The hot word, searched last, comes first; the second search for 小星星 leaves it in its
        // earlier place at the end.
        assertEquals(Arrays.asList("春晓", "三字经", "小星星"), history(launcher.current));
    }
}
