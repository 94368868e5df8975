package com.gallazo.bbtzhuangyuanmao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;

import com.gallazo.bbtzhuangyuanmao.utils.WifiUtils;

import butterknife.internal.DebouncingOnClickListener;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.android.service.MqttService;


import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts the app as Android would (the manifest's MAIN/LAUNCHER activity) and follows the screens
 * it opens, printing each one; it also answers the system's permission prompts.
 */
public class Launcher {
    public final List<String> screens = new ArrayList<>();
    private final List<ActivityController<?>> opened = new ArrayList<>();
    public Activity current;

    /** Resolves the launcher activity from the manifest and runs it. */
    public Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        freshProcess();
        bindMqttService(app);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(app.getPackageName(), info.activityInfo.name);
        return open(main);
    }

    /** Opens the screen that the current one (or the application) started last; null if none. */
    public Activity follow() throws Exception {
        Intent next = current == null ? null : shadowOf(current).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next == null ? null : open(next);
    }

    /** The finished screen on top goes away and the one below it comes back to the front. */
    public Activity back() {
        opened.remove(opened.size() - 1).pause().stop().destroy();
        ActivityController<?> below = opened.get(opened.size() - 1);
        current = below.pause().resume().windowFocusChanged(true).get();
        return current;
    }

    /** Closes every screen opened, newest first, as leaving the app would (they stop listening). */
    public void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).get().isDestroyed()) {
                opened.get(i).pause().stop().destroy();
            }
        }
        opened.clear();
    }

    /** Lets time pass on the main thread (delays, animations, posted work). */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main thread until the condition holds (network answers arrive on other threads). It
     * runs at least once, as a phone's would before the next tap (ButterKnife re-enables taps there).
     */
    public static void waitFor(Callable<Boolean> condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        idle(0);
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
            idle(10);
        }
    }

    /** Grants what the current screen asked for, as the system dialog would, and answers it. */
    public void grantRequestedPermissions() {
        ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = PackageManager.PERMISSION_GRANTED;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle(0);
    }

    /** Creates the services the app started, as Android would. */
    @SuppressWarnings("unchecked")
    public static void startServices() throws Exception {
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (mqttService != null && MqttService.class.getName().equals(service.getComponent().getClassName())) {
                mqttService.withIntent(service).startCommand(0, 1);
                continue;
            }
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(
                    service.getComponent().getClassName());
            Robolectric.buildService(type, service).create().startCommand(0, 1);
        }
    }

    private static ServiceController<MqttService> mqttService;

    /** Android binds the app's MqttAndroidClient to the real Paho MqttService: one instance, created once. */
    public static void bindMqttService(Application app) {
        if (mqttService != null) {
            return;
        }
        Intent intent = new Intent(app, MqttService.class);
        mqttService = Robolectric.buildService(MqttService.class, intent).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                mqttService.get().onBind(intent));
    }

    /**
     * Each test is a new process on a phone: the MQTT client a previous test left in
     * MainApplication (a static) hears nothing more and is dropped, and that test's MQTT service
     * is shut down; the new process keeps no other state of the old one in memory.
     */
    private static void freshProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (app == lastApp) {
            return;
        }
        lastApp = app;
        // nor the user and device it kept in memory, its last tap and toast, its local broadcasts
        // (receivers and pending ones), its file provider's folders (each test has new ones), nor
        // ButterKnife's tap debounce, whose re-enable was posted to the previous test's looper, nor
        // the Wi-Fi helper holding that app's WifiManager
        Object[][] memory = {{MainApplication.class, "userInfo", null}, {MainApplication.class, "userDeviceItem", null},
                {Utils.class, "lastClickTime", 0L}, {Utils.class, "lastShowMsg", null},
                {LocalBroadcastManager.class, "mInstance", null}, {FileProvider.class, "sCache", new HashMap<>()},
                {DebouncingOnClickListener.class, "enabled", true}, {WifiUtils.class, "mInstance", null}};
        for (Object[] m : memory) {
            Field f = ((Class<?>) m[0]).getDeclaredField((String) m[1]);
            f.setAccessible(true);
            f.set(null, m[2]);
        }
        Field field = MainApplication.class.getDeclaredField("mqttAndroidClient");
        field.setAccessible(true);
        MqttAndroidClient client = (MqttAndroidClient) field.get(null);
        field.set(null, null);
        try {
            if (client != null) {
                client.unregisterResources();
            }
            if (mqttService != null) {
                mqttService.get().onDestroy();
            }
        } catch (IllegalArgumentException e) {
            // its connections are closed; the old application's receivers are already gone
        }
        mqttService = null;
    }

    private static Application lastApp;

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) throws Exception {
        startServices();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
                intent.getComponent().getClassName());
        // The system lists the app's task with this screen on top (read by Utils.isRunningForeground).
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = intent.getComponent();
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        current = controller.setup().windowFocusChanged(true).get();
        String name = type.getSimpleName();
        screens.add(name);
        System.out.println("screen: " + name);
        return current;
    }
}
