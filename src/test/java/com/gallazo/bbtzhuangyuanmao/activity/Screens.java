package com.gallazo.bbtzhuangyuanmao.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.gallazo.bbtzhuangyuanmao.Launcher;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.MainScreen;
import com.gallazo.bbtzhuangyuanmao.R;

import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectionLostMessage;
import io.moquette.interception.messages.InterceptDisconnectMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import standin.Backend;
import standin.Broker;
import standin.StandIns;

/** What a user does between screens: taps, opening the screen a tap started, coming back. */
final class Screens {
    private Screens() {
    }

    /** A tap; then the main thread runs what it posted (ButterKnife takes taps again only then). */
    static void click(View v) {
        v.performClick();
        Launcher.idle(0);
    }

    /** Taps the title bar's right-hand text. */
    static void right(Activity a) {
        click(a.findViewById(R.id.rightTv));
    }

    /** Opens the screen that from started last (with or without a result). */
    static Activity open(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Hands the result of a finished child screen back to the screen that opened it. */
    static void back(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        Launcher.idle(0);
    }

    /** The screen comes to the front again, as when the one above it closes. */
    static void resume(Activity a) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(a);
        instrumentation.callActivityOnResume(a);
        Launcher.idle(0);
    }

    /** Which connected client subscribed to which topic ("clientId topic"), as the broker saw it. */
    private static final Set<String> SUBSCRIBED = ConcurrentHashMap.newKeySet();
    private static boolean watching;

    private static synchronized void watchSubscriptions() {
        if (watching) {
            return;
        }
        watching = true;
        Broker.watch(new AbstractInterceptHandler() {
            public String getID() {
                return "subscriptions";
            }

            public void onSubscribe(InterceptSubscribeMessage m) {
                SUBSCRIBED.add(m.getClientID() + " " + m.getTopicFilter());
            }

            public void onDisconnect(InterceptDisconnectMessage m) {
                SUBSCRIBED.removeIf(k -> k.startsWith(m.getClientID() + " "));
            }

            public void onConnectionLost(InterceptConnectionLostMessage m) {
                SUBSCRIBED.removeIf(k -> k.startsWith(m.getClientID() + " "));
            }

            public void onSessionLoopError(Throwable error) {
            }
        });
    }

    /** Waits until the app's MQTT client listens on this topic. */
    static void listening(String topic) throws Exception {
        Launcher.waitFor(() -> MainApplication.getMqttAndroidClient().isConnected(), 10000);
        String clientId = MainApplication.getMqttAndroidClient().getClientId();
        Launcher.waitFor(() -> SUBSCRIBED.contains(clientId + " " + topic), 10000);
    }

    /** The user starts the app and opens the page of the device with this name on the main screen. */
    static Launcher devicePage(JSONObject user, final String deviceName) throws Exception {
        watchSubscriptions();
        Launcher launcher = MainScreen.open(user);
        final TextView title = (TextView) launcher.current.findViewById(R.id.centerTv);
        Launcher.waitFor(() -> deviceName.equals(title.getText().toString()), 5000);
        ((TabLayout) launcher.current.findViewById(R.id.device_list_tab)).getTabAt(0).select();
        Launcher.idle(0);
        return launcher;
    }

    /**
     * Lets the main screen's reload of the devices (it follows a device going on- or offline) and
     * the MQTT work after it end within the test: a later test would otherwise receive them.
     */
    static void settle(int listsBefore) throws Exception {
        Launcher.waitFor(() -> calls("GET", "/api/app/devices") > listsBefore, 10000);
        long end = System.currentTimeMillis() + 1000;
        Launcher.waitFor(() -> System.currentTimeMillis() > end, 5000);
    }

    /** On the main screen's device page, taps the module with this name and opens its screen. */
    static Activity module(Launcher launcher, String name) throws Exception {
        final RecyclerView modules = (RecyclerView) launcher.current.findViewById(R.id.device_main_recyclerview);
        Launcher.waitFor(() -> modules.getAdapter() != null && modules.getAdapter().getItemCount() > 0, 5000);
        Launcher.idle(100);
        for (int i = 0; i < modules.getAdapter().getItemCount(); i++) {
            modules.scrollToPosition(i);
            Launcher.idle(0);
            View item = modules.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(text(item, R.id.item_track_tv))) {
                click(item);
                return launcher.follow();
            }
        }
        throw new AssertionError("no module " + name);
    }

    /** The row shown for this position of the list. */
    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The first view inside root (root itself left out) of this type with this id: adapters that
     * keep a row's position as the id of its buttons leave them findable only so.
     */
    static View inside(View root, Class<? extends View> type, int id) {
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (type.isInstance(child) && child.getId() == id) {
                    return child;
                }
                View deeper = inside(child, type, id);
                if (deeper != null) {
                    return deeper;
                }
            }
        }
        return null;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** How many calls the backend stand-in took with this method (and path, unless null). */
    static int calls(String method, String path) {
        int n = 0;
        synchronized (StandIns.backend().calls) {
            for (Backend.Call c : StandIns.backend().calls) {
                if (c.method.equals(method) && (path == null || c.path.equals(path))) {
                    n++;
                }
            }
        }
        return n;
    }

    /** The last call the backend stand-in took with this method and path. */
    static Backend.Call last(String method, String path) {
        List<Backend.Call> calls = StandIns.backend().calls;
        synchronized (calls) {
            for (int i = calls.size() - 1; i >= 0; i--) {
                if (calls.get(i).method.equals(method) && calls.get(i).path.equals(path)) {
                    return calls.get(i);
                }
            }
        }
        throw new AssertionError("no " + method + " " + path);
    }
}
