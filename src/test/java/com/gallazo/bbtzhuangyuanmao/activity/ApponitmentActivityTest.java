/*
 * Runs English-lesson booking. It goes from EnglishTab to a teacher list, then through
 * ApponitmentActivity's date and time-slot lists, and books with a POST to /api/app/students. The
 * lessons then show in ScheduleActivity, where one can be cancelled through a confirm dialog.
 * Assertions read UI text and also query the backend through EnglishTab.request, whose envelope
 * holds the payload as a JSON string in "data". openReserve builds the booking screen straight
 * from a teacher id, and book presses the booking button and waits for a given refusal toast.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.EnglishTab;
import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.EnglishEndpoints;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class ApponitmentActivityTest {

    /** Job 40: pick a teacher, book a time on each of two days, see them in the schedule, cancel one. */
    @Test
    public void bookTwoLessonsSeeThemInTheScheduleAndCancelOne() throws Exception {
        JSONObject user = EnglishTab.signIn("13900004001");
        // One purchase gives 10 lessons: booking two and cancelling one leaves 10 - 2 + 1 = 9, as
        // checked at the end.
        EnglishEndpoints.purchased(user.getString("userId"), 1);
        Launcher launcher = EnglishTab.open();
        launcher.current.findViewById(R.id.reserve).performClick();
        final RecyclerView teachers = (RecyclerView) launcher.follow().findViewById(R.id.my_teacher);
        // Both teacher rows must be bound before row 0's appointment button is clicked.
        Launcher.waitFor(() -> teachers.getChildCount() == 2, 5000);
        teachers.getChildAt(0).findViewById(R.id.appointment).performClick();

        Activity reserve = launcher.follow();
        assertTrue(reserve instanceof ApponitmentActivity);
        final RecyclerView times = (RecyclerView) reserve.findViewById(R.id.reserve_time);
        // The first day has three time rows; the screen is only used once they are bound.
        Launcher.waitFor(() -> times.getChildCount() == 3, 5000);
        assertEquals("Emma", text(reserve, R.id.frag_reserve_name));
        slot(times, 0).performClick();                         // 06-01 18:00-18:25
        RecyclerView days = (RecyclerView) reserve.findViewById(R.id.reserve_date);
        // Switching to the second day rebinds the time list, so the idle lets new rows appear
        // before slot 2 is clicked.
        days.getChildAt(1).performClick();                     // 06-02
        Launcher.idle(0);
        slot(times, 2).performClick();                         // 06-02 19:00-19:25
        // The button counts chosen slots across days: one on each day gives 2.
        assertEquals("立即预约(2)", text(reserve, R.id.frag_reserve_appointment));
        reserve.findViewById(R.id.frag_reserve_appointment).performClick();

        Launcher.waitFor(() -> "预约成功".equals(EnglishTab.toast()), 5000);
        // Both choices go in one request whose body is the array of slot ids, here 101 and 106.
        assertEquals(new JSONArray("[101,106]").toString(),
                new JSONArray(EnglishTab.calls("POST", "/api/app/students", user).get(0).body).toString());
        Activity schedule = launcher.follow();
        assertTrue(schedule instanceof ScheduleActivity);
        final RecyclerView lessons = (RecyclerView) schedule.findViewById(R.id.schedule);
        // The schedule is ready once both lessons are listed and the pending tab shows a count of
        // 2.
        Launcher.waitFor(() -> lessons.getChildCount() == 2 && text(schedule, R.id.lesson_1).equals("待上课(2)"), 5000);
        assertEquals("Emma", text(lessons.getChildAt(0), R.id.teacher_name));
        assertEquals("06-01", text(lessons.getChildAt(0), R.id.date));
        assertEquals("18:00-18:25", text(lessons.getChildAt(0), R.id.time));

        // The channel button opens a confirm dialog; its ok_sure button cancels the lesson. The
        // list then drops to the second-day lesson and the cancelled tab counts 1.
        lessons.getChildAt(0).findViewById(R.id.channel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_sure).performClick();
        Launcher.waitFor(() -> lessons.getChildCount() == 1 && text(schedule, R.id.lesson_3).equals("已取消(1)"), 5000);
        assertEquals("06-02", text(lessons.getChildAt(0), R.id.date));
        assertEquals(1, EnglishTab.calls("PUT", "/api/app/studentCourse/cancel/*", user).size());

        // the cancelled time is free again and its lesson is given back
        JSONObject emma = data(EnglishTab.request("GET", "/api/app/teachers/reservations/t1", user, null));
        assertFalse(emma.getJSONArray("reservations").getJSONObject(0).getJSONArray("timeSlots").getJSONObject(0)
                .getBoolean("rveservationFlg"));
        assertEquals(9, data(EnglishTab.request("GET", "/api/app/students", user, null)).getInt("remainingCourses"));
    }

    /** Job 40: my teachers lists the teacher booked with; their page leads to booking with them. */
    @Test
    public void myTeachersLeadToTheTeachersPageAndBooking() throws Exception {
        JSONObject user = EnglishTab.signIn("13900004002");
        EnglishEndpoints.purchased(user.getString("userId"), 1);
        // The booking is made through the backend before the UI opens, so the teacher already
        // appears under my teachers with that lesson as the last one.
        EnglishTab.request("POST", "/api/app/students", user, "[109]");    // Lucas, 06-01 19:00
        Launcher launcher = EnglishTab.open();
        launcher.current.findViewById(R.id.teacher).performClick();
        final RecyclerView mine = (RecyclerView) launcher.follow().findViewById(R.id.my_teacher);
        Launcher.waitFor(() -> mine.getChildCount() == 1, 5000);
        assertEquals("Lucas", text(mine.getChildAt(0), R.id.teacher_name));
        assertEquals("上次上课：06-01 19:00-19:25", text(mine.getChildAt(0), R.id.last_lesson));
        // Tapping the row opens TeacherInfoActivity. Its appointment button starts
        // ApponitmentActivity with the teacher id in the "argString" extra.
        mine.getChildAt(0).performClick();

        final Activity info = launcher.follow();
        assertTrue(info instanceof TeacherInfoActivity);
        Launcher.waitFor(() -> text(info, R.id.frag_teacher_name).equals("Lucas"), 5000);
        assertEquals("美国外教，课堂轻松有趣，注重听说。", text(info, R.id.frag_teacher_introduction));
        assertEquals("待预约：5节", text(info, R.id.frag_teacher_reservedtimes));
        info.findViewById(R.id.appointment).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(ApponitmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("t2", next.getStringExtra("argString"));
    }

    /** Booking is refused with nothing chosen, for a time another student took, and with no lessons left. */
    @Test
    public void bookingIsRefusedWhenNothingChosenTimeTakenOrNoLessonsLeft() throws Exception {
        JSONObject user = EnglishTab.signIn("13900004003");
        // A second user with lessons is needed to take a slot while this user's booking screen is
        // open.
        JSONObject other = StandIns.backend().addUser("13900004004", "x", "宝贝4004");
        EnglishEndpoints.purchased(other.getString("userId"), 1);
        Activity reserve = openReserve("t1");

        // With no slot chosen the screen refuses locally: a toast and no POST.
        reserve.findViewById(R.id.frag_reserve_appointment).performClick();
        assertEquals("请先选择预约时间", EnglishTab.toast());
        assertTrue(EnglishTab.calls("POST", "/api/app/students", user).isEmpty());

        // no lessons bought yet: the backend refuses
        RecyclerView times = (RecyclerView) reserve.findViewById(R.id.reserve_time);
        // Slot 1 is chosen while this user has bought no lessons, so the backend refuses the
        // booking.
        slot(times, 1).performClick();                          // 06-01 18:30-18:55
        book(reserve, "剩余课时不足，请先购买课程");

        // with lessons, but another student took that time while the screen was open
        EnglishEndpoints.purchased(user.getString("userId"), 1);
        // A statusCode of 0 means the other user's booking of slot 102 succeeded, so this user's
        // retry for the same time is refused.
        assertEquals(0, EnglishTab.request("POST", "/api/app/students", other, "[102]").getInt("statusCode"));
        book(reserve, "06-01 18:30-18:55 已被预约");
        // A refused booking starts no screen, and with nothing booked the user still has all 10
        // lessons.
        assertNull(shadowOf(reserve).getNextStartedActivity());
        assertEquals(10, data(EnglishTab.request("GET", "/api/app/students", user, null)).getInt("remainingCourses"));
    }

    /**
     * Builds the booking screen for teacherId through the "argString" extra and waits for the
     * first day's three time rows.
     */
    private static Activity openReserve(String teacherId) throws Exception {
        Intent intent = new Intent().putExtra("argString", teacherId);
        Activity reserve = Robolectric.buildActivity(ApponitmentActivity.class, intent).setup().get();
        final RecyclerView times = (RecyclerView) reserve.findViewById(R.id.reserve_time);
        Launcher.waitFor(() -> times.getChildCount() == 3, 5000);
        return reserve;
    }

    /**
     * Resets toasts first so a previous toast with the same text cannot satisfy the wait.
     */
    private static void book(Activity reserve, final String refusal) throws Exception {
        ShadowToast.reset();
        reserve.findViewById(R.id.frag_reserve_appointment).performClick();
        Launcher.waitFor(() -> refusal.equals(EnglishTab.toast()), 5000);
    }

    /**
     * The clickable slot is the first child of each time row.
     */
    private static View slot(RecyclerView times, int index) {
        return ((ViewGroup) times.getChildAt(index)).getChildAt(0);
    }

    /**
     * The "data" field holds JSON as a string, so it is parsed a second time; a missing field
     * throws.
     */
    private static JSONObject data(JSONObject envelope) throws Exception {
        return new JSONObject(envelope.getString("data"));
    }

    /**
     * Reads a TextView's text by id from the whole screen.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Same, searching only inside one row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
