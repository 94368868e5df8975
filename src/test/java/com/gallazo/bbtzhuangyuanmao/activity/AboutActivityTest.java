package com.gallazo.bbtzhuangyuanmao.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.MainScreen;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.Session;
import com.gallazo.bbtzhuangyuanmao.TestMainApplication;
import com.gallazo.bbtzhuangyuanmao.dialog.UpdateDialog;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleItemView;
import com.gallazo.bbtzhuangyuanmao.zj.FileUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.DeviceEndpoints;
import standin.MineEndpoints;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class AboutActivityTest {

    @After
    public void withdrawRelease() {
        MineEndpoints.release = DeviceEndpoints.DATA.optJSONObject("appRelease");
    }

    /** Job 43: a newer release is offered on the main screen and in About, where it downloads and goes to the installer; the agreement and contact pages open. */
    @Test
    public void newerReleaseIsOfferedDownloadedAndInstalled() throws Exception {
        byte[] apk = "PK new build 1.1.0".getBytes(StandardCharsets.UTF_8);
        MineEndpoints.publish(2, "1.1.0", "修复了播放问题", false, apk);
        JSONObject user = Session.signIn("13800004301", "secret43");
        Launcher launcher = MainScreen.open(user);
        Activity main = launcher.current;
        Launcher.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog, 5000);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("修复了播放问题", ((TextView) offer.findViewById(R.id.msg)).getText().toString());
        offer.findViewById(R.id.ok_cancel).performClick();

        main.findViewById(R.id.main_deviceTabImg).performClick();
        Launcher.idle(0);
        main.findViewById(R.id.mine_about).performClick();
        Activity about = launcher.follow();
        assertEquals("1.0.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        SimpleItemView update = (SimpleItemView) about.findViewById(R.id.about_update);
        Launcher.waitFor(() -> "1.1.0".equals(update.getRigthText()), 5000);
        update.performClick();
        Launcher.idle(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_sure).performClick();
        Launcher.waitFor(() -> shadowOf(about).peekNextStartedActivity() != null, 10000);
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(new File(FileUtil.getAppDir(), "bbt_1.1.0.apk").toPath()));
        assertEquals("/files/bbt-1.1.0.apk", StandIns.backend().calls.get(StandIns.backend().calls.size() - 1).path);

        about.findViewById(R.id.about_user_agreement).performClick();
        WebView page = (WebView) launcher.follow().findViewById(R.id.webview_main);
        assertEquals(StandIns.backend().url() + "api/app/resources/html/UserAgreement.html?type=zym", shadowOf(page).getLastLoadedUrl());
        launcher.current = about;
        Launcher.idle(0);
        about.findViewById(R.id.about_contact_us).performClick();
        page = (WebView) launcher.follow().findViewById(R.id.webview_main);
        assertEquals(StandIns.backend().url() + "api/app/resources/html/ContactUs.html?type=zym", shadowOf(page).getLastLoadedUrl());
    }

    /** A release no newer than the installed one (versionCode 1) is not offered: no dialog on the main screen, About says it is the latest. */
    @Test
    public void equalOrOlderReleaseOffersNoUpdate() throws Exception {
        MineEndpoints.publish(1, "1.0.0", "当前版本", false, new byte[] {1});
        JSONObject user = Session.signIn("13800004302", "secret43");
        Launcher launcher = MainScreen.open(user);
        Activity main = launcher.current;
        main.findViewById(R.id.main_deviceTabImg).performClick();
        Launcher.idle(0);
        main.findViewById(R.id.mine_about).performClick();
        Activity about = launcher.follow();
        SimpleItemView update = (SimpleItemView) about.findViewById(R.id.about_update);
        Launcher.waitFor(() -> "已是最新版本".equals(update.getRigthText()), 5000);
        update.performClick();
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());

        MineEndpoints.publish(0, "0.9.0", "旧版本", true, new byte[] {1});
        launcher.current = main;
        Launcher.idle(0);
        main.findViewById(R.id.mine_about).performClick();
        SimpleItemView again = (SimpleItemView) launcher.follow().findViewById(R.id.about_update);
        Launcher.waitFor(() -> "已是最新版本".equals(again.getRigthText()), 5000);
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof UpdateDialog);
        }
    }
}
