/*
 * Robolectric tests of the launch screen's routing, each driven through the Launcher helper: a
 * test launches the app, advances the clock with Launcher.idle, then either follows the started
 * activity or reads the next started intent. The route depends on state stored before launch
 * through SharedPrefsUtil: "frist_open" decides whether the guide is shown, and "USER_INFO" holds
 * a stored user. Storage permission is either granted up front through the application shadow or
 * left for the prompt the first test answers. The tests share the application's preferences, so
 * each one writes the values it depends on before calling launch.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;
import com.gallazo.bbtzhuangyuanmao.utils.SharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class WelcomeActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Grants both storage permissions on the application shadow before launch, for tests that
     * check routing and not the permission prompt.
     */
    private void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Job 1: a first launch asks for storage, waits the splash, shows the guide; its last page leads to login. */
    @Test
    public void firstLaunchAsksForStorageThenGuidesToLogin() throws Exception {
        Launcher launcher = new Launcher();
        launcher.launch();
        assertTrue(launcher.current instanceof WelcomeActivity);
        // The latest dialog is the storage prompt that the welcome screen raised on launch;
        // confirming it through ok_sure leads to the system permission request granted just below.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ok_sure).performClick();
        Launcher.idle(0);
        launcher.grantRequestedPermissions();

        // 2000 ms is the splash wait: the third test shows that nothing has started at 1900 ms and
        // the next screen has started by 2000 ms.
        Launcher.idle(2000);
        launcher.follow();
        assertTrue(launcher.current instanceof LoadingActivity);
        // Showing the guide stores "frist_open" as false (the default passed here is true), so a
        // later launch skips the guide, as the third test assumes.
        assertFalse(SharedPrefsUtil.getValue(app, "frist_open", true));

        ViewPager pager = (ViewPager) launcher.current.findViewById(R.id.welcome_viewpager);
        // Item 3 is taken as the guide's last page, the one holding the login button; jumping
        // without smooth scrolling avoids waiting on the scroll animation.
        pager.setCurrentItem(3, false);
        Launcher.idle(0);
        launcher.current.findViewById(R.id.login_main_login_btn).performClick();
        launcher.follow();
        assertTrue(launcher.current instanceof LoginActivity);
    }

    /** Declining the storage prompt still goes on into the app. */
    @Test
    public void declinedPermissionDialogStillContinues() throws Exception {
        Launcher launcher = new Launcher();
        launcher.launch();
        // Cancelling the prompt leaves storage ungranted, yet the splash still moves on after the
        // same 2000 ms.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_cancel).performClick();
        Launcher.idle(2000);
        assertEquals(LoadingActivity.class.getName(), nextScreen(launcher));
    }

    @Test
    public void laterLaunchWithoutUserGoesToLoginAfterTheSplash() throws Exception {
        grantStorage();
        SharedPrefsUtil.putValue(app, "frist_open", false);
        Launcher launcher = new Launcher();
        launcher.launch();
        // The 2000 ms splash is split into 1900 + 100 so that both sides of the deadline are
        // checked.
        Launcher.idle(1900);
        assertNull(shadowOf(launcher.current).getNextStartedActivity());
        Launcher.idle(100);
        assertEquals(LoginActivity.class.getName(), nextScreen(launcher));
        // The welcome screen finishes itself once it hands over, so Back does not return to the
        // splash.
        assertTrue(launcher.current.isFinishing());
    }

    @Test
    public void storedUserGoesStraightToTheMainScreen() throws Exception {
        grantStorage();
        // A stored user is a JSON object saved under "USER_INFO"; its presence routes the launch
        // to the main screen instead of login.
        SharedPrefsUtil.putValue(app, "USER_INFO",
                "{\"userId\":7,\"token\":\"t7\",\"phoneNumber\":\"13800000000\",\"nickName\":\"小明\"}");
        Launcher launcher = new Launcher();
        launcher.launch();
        Launcher.idle(2000);
        assertEquals(MainAppNewActivity.class.getName(), nextScreen(launcher));
        // a stored user skips the guide and keeps it for a later launch without one
        assertTrue(SharedPrefsUtil.getValue(app, "frist_open", true));
    }

    /**
     * Reads, without following it, the next intent recorded by the current activity's shadow and
     * returns its target class name; it throws if nothing was started.
     */
    private static String nextScreen(Launcher launcher) {
        Intent next = shadowOf(launcher.current).getNextStartedActivity();
        return next.getComponent().getClassName();
    }
}
