/*
 * Robolectric test that walks through the app from launch. It accepts the storage permission
 * dialog if one is shown, then follows whichever screen appears: it pages the guide to its last
 * page and presses login, then fills in and submits the login form. Each step runs only when the
 * previous one landed on the expected activity. The screens visited are printed at the end.
 */
package com.gallazo.bbtzhuangyuanmao;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.gallazo.bbtzhuangyuanmao.activity.LoadingActivity;
import com.gallazo.bbtzhuangyuanmao.activity.LoginActivity;
import com.gallazo.bbtzhuangyuanmao.utils.Encryption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

/**
 * The start command (README): runs the app from its launcher under Robolectric, against the
 * stand-ins, as a user would on a first launch (then logs in as a user the backend stand-in
 * knows), and prints each screen reached.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Launcher launcher = new Launcher();
        launcher.launch();
        // Null, or no longer showing, when no permission prompt appeared.
        Dialog permissionDialog = ShadowDialog.getLatestDialog();
        if (permissionDialog != null && permissionDialog.isShowing()) {
            System.out.println("dialog: storage permission -> sure");
            permissionDialog.findViewById(R.id.ok_sure).performClick();
            Launcher.idle(0);
            launcher.grantRequestedPermissions();
        }
        Launcher.idle(2000);
        launcher.follow();
        if (launcher.current instanceof LoadingActivity) {
            System.out.println("guide page 4 -> login");
            ViewPager pager = (ViewPager) launcher.current.findViewById(R.id.welcome_viewpager);
            // Index 3 is the fourth guide page, the one with the login button. Smooth scrolling is
            // off so the page is set at once.
            pager.setCurrentItem(3, false);
            Launcher.idle(0);
            launcher.current.findViewById(R.id.login_main_login_btn).performClick();
            launcher.follow();
        }
        if (launcher.current instanceof LoginActivity) {
            System.out.println("log in as 13800000000 (known to the backend stand-in)");
            // The account is registered just before submitting, with the password passed through
            // getMD5Str and then encode.
            StandIns.backend().addUser("13800000000", Encryption.encode(Encryption.getMD5Str("123456")), "宝贝");
            ((EditText) launcher.current.findViewById(R.id.login_phoneEtv)).setText("13800000000");
            ((EditText) launcher.current.findViewById(R.id.login_passwordEtv)).setText("123456");
            launcher.current.findViewById(R.id.login_login_btn).performClick();
            // Waits up to 10000 ms for the login activity to start finishing, then follows to the
            // next screen.
            Launcher.waitFor(() -> launcher.current.isFinishing(), 10000);
            launcher.follow();
        }
        System.out.println("screens: " + launcher.screens);
    }
}
