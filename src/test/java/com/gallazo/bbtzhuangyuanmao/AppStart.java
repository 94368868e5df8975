package com.gallazo.bbtzhuangyuanmao;

import android.app.Dialog;
import android.support.v4.view.ViewPager;

import com.gallazo.bbtzhuangyuanmao.activity.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): runs the app from its launcher under Robolectric, against the
 * stand-ins, as a user would on a first launch, and prints each screen reached.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Launcher launcher = new Launcher();
        launcher.launch();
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
            pager.setCurrentItem(3, false);
            Launcher.idle(0);
            launcher.current.findViewById(R.id.login_main_login_btn).performClick();
            launcher.follow();
        }
        System.out.println("screens: " + launcher.screens);
    }
}
