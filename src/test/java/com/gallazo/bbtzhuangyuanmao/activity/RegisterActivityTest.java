package com.gallazo.bbtzhuangyuanmao.activity;

import static com.gallazo.bbtzhuangyuanmao.activity.LoginActivityTest.encoded;
import static com.gallazo.bbtzhuangyuanmao.activity.LoginActivityTest.next;
import static com.gallazo.bbtzhuangyuanmao.activity.LoginActivityTest.received;
import static com.gallazo.bbtzhuangyuanmao.activity.LoginActivityTest.tap;
import static com.gallazo.bbtzhuangyuanmao.activity.LoginActivityTest.toLogin;
import static com.gallazo.bbtzhuangyuanmao.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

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

import standin.AccountEndpoints;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class RegisterActivityTest {

    /**
     * The application context, used for the USER_INFO preference and for string resources.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Opens the login screen, taps its register link and follows the started activity, failing
     * fast if that activity is not RegisterActivity.
     */
    private static Launcher toRegister() throws Exception {
        Launcher launcher = toLogin();
        tap(launcher.current, R.id.login_register);
        launcher.follow();
        assertTrue(launcher.current instanceof RegisterActivity);
        return launcher;
    }

    /** Job 2: register with the SMS code after reading the agreement; the new account logs in at once. */
    @Test
    public void newUserRegistersWithTheSmsCodeAndIsLoggedIn() throws Exception {
        Launcher launcher = toRegister();
        Activity register = launcher.current;
        type(register, R.id.register_phoneEtv, "13800002001");
        tap(register, R.id.register_codeTv);
        Launcher.waitFor(() -> AccountEndpoints.sms.containsKey("13800002001"), 5000);
        assertEquals("60秒后重新获取", ((TextView) register.findViewById(R.id.register_codeTv)).getText().toString());

        tap(register, R.id.register_user_url);
        launcher.follow();
        assertTrue(launcher.current instanceof WebViewActivity);
        assertEquals(StandIns.backend().url() + "api/app/resources/html/UserAgreement.html?type=zym",
                shadowOf((WebView) launcher.current.findViewById(R.id.webview_main)).getLastLoadedUrl());
        assertEquals("用户协议", ((TextView) launcher.current.findViewById(R.id.centerTv)).getText().toString());
        // Back finishes the web screen but leaves launcher.current pointing at it, so the register
        // screen is restored by hand.
        launcher.current.onBackPressed();
        assertTrue(launcher.current.isFinishing());
        launcher.current = register;

        type(register, R.id.register_codeEtv, AccountEndpoints.sms.get("13800002001"));
        type(register, R.id.register_passwordEtv, "newpass1");
        Thread.sleep(500); // the screen ignores a second tap within 500 ms
        tap(register, R.id.register_sure_btn);
        // After registering, the app passes through LoginActivity and then reaches the home
        // screen, so two next steps are needed.
        next(launcher);
        assertTrue(launcher.current instanceof LoginActivity);
        next(launcher);
        assertTrue(launcher.current instanceof MainAppNewActivity);

        JSONObject user = StandIns.backend().userByPhone("13800002001");
        // The backend stores the password in the form produced by LoginActivityTest.encoded.
        assertEquals(encoded("newpass1"), user.getString("userPassword"));
        // The saved USER_INFO JSON must carry the new account's userId, showing the login happened
        // on the device as well.
        assertEquals(user.getString("userId"), new JSONObject(SharedPrefsUtil.getValue(app, "USER_INFO", "")).getString("userId"));
    }

    /** A phone that already has an account gets no code: the refusal shows and the countdown stops. */
    @Test
    public void aRefusedCodeStopsTheCountdown() throws Exception {
        StandIns.backend().addUser("13800002002", encoded("secret1"), "已注册");
        Launcher launcher = toRegister();
        TextView codeTv = launcher.current.findViewById(R.id.register_codeTv);
        // The label read before the request should still be there afterwards, showing the
        // countdown did not continue.
        String label = codeTv.getText().toString();
        type(launcher.current, R.id.register_phoneEtv, "13800002002");
        tap(launcher.current, R.id.register_codeTv);
        Launcher.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(label, codeTv.getText().toString());
        assertTrue(codeTv.isEnabled());
        assertNull(AccountEndpoints.sms.get("13800002002"));
    }

    /** Without a code the screen refuses to register; nothing is sent. */
    @Test
    public void registerNeedsTheCode() throws Exception {
        Launcher launcher = toRegister();
        // The number of register requests before the tap; the sleep afterwards gives any send time
        // to arrive before the counts are compared.
        int before = received("/sso/user/register");
        type(launcher.current, R.id.register_phoneEtv, "13800002003");
        type(launcher.current, R.id.register_passwordEtv, "newpass1");
        tap(launcher.current, R.id.register_sure_btn);
        assertEquals(app.getString(R.string.tips_code_null), ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        assertEquals(before, received("/sso/user/register"));
    }
}
