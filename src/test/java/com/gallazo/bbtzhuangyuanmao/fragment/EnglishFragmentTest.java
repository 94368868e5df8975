/*
 * Tests the English tab: one test checks course status, teachers, banner and the offers page for a
 * student with a purchase, and the other checks that the hotline dials only after confirmation and
 * the call permission. EnglishTab signs in and opens the tab, and EnglishTab.calls filters the
 * backend calls by method, path and user. Started activities are read from the main activity's
 * shadow queue, which hands out each intent once and in order, so the order of the reads below
 * matters.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.EnglishTab;
import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;
import com.gallazo.bbtzhuangyuanmao.activity.WebViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.EnglishEndpoints;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class EnglishFragmentTest {

    /** Job 39: the English tab shows the student's course status, the teachers, the bulletins and the offers page. */
    @Test
    public void englishTabShowsCourseStatusTeachersAndBulletins() throws Exception {
        JSONObject user = EnglishTab.signIn("13900003901");
        // Gives the student purchase 1, which is what makes the remaining hours and validity date
        // appear.
        EnglishEndpoints.purchased(user.getString("userId"), 1);
        Launcher launcher = EnglishTab.open();
        Activity main = launcher.current;
        final RecyclerView teachers = (RecyclerView) main.findViewById(R.id.teacher_recycler);
        final TextView surplus = (TextView) main.findViewById(R.id.frag_english_surplus);
        // Waits on both the teacher rows and the remaining-hours text, since they come from
        // separate calls.
        Launcher.waitFor(() -> teachers.getChildCount() == 2 && surplus.getText().toString().equals("剩余课时：10节"), 5000);

        assertTrue(((TextView) main.findViewById(R.id.frag_english_validity)).getText().toString()
                .matches("有效期至：\\d{4}-\\d{2}-\\d{2}"));
        assertEquals("Emma", text(teachers.getChildAt(0), R.id.teacher_name));
        assertEquals("Lucas", text(teachers.getChildAt(1), R.id.teacher_name));
        assertEquals("待预约：6节", text(teachers.getChildAt(0), R.id.discounts));
        // One call each means the tab loads the student and the teachers once, not again on every
        // refresh.
        assertEquals(1, EnglishTab.calls("GET", "/api/app/students", user).size());
        assertEquals(1, EnglishTab.calls("GET", "/api/app/teachers/allEgTeachers", user).size());

        // the bulletin from the stand-in is in the banner: tapping it opens its page
        Launcher.waitFor(() -> !EnglishTab.calls("GET", "/api/app/bulletins/deviceTypes/2", user).isEmpty(), 5000);
        // Gives the banner time to bind the bulletin before its first child is clicked.
        Launcher.idle(100);
        ((android.view.ViewGroup) main.findViewById(R.id.frag_english_banner)).getChildAt(0).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page address is passed as the relative "Advertising.html?bulletinId=21" in the
        // "webview_url" extra.
        assertEquals("Advertising.html?bulletinId=21", page.getStringExtra("webview_url"));
        Launcher.idle(100);
        main.findViewById(R.id.discounts).performClick();
        // The offers link carries the user id and type 1 to education/order.html.
        assertEquals("education/order.html?userId=" + user.getString("userId") + "&type=1",
                shadowOf(main).getNextStartedActivity().getStringExtra("webview_url"));
    }

    /** The hotline: the call is placed only after the user confirms and grants the call permission. */
    @Test
    public void hotlineAsksForCallPermissionThenDials() throws Exception {
        EnglishTab.signIn("13900003902");
        Launcher launcher = EnglishTab.open();
        launcher.current.findViewById(R.id.telphone).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the hotline number before anything is dialled.
        assertEquals("000-00000000", ((TextView) dialog.findViewById(R.id.msg)).getText().toString());
        dialog.findViewById(R.id.ok_sure).performClick();
        Launcher.idle(0);
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(launcher.current).getLastRequestedPermission().requestedPermissions[0]);
        // This intent is the system permission prompt; it is taken off the queue so the following
        // read gets the call.
        shadowOf(launcher.current).getNextStartedActivity(); // the system's permission prompt
        launcher.grantRequestedPermissions();
        Intent call = shadowOf(launcher.current).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // ACTION_CALL dials directly, which is why the CALL_PHONE grant has to come first.
        assertEquals("tel:000-00000000", call.getDataString());
    }

    /**
     * Reads the text of a TextView inside a list row by id.
     */
    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
