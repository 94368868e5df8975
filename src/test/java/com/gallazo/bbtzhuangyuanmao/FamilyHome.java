package com.gallazo.bbtzhuangyuanmao;

import android.app.Activity;
import android.app.Instrumentation;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.Broker;
import standin.Device;
import standin.DeviceEndpoints;
import standin.StandIns;

/** A signed-in user's story box, online and bound; the app starts and opens one of its modules. */
public final class FamilyHome {
    private FamilyHome() {
    }

    /** The topics clients subscribed to, as the broker saw it. */
    private static final Set<String> SUBSCRIBED = ConcurrentHashMap.newKeySet();

    static {
        Broker.watch(new AbstractInterceptHandler() {
            public String getID() {
                return "family-subscriptions";
            }

            public void onSubscribe(InterceptSubscribeMessage m) {
                SUBSCRIBED.add(m.getTopicFilter());
            }

            public void onSessionLoopError(Throwable error) {
            }
        });
    }

    /** Waits until a client (the app: topics are per user, device or family) listens on this topic. */
    public static void listening(String topic) throws Exception {
        Launcher.waitFor(() -> SUBSCRIBED.contains(topic), 10000);
    }

    /** The box goes online and is bound to the user (device type 101, the story box). */
    public static Device box(JSONObject user, String deviceId, String name) throws Exception {
        return box(user, "101", deviceId, name);
    }

    public static Device box(JSONObject user, String deviceTypeId, String deviceId, String name) throws Exception {
        final Device box = new Device(deviceId).goOnline();
        DeviceEndpoints.bind(user.getString("userId"), deviceTypeId, deviceId, name);
        Launcher.waitFor(() -> DeviceEndpoints.online(box.deviceId), 5000);
        return box;
    }

    /** From the launcher to the device tab, then a click on the module with this name. */
    public static Launcher openModule(JSONObject user, String moduleName) throws Exception {
        final Launcher launcher = MainScreen.open(user);
        Launcher.waitFor(() -> launcher.current.findViewById(R.id.device_list_tab) != null, 5000);
        ((TabLayout) launcher.current.findViewById(R.id.device_list_tab)).getTabAt(0).select();
        Launcher.waitFor(() -> launcher.current.findViewById(R.id.device_main_recyclerview) != null
                && ((RecyclerView) launcher.current.findViewById(R.id.device_main_recyclerview)).getChildCount() > 0, 5000);
        RecyclerView modules = (RecyclerView) launcher.current.findViewById(R.id.device_main_recyclerview);
        for (int i = 0; i < modules.getChildCount(); i++) {
            TextView name = (TextView) modules.getChildAt(i).findViewById(R.id.item_track_tv);
            if (moduleName.equals(name.getText().toString())) {
                modules.getChildAt(i).performClick();
                launcher.follow();
                return launcher;
            }
        }
        throw new AssertionError("no module " + moduleName);
    }

    /** Another member's phone calls the backend stand-in (JSON body, the member's session headers). */
    public static JSONObject call(JSONObject member, String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StandIns.backend().url() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("userId", member.getString("userId"));
        c.setRequestProperty("token", member.getString("token"));
        c.setRequestProperty("Content-Type", "application/json");
        if (body != null) {
            c.setDoOutput(true);
            OutputStream os = c.getOutputStream();
            os.write(body.getBytes(StandardCharsets.UTF_8));
            os.close();
        }
        return new JSONObject(new String(read(c.getInputStream()), StandardCharsets.UTF_8));
    }

    /** The screen the current one started comes to the front; the current one is paused and stopped. */
    public static Activity forward(Launcher launcher) throws Exception {
        Instrumentation android = InstrumentationRegistry.getInstrumentation();
        Activity from = launcher.current;
        android.callActivityOnPause(from);
        launcher.follow();
        android.callActivityOnStop(from);
        return from;
    }

    /** The current screen has finished: the one below it restarts and resumes. */
    public static void back(Launcher launcher, Activity below) {
        Instrumentation android = InstrumentationRegistry.getInstrumentation();
        if (!launcher.current.isFinishing()) {
            throw new AssertionError(launcher.current + " did not finish");
        }
        android.callActivityOnRestart(below);
        android.callActivityOnStart(below);
        android.callActivityOnResume(below);
        launcher.current = below;
        Launcher.idle(0);
    }

    /** What another phone hears on an MQTT topic, from now on. */
    public static List<JSONObject> listen(String topic) throws Exception {
        final List<JSONObject> heard = new CopyOnWriteArrayList<>();
        MqttClient phone = new MqttClient("tcp://127.0.0.1:" + Broker.port(), "phone-" + System.nanoTime(), new MemoryPersistence());
        phone.connect();
        phone.subscribe(topic, 0, (t, m) -> heard.add(new JSONObject(new String(m.getPayload(), StandardCharsets.UTF_8))));
        return heard;
    }

    /** The bytes a URL of the stand-ins serves. */
    public static byte[] fetch(String url) throws Exception {
        return read(new URL(url).openStream());
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
