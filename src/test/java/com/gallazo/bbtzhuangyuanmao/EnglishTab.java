package com.gallazo.bbtzhuangyuanmao;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import androidx.test.platform.app.InstrumentationRegistry;

import com.gallazo.bbtzhuangyuanmao.activity.MainAppNewActivity;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Reaches the English tab as a user would: signed in, launcher, splash, main screen, tab "English". */
public final class EnglishTab {
    private EnglishTab() {
    }

    /** A user known to the stand-in and signed in on the phone (storage already granted). */
    public static JSONObject signIn(String phone) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // every test starts from the catalogue alone: no bookings, orders or lessons
        standin.EnglishEndpoints.reset();
        return Session.signIn(phone, "secret" + phone.substring(phone.length() - 4));
    }

    /** The text of the latest toast, a plain one or the app's own (Utils.showToast). */
    public static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        android.view.View own = t.getView() == null ? null : t.getView().findViewById(R.id.bottom_tv);
        return own != null ? ((android.widget.TextView) own).getText().toString()
                : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Launches the app and taps the English tab; launcher.current is the main screen. */
    public static Launcher open() throws Exception {
        Launcher launcher = new Launcher();
        launcher.launch();
        Launcher.idle(2000);
        Activity main = launcher.follow();
        if (!(main instanceof MainAppNewActivity)) {
            throw new AssertionError("not the main screen: " + main);
        }
        main.findViewById(R.id.main_englishTabImg).performClick();
        Launcher.idle(100);
        return launcher;
    }

    /** Destroys a screen the test is done with, as Android does when the user leaves it. */
    public static void close(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
    }

    /** The calls the backend stand-in received on a path (ending in * = prefix), from this user. */
    public static java.util.List<standin.Backend.Call> calls(String method, String path, JSONObject user) {
        java.util.List<standin.Backend.Call> out = new java.util.ArrayList<>();
        synchronized (standin.StandIns.backend().calls) {
            for (standin.Backend.Call c : standin.StandIns.backend().calls) {
                boolean onPath = path.endsWith("*") ? c.path.startsWith(path.substring(0, path.length() - 1)) : c.path.equals(path);
                if (c.method.equals(method) && onPath && user.optString("userId").equals(c.header("userId"))) {
                    out.add(c);
                }
            }
        }
        return out;
    }

    /** A request to the backend stand-in as a phone signed in as this user sends it; returns the envelope. */
    public static JSONObject request(String method, String path, JSONObject user, String body) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                standin.StandIns.backend().url() + path.substring(1)).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("userId", user.getString("userId"));
        c.setRequestProperty("token", user.getString("token"));
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes("UTF-8"));
        }
        java.io.InputStream in = c.getInputStream();
        JSONObject answer = new JSONObject(new String(readAll(in), "UTF-8"));
        in.close();
        return answer;
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
