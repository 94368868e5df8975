/*
 * Tests the login screen and supplies static helpers that other screen tests import: toLogin,
 * next, type, tap, received, last and encoded. toLogin grants storage permissions, stores
 * frist_open as false and follows the launch to Login. next waits for a started activity before
 * following it. The tests log a registered user in and check the request, the stored preferences,
 * the MQTT client id and a second launch that skips Login. They also check that a wrong password,
 * an empty phone or a short password leave state unchanged, and that a token replaced on the
 * backend sends the user back to Login.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;
import com.gallazo.bbtzhuangyuanmao.fragment.MainNewFragment;
import com.gallazo.bbtzhuangyuanmao.utils.Encryption;
import com.gallazo.bbtzhuangyuanmao.utils.SharedPrefsUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class LoginActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** A later launch without a stored user: Welcome → (splash) → Login. */
    static Launcher toLogin() throws Exception {
        // Both storage permissions are granted before launching, so the launch finds them already
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // With frist_open stored as false, the launch takes the path for a later start rather than
        // a first open.
        SharedPrefsUtil.putValue(RuntimeEnvironment.getApplication(), "frist_open", false);
        Launcher launcher = new Launcher();
        launcher.launch();
        // Advances 2000 ms so the screen that the launch schedules has been started before
        // follow() opens it.
        Launcher.idle(2000);
        launcher.follow();
        assertTrue(launcher.current instanceof LoginActivity);
        return launcher;
    }

    /** Waits for the screen the current one starts (after a server answer) and opens it. */
    static void next(Launcher launcher) throws Exception {
        // The start happens only after the server answers on another thread, so this polls up to
        // 5000 ms until a started activity is queued.
        Launcher.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
        launcher.follow();
    }

    /**
     * Sets the field's text directly; the id must belong to an EditText, or the cast fails.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** A tap as a user's finger makes it: only on a view that takes clicks. */
    static void tap(Activity screen, int id) {
        View v = screen.findViewById(id);
        // A disabled or non-clickable view fails the test here instead of quietly taking
        // performClick.
        assertTrue("tappable", v.isClickable() && v.isEnabled());
        v.performClick();
        // Runs the tasks the click queued on the main looper, so toasts and activity starts from
        // it can be seen by the next assertion.
        Launcher.idle(0);
    }

    /** How many requests the backend stand-in received for a path. */
    static int received(String path) {
        int n = 0;
        // Holds the list's lock while iterating, so a request recorded during the loop cannot
        // disturb it.
        synchronized (StandIns.backend().calls) {
            for (Backend.Call c : StandIns.backend().calls) {
                n += c.path.equals(path) ? 1 : 0;
            }
        }
        return n;
    }

    /**
     * Returns the most recent call for the path, or null when none was received. Each match
     * overwrites found, so the last one wins.
     */
    static Backend.Call last(String path) {
        Backend.Call found = null;
        synchronized (StandIns.backend().calls) {
            for (Backend.Call c : StandIns.backend().calls) {
                found = c.path.equals(path) ? c : found;
            }
        }
        return found;
    }

    /**
     * Turns a plain password into the form that tests give addUser and compare with sent or stored
     * values: first getMD5Str, then Encryption.encode.
     */
    static String encoded(String password) {
        return Encryption.encode(Encryption.getMD5Str(password));
    }

    /** Job 1: a registered user logs in and reaches the main screen; a later start goes straight there. */
    @Test
    public void registeredUserLogsInToTheMainScreen() throws Exception {
        JSONObject user = StandIns.backend().addUser("13800001001", encoded("secret1"), "小明");
        Launcher launcher = toLogin();
        type(launcher.current, R.id.login_phoneEtv, "13800001001");
        type(launcher.current, R.id.login_passwordEtv, "secret1");
        tap(launcher.current, R.id.login_login_btn);
        next(launcher);
        assertTrue(launcher.current instanceof MainAppNewActivity);
        assertTrue(((MainAppNewActivity) launcher.current).getSupportFragmentManager()
                .findFragmentById(R.id.main_container) instanceof MainNewFragment);

        // The password in the request body is already encoded, so it is compared with
        // encoded("secret1") and not with the plain text.
        JSONObject sent = new JSONObject(last("/sso/user/login").body);
        assertEquals("13800001001", sent.getString("phoneNumber"));
        assertEquals(encoded("secret1"), sent.getString("userPassword"));
        // USER_INFO holds the signed-in user as JSON; it is checked against the userId and token
        // the backend issued.
        JSONObject stored = new JSONObject(SharedPrefsUtil.getValue(app, "USER_INFO", ""));
        assertEquals(user.getString("userId"), stored.getString("userId"));
        assertEquals(user.getString("token"), stored.getString("token"));
        assertEquals("13800001001", SharedPrefsUtil.getValue(app, "USER_PHONE", ""));
        // Only the prefix, ending in the userId and an underscore, is fixed; the rest of the
        // client id is not checked.
        assertTrue(MainApplication.getMqttAndroidClient().getClientId()
                .startsWith("ExampleAndroidClient_" + user.getString("userId") + "_"));

        // A fresh Launcher on the same stored preferences must land on MainAppNewActivity without
        // passing through Login.
        Launcher later = new Launcher();
        later.launch();
        Launcher.idle(2000);
        later.follow();
        assertTrue(later.current instanceof MainAppNewActivity);
    }

    /** A wrong password is refused by the server: its message shows, nothing is stored, Login stays. */
    @Test
    public void wrongPasswordIsRefusedAndNothingIsStored() throws Exception {
        StandIns.backend().addUser("13800001002", encoded("secret1"), "小红");
        Launcher launcher = toLogin();
        type(launcher.current, R.id.login_phoneEtv, "13800001002");
        type(launcher.current, R.id.login_passwordEtv, "secret2");
        tap(launcher.current, R.id.login_login_btn);
        // The server's message, shown as a toast, is the only visible sign that the refusal has
        // come back.
        Launcher.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // No activity start is queued, so Login is still the current screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // The default "" is returned only when USER_INFO was never written.
        assertEquals("", SharedPrefsUtil.getValue(app, "USER_INFO", ""));
        assertNull(MainApplication.getInstance().getUserInfo());
    }

    /** An empty phone, or a password under 6 characters, is caught by the screen; nothing is sent. */
    @Test
    public void theScreenChecksPhoneAndPasswordBeforeSending() throws Exception {
        Launcher launcher = toLogin();
        int before = received("/sso/user/login");
        tap(launcher.current, R.id.login_login_btn);
        assertEquals(app.getString(R.string.tips_phone_null), ShadowToast.getTextOfLatestToast());
        type(launcher.current, R.id.login_phoneEtv, "13800001003");
        type(launcher.current, R.id.login_passwordEtv, "12345");
        tap(launcher.current, R.id.login_login_btn);
        assertEquals(app.getString(R.string.str_input_pwd1), ShadowToast.getTextOfLatestToast());
        // Allows 300 ms for a request to arrive in case one was sent despite the toasts.
        Thread.sleep(300);
        assertEquals(before, received("/sso/user/login"));
    }

    /** statusCode 101 on any call (here: saving a nickname) ends the session and asks to log in again. */
    @Test
    public void anEndedSessionSendsTheUserBackToLogin() throws Exception {
        // AccountCenterActivityTest.toAccountCenter signs this phone in and opens the account
        // centre.
        Launcher launcher = AccountCenterActivityTest.toAccountCenter("13800001004");
        tap(launcher.current, R.id.account_center_nick);
        launcher.follow();
        // Replacing the token on the backend makes the one the app holds stale, so the nickname
        // save below is the call the server refuses.
        StandIns.backend().userByPhone("13800001004").put("token", "signed-in-elsewhere");
        type(launcher.current, R.id.change_nick_edit, "新昵称");
        tap(launcher.current, R.id.change_nick_sure);
        next(launcher);
        assertTrue(launcher.current instanceof LoginActivity);
        // The default "x" would come back if USER_INFO were absent; the empty string shows it was
        // overwritten with "".
        assertEquals("", SharedPrefsUtil.getValue(app, "USER_INFO", "x"));
        assertNull(MainApplication.getInstance().getUserInfo());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("登录已失效，请重新登录", ((TextView) notice.findViewById(R.id.msg)).getText().toString());
        // Login opens with the signed-out user's phone already filled in.
        assertEquals("13800001004", ((EditText) launcher.current.findViewById(R.id.login_phoneEtv)).getText().toString());
        // The refused save leaves the nickname as it was set up before this test changed anything.
        assertEquals("宝贝1004", StandIns.backend().userByPhone("13800001004").getString("nickName"));
    }
}
