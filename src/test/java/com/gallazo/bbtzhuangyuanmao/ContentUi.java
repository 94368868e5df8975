package com.gallazo.bbtzhuangyuanmao;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;


import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import in.srain.cube.views.ptr.PtrFrameLayout;
import standin.Backend;
import standin.DeviceEndpoints;
import standin.StandIns;
import standin.StoryBox;

/** What a user does on the content screens: start signed in, find shown text, tap, pull up. */
public final class ContentUi {
    private ContentUi() {
    }

    /** A signed-in user without a device starts the app and arrives on the main screen. */
    public static Launcher startSignedIn(String phone) throws Exception {
        return MainScreen.open(Session.signIn(phone, "secret" + phone.substring(7)));
    }

    /**
     * A signed-in user whose story box (device type 101, online) is bound starts the app; the main
     * screen has taken the box as the current device and its MQTT client is connected.
     */
    public static Launcher startWithBox(String phone, final StoryBox box) throws Exception {
        JSONObject user = Session.signIn(phone, "secret" + phone.substring(7));
        box.goOnline();
        DeviceEndpoints.bind(user.getString("userId"), "101", box.deviceId, "客厅故事机");
        Launcher.waitFor(() -> DeviceEndpoints.online(box.deviceId), 5000);
        final Launcher launcher = MainScreen.open(user);
        Launcher.waitFor(() -> box.deviceId.equals(MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId())
                && MainApplication.getMqttAndroidClient().isConnected(), 5000);
        try {
            Launcher.waitFor(() -> subscribed(box.deviceId), 2000);
        } catch (AssertionError e) {
            // The device list came back while the app's first MQTT connect was still going: the
            // fragment's own connect then returns without a callback and subscribes nothing. The
            // user leaves the app and comes back: the main screen reloads its devices and subscribes.
            Instrumentation system = InstrumentationRegistry.getInstrumentation();
            system.callActivityOnPause(launcher.current);
            system.callActivityOnResume(launcher.current);
            Launcher.waitFor(() -> subscribed(box.deviceId), 5000);
        }
        // the family topic is subscribed right after the box's own
        settle(300);
        return launcher;
    }

    /** Whether the app says it has subscribed to what the device says (its own log line). */
    private static boolean subscribed(String deviceId) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("bbt")) {
            if (item.msg.contains("storybox/" + deviceId + "/client") && item.msg.contains("订阅!")) {
                return true;
            }
        }
        return false;
    }

    /** Every shown view under root whose text is exactly text. */
    public static List<TextView> texts(View root, String text) {
        List<TextView> out = new ArrayList<>();
        collect(root, text, out);
        return out;
    }

    private static void collect(View v, String text, List<TextView> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), text, out);
            }
        }
    }

    public static boolean shows(Activity a, String text) {
        return !texts(a.getWindow().getDecorView(), text).isEmpty();
    }

    /** Waits until the screen shows the text (answers come from the stand-ins on other threads). */
    public static TextView await(final Activity a, final String text) throws Exception {
        Launcher.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shows(a, text);
            }
        }, 5000);
        return texts(a.getWindow().getDecorView(), text).get(0);
    }

    /** Taps the shown text (or the row holding it), as a finger would. */
    public static void tap(Activity a, String text) throws Exception {
        View v = await(a, text);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        Launcher.idle(0);
    }

    /** Lets the answers still on their way arrive (as a user looking at the screen for a moment). */
    public static void settle(long millis) throws Exception {
        final long until = System.currentTimeMillis() + millis;
        Launcher.waitFor(() -> System.currentTimeMillis() >= until, millis + 1000);
    }

    /** Whether the backend stand-in took "METHOD path" since the call count from. */
    public static boolean called(int from, String request) {
        List<Backend.Call> calls = StandIns.backend().calls;
        synchronized (calls) {
            for (Backend.Call c : calls.subList(from, calls.size())) {
                if (request.equals(c.method + " " + c.path)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The last request the backend stand-in took whose path starts with prefix (null if none). */
    public static Backend.Call last(String prefix) {
        List<Backend.Call> calls = StandIns.backend().calls;
        synchronized (calls) {
            for (int i = calls.size() - 1; i >= 0; i--) {
                if (calls.get(i).path.startsWith(prefix)) {
                    return calls.get(i);
                }
            }
        }
        return null;
    }

    /** Leaves the screen (back): it finishes and the system pauses, stops and destroys it. */
    public static void close(Activity a) {
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        a.finish();
        system.callActivityOnPause(a);
        system.callActivityOnStop(a);
        system.callActivityOnDestroy(a);
        Launcher.idle(100);
    }

    /** Scrolls the list so its item at position comes into view, as a swipe would. */
    public static void scrollTo(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Launcher.idle(100);
    }

    /** The row (direct child of a list) that holds the view. */
    public static View rowOf(View v) {
        ViewParent p = v.getParent();
        while (p instanceof View && !(p instanceof RecyclerView)
                && !(p instanceof AbsListView)) {
            v = (View) p;
            p = v.getParent();
        }
        return v;
    }

    /** A pull up on a list's frame: a finger goes down on it, drags up and lifts, through the window. */
    public static void pullUp(PtrFrameLayout frame) throws Exception {
        int[] at = new int[2];
        frame.getLocationInWindow(at);
        float x = at[0] + frame.getWidth() / 2f;
        float y = at[1] + frame.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        View window = frame.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x, y - 100, 0));
        Launcher.idle(100);
    }
}
