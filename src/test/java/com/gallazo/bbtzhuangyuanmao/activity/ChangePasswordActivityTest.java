/*
 * Tests changing the password from the account center, starting signed in as 13800005001 through
 * AccountCenterActivityTest.toAccountCenter. A wrong old password must bring the error toast,
 * start no activity and keep the saved user info. The right one must lead to the login screen and
 * clear the saved user info. The backend must store the new password and must have been sent the
 * old one, both in encoded form. Finally the new password logs in. The tap, type, next, encoded
 * and last helpers come from LoginActivityTest.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import static com.gallazo.bbtzhuangyuanmao.activity.LoginActivityTest.encoded;
import static com.gallazo.bbtzhuangyuanmao.activity.LoginActivityTest.next;
import static com.gallazo.bbtzhuangyuanmao.activity.LoginActivityTest.tap;
import static com.gallazo.bbtzhuangyuanmao.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;
import com.gallazo.bbtzhuangyuanmao.utils.SharedPrefsUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class ChangePasswordActivityTest {

    /**
     * Application context used to read the saved USER_INFO preference.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Job 5: a wrong old password is refused and the session kept; with the right one the password
     * changes, the session ends, and the new password is the one that logs in.
     */
    @Test
    public void changedPasswordEndsTheSessionAndIsTheOneThatWorks() throws Exception {
        Launcher launcher = AccountCenterActivityTest.toAccountCenter("13800005001");
        tap(launcher.current, R.id.account_center_password);
        launcher.follow();
        assertTrue(launcher.current instanceof ChangePasswordActivity);
        type(launcher.current, R.id.change_password_old, "secret9");
        type(launcher.current, R.id.change_password_new1, "changed1");
        // Both new-password fields match, so only the old password can cause a refusal.
        type(launcher.current, R.id.change_password_new2, "changed1");
        tap(launcher.current, R.id.change_password_btn);
        // The backend refuses the wrong old password asynchronously, so the toast is polled.
        Launcher.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // No activity was started, so the user stays on this screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // USER_INFO is still non-empty, so the session was kept.
        assertNotEquals("", SharedPrefsUtil.getValue(app, "USER_INFO", ""));

        // Only the old-password field changes; the two new fields still hold changed1.
        type(launcher.current, R.id.change_password_old, "secret1");
        tap(launcher.current, R.id.change_password_btn);
        next(launcher);
        assertTrue(launcher.current instanceof LoginActivity);
        // The default "x" shows USER_INFO is stored as an empty string, not absent, since a
        // missing key would return "x".
        assertEquals("", SharedPrefsUtil.getValue(app, "USER_INFO", "x"));
        // The backend stores the new password in the same encoded form that encoded produces.
        assertEquals(encoded("changed1"), StandIns.backend().userByPhone("13800005001").getString("userPassword"));
        // The last request to this user's password path must have carried the old password,
        // encoded.
        JSONObject sent = new JSONObject(LoginActivityTest.last(
                "/api/app/users/" + StandIns.backend().userByPhone("13800005001").getString("userId") + "/password").body);
        assertEquals(encoded("secret1"), sent.getString("oldPassword"));

        // the phone is filled in from the last login
        type(launcher.current, R.id.login_passwordEtv, "changed1");
        // Only the password is typed, because the phone field keeps the number from the last
        // login.
        tap(launcher.current, R.id.login_login_btn);
        next(launcher);
        assertTrue(launcher.current instanceof MainAppNewActivity);
    }
}
