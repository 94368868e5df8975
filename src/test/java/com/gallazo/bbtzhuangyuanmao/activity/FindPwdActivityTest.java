/*
 * Tests the forgotten-password screen reached from Login, using LoginActivityTest's static helpers
 * to navigate, type, tap and count backend requests. toFindPwd registers the phone with a known
 * encoded password and then goes from Login to FindPwd. One test reads the SMS code the backend
 * recorded, resets the password, and follows the app back through Login to the main screen, then
 * checks the reset request and the stored password. The other enters two different passwords and
 * checks that no reset request goes out.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import static com.gallazo.bbtzhuangyuanmao.activity.LoginActivityTest.encoded;
import static com.gallazo.bbtzhuangyuanmao.activity.LoginActivityTest.next;
import static com.gallazo.bbtzhuangyuanmao.activity.LoginActivityTest.received;
import static com.gallazo.bbtzhuangyuanmao.activity.LoginActivityTest.tap;
import static com.gallazo.bbtzhuangyuanmao.activity.LoginActivityTest.toLogin;
import static com.gallazo.bbtzhuangyuanmao.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.AccountEndpoints;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class FindPwdActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Registers the phone before the app starts, so the account exists when a code is requested.
     * It returns a Launcher whose current screen is FindPwdActivity.
     */
    private static Launcher toFindPwd(String phone) throws Exception {
        StandIns.backend().addUser(phone, encoded("forgot1"), "忘记了");
        Launcher launcher = toLogin();
        tap(launcher.current, R.id.login_forget_pwd);
        launcher.follow();
        assertTrue(launcher.current instanceof FindPwdActivity);
        return launcher;
    }

    /** Job 3: a new password set with the SMS code replaces the old one and logs the user in. */
    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        Launcher launcher = toFindPwd("13800003001");
        Activity find = launcher.current;
        type(find, R.id.find_pwd_phoneEtv, "13800003001");
        tap(find, R.id.find_pwd_codeTv);
        // AccountEndpoints.sms holds the code only after the code request has reached the backend;
        // reading it earlier would give null.
        Launcher.waitFor(() -> AccountEndpoints.sms.containsKey("13800003001"), 5000);
        type(find, R.id.find_pwd_codeEtv, AccountEndpoints.sms.get("13800003001"));
        type(find, R.id.find_pwd_passwordEtv, "remember1");
        type(find, R.id.find_pwd_passwordEtv2, "remember1");
        Thread.sleep(500); // the screen ignores a second tap within 500 ms
        tap(find, R.id.find_pwd_sure_btn);
        // After the reset the app starts LoginActivity by itself and then the main screen. Each
        // next() waits for that start before following it.
        next(launcher);
        assertTrue(launcher.current instanceof LoginActivity);
        next(launcher);
        assertTrue(launcher.current instanceof MainAppNewActivity);

        // The reset request is read back from the last call recorded for its path, so its body
        // reflects this test's tap.
        JSONObject reset = new JSONObject(LoginActivityTest.last("/sso/user/forgetPassword").body);
        assertEquals("zym", reset.getString("type"));
        // The backend must now hold encoded("remember1"), that is, the MD5 of the new password
        // passed through Encryption.encode, the same form the screen sends.
        assertEquals(encoded("remember1"), StandIns.backend().userByPhone("13800003001").getString("userPassword"));
    }

    /** The two new passwords must match; otherwise the screen says so and sends nothing. */
    @Test
    public void mismatchedPasswordsAreCaughtOnTheScreen() throws Exception {
        Launcher launcher = toFindPwd("13800003002");
        // The count is taken before anything is typed and compared after the tap, so any reset
        // request sent by this test would raise it.
        int before = received("/sso/user/forgetPassword");
        type(launcher.current, R.id.find_pwd_phoneEtv, "13800003002");
        // The code "123456" was never requested; the mismatch check is expected to refuse the form
        // before the code matters.
        type(launcher.current, R.id.find_pwd_codeEtv, "123456");
        type(launcher.current, R.id.find_pwd_passwordEtv, "remember1");
        type(launcher.current, R.id.find_pwd_passwordEtv2, "remember2");
        tap(launcher.current, R.id.find_pwd_sure_btn);
        assertEquals(app.getString(R.string.tips_pwd_error2), ShadowToast.getTextOfLatestToast());
        // Allows 300 ms for a request to arrive in case the screen sent one despite the toast.
        Thread.sleep(300);
        assertEquals(before, received("/sso/user/forgetPassword"));
    }
}
