package com.gallazo.bbtzhuangyuanmao;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.gallazo.bbtzhuangyuanmao.activity.MainAppNewActivity;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** A signed-in user starts the app from its launcher: the splash passes into the main screen. */
public final class MainScreen {
    private MainScreen() {
    }

    public static Launcher open(JSONObject user) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Launcher launcher = new Launcher();
        launcher.launch();
        Launcher.idle(2000);
        launcher.follow();
        if (!(launcher.current instanceof MainAppNewActivity)) {
            throw new AssertionError("not the main screen: " + launcher.screens);
        }
        return launcher;
    }
}
