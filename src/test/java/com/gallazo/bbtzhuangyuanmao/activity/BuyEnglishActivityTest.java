/*
 * Tests buying an English course package through BuyEnglishActivity. The static payTaskSeam lets a
 * test replace the payment call. The first test installs one that marks the order paid on the
 * backend and reports resultStatus 9000, while the other two leave it null and expect the
 * pay-failed toast. Buy screens are gathered in opened, so the After method can close them and
 * reset the seam. payForSecondPackage is the shared path: it waits for two packages, picks the
 * second, checks the 799 amount, then taps buy and the pay button of the PayFragment dialog.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.EnglishTab;
import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;
import com.gallazo.bbtzhuangyuanmao.fragment.PayFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.EnglishEndpoints;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class BuyEnglishActivityTest {

    /**
     * Every screen added here is closed through EnglishTab.close after the test, whether it passed
     * or failed.
     */
    private final List<Activity> opened = new ArrayList<>();

    @After
    public void leaveScreens() {
        // The seam is static, so it is cleared to keep one test's payment behaviour out of the
        // next.
        BuyEnglishActivity.payTaskSeam = null;
        // a buy screen listens on the app-wide bus until it is destroyed
        for (Activity a : opened) {
            EnglishTab.close(a);
        }
    }

    /** Job 41: buy a package, pay (a test makes the payment succeed), see the purchase and the lessons. */
    @Test
    public void paidPackageShowsSuccessRecordAndLessons() throws Exception {
        // the user pays in the payment app: the provider tells the backend, and the app hears "9000"
        BuyEnglishActivity.payTaskSeam = new BuyEnglishActivity.PayTaskSeam() {
            @Override
            public Map<String, String> payV2(String orderInfo) {
                try {
                    // Takes the text after "biz_content=" (12 characters) up to the next &. It
                    // URL-decodes that text as UTF-8 and parses it as JSON to read out_trade_no.
                    // For "a=1&biz_content=%7B%7D&sign=x" the decoded part is {}.
                    String biz = orderInfo.substring(orderInfo.indexOf("biz_content=") + 12).split("&")[0];
                    // The order is marked paid on the backend before the result is returned, so
                    // the app finds it paid when it checks.
                    EnglishEndpoints.paid(new JSONObject(URLDecoder.decode(biz, "UTF-8")).getString("out_trade_no"));
                } catch (Exception e) {
                    // Parse failures are rethrown unchecked, because payV2 declares no checked
                    // exceptions.
                    throw new IllegalStateException(e);
                }
                Map<String, String> result = new HashMap<>();
                result.put("resultStatus", "9000");
                return result;
            }
        };
        JSONObject user = EnglishTab.signIn("13900004101");
        Launcher launcher = EnglishTab.open();
        Activity main = launcher.current;
        main.findViewById(R.id.buy).performClick();
        // follow returns the buy screen started by the tap; payForSecondPackage records it in
        // opened.
        payForSecondPackage(launcher.follow());

        Launcher.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // The success screen is the activity started after the paid result.
        Activity paySuccess = launcher.follow();
        assertTrue(paySuccess instanceof PaySuccessActivity);
        paySuccess.findViewById(R.id.appointment).performClick();   // "book a lesson now"
        assertEquals(AllTeacherActivity.class.getName(),
                shadowOf(paySuccess).getNextStartedActivity().getComponent().getClassName());
        // The first order POST for this user must name package 2 and the signed-in phone number.
        JSONObject order = new JSONObject(EnglishTab.calls("POST", "/api/app/courseOrder", user).get(0).body);
        assertEquals(2, order.getInt("packageId"));
        assertEquals("13900004101", order.getString("phoneNumber"));

        // the purchase is in the records (English tab → buy → records)
        main.findViewById(R.id.buy).performClick();
        // A second buy screen is opened to reach the records and is also recorded for closing.
        opened.add(launcher.follow());
        launcher.current.findViewById(R.id.record).performClick();
        Launcher.idle(0);
        // The records list loads asynchronously, so its single row is awaited before its name and
        // price are read.
        final RecyclerView records = (RecyclerView) launcher.follow().findViewById(R.id.record_recycler);
        Launcher.waitFor(() -> records.getChildCount() == 1, 5000);
        assertEquals("进阶套餐", ((TextView) records.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("799元", ((TextView) records.getChildAt(0).findViewById(R.id.price)).getText().toString());

        // back on the English tab (shown again) the 30 + 5 lessons are there
        main.findViewById(R.id.main_deviceTabImg).performClick();
        Launcher.idle(100);
        main.findViewById(R.id.main_englishTabImg).performClick();
        final TextView surplus = (TextView) main.findViewById(R.id.frag_english_surplus);
        // The remaining-lesson text is polled until the new count of 35 appears.
        Launcher.waitFor(() -> surplus.getText().toString().equals("剩余课时：35节"), 5000);
    }

    /** A package must be chosen; under the real payment SDK nothing can pay: the screen says so, no lessons are added. */
    @Test
    public void unpaidOrderAddsNoLessons() throws Exception {
        JSONObject user = EnglishTab.signIn("13900004102");
        // Built directly with no seam installed, so the real payment call runs and cannot succeed.
        Activity buy = Robolectric.buildActivity(BuyEnglishActivity.class).setup().get();
        final RecyclerView packages = (RecyclerView) buy.findViewById(R.id.course);
        // Both packages must be loaded before any tap, so the empty-choice check is not a load
        // race.
        Launcher.waitFor(() -> packages.getChildCount() == 2, 5000);
        buy.findViewById(R.id.buy_now).performClick();       // nothing chosen yet
        assertEquals("请选择要购买的套餐", EnglishTab.toast());
        // With nothing chosen, no PayFragment is added.
        assertNull(((FragmentActivity) buy).getSupportFragmentManager().findFragmentByTag(PayFragment.class.getName()));

        payForSecondPackage(buy);

        // The failure toast is given up to 10 seconds.
        Launcher.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertNull(shadowOf(buy).getNextStartedActivity());
        // Exactly one pay request was sent for the order.
        assertEquals(1, EnglishTab.calls("POST", "/api/app/courseOrder/pay", user).size());
        // the stand-in still has the student at no lessons and no purchase
        JSONObject student = new JSONObject(EnglishTab.request("GET", "/api/app/students", user, null).getString("data"));
        // The students data arrives as a string and is parsed again as JSON; its remainingCourses
        // must still be 0.
        assertEquals(0, student.getInt("remainingCourses"));
        // The order list data must be the empty JSON array text.
        assertEquals("[]", EnglishTab.request("GET", "/api/app/courseOrder", user, null).getString("data"));
    }

    /** The payment sheet is still there after a rotation, and still pays for the chosen package. */
    @Test
    public void paySheetSurvivesARotation() throws Exception {
        JSONObject user = EnglishTab.signIn("13900004103");
        // The controller is kept so that the activity can be recreated as in a configuration
        // change.
        ActivityController<BuyEnglishActivity> controller = Robolectric.buildActivity(BuyEnglishActivity.class).setup();
        final RecyclerView packages = (RecyclerView) controller.get().findViewById(R.id.course);
        Launcher.waitFor(() -> packages.getChildCount() == 2, 5000);
        packages.getChildAt(1).performClick();
        controller.get().findViewById(R.id.buy_now).performClick();
        Launcher.idle(0);

        // recreate replaces the activity instance; the new one is recorded in opened, since the
        // old reference no longer applies.
        controller.recreate();
        opened.add(controller.get());
        Launcher.idle(0);
        // The sheet is looked up by its class-name tag in the new instance's fragment manager,
        // showing it was restored.
        DialogFragment pay = (DialogFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag(PayFragment.class.getName());
        pay.getDialog().findViewById(R.id.pay).performClick();
        Launcher.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The order still names package 2, chosen before the recreation.
        JSONObject order = new JSONObject(EnglishTab.calls("POST", "/api/app/courseOrder", user).get(0).body);
        assertEquals(2, order.getInt("packageId"));
    }

    private void payForSecondPackage(Activity buy) throws Exception {
        // buy is recorded first, so it is closed even if a later step fails.
        opened.add(buy);
        final RecyclerView packages = (RecyclerView) buy.findViewById(R.id.course);
        Launcher.waitFor(() -> packages.getChildCount() == 2, 5000);
        packages.getChildAt(1).performClick();
        Launcher.idle(0);
        // Choosing the second package sets the amount due to 799.
        assertEquals("需支付：￥799", ((TextView) buy.findViewById(R.id.need_pay)).getText().toString());
        buy.findViewById(R.id.buy_now).performClick();
        Launcher.idle(0);
        // The pay sheet is found by its PayFragment class-name tag before its pay button is
        // clicked.
        DialogFragment pay = (DialogFragment) ((FragmentActivity) buy).getSupportFragmentManager()
                .findFragmentByTag(PayFragment.class.getName());
        pay.getDialog().findViewById(R.id.pay).performClick();
        Launcher.idle(0);
    }
}
