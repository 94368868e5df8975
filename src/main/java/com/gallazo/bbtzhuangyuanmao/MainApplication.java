/*
 * Sets up process-wide state when the app starts: a crash handler, the Bluetooth context, server
 * addresses from an optional file in the app directory, an MQTT client when a user is known, the
 * greenDAO session and the MusicService. User and device info are held in static fields and fall
 * back to JSON stored in shared preferences. The static instance is assigned inside onCreate, so
 * getInstance returns null before that point. It also keeps a list of activities for exit and
 * records the resumed activity through lifecycle callbacks.
 */
package com.gallazo.bbtzhuangyuanmao;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.NetWork.UrlOperater;
import com.gallazo.bbtzhuangyuanmao.model.BabyPlayDateItem;
import com.gallazo.bbtzhuangyuanmao.model.UserDeviceRootBean;
import com.gallazo.bbtzhuangyuanmao.model.UserInfo;
import com.gallazo.bbtzhuangyuanmao.service.MusicService;
import com.gallazo.bbtzhuangyuanmao.utils.CrashHandler;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.gallazo.bbtzhuangyuanmao.utils.SharedPrefsUtil;
import com.gallazo.bbtzhuangyuanmao.utils.TestActivityManager;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.zj.FileUtil;
import com.inuker.bluetooth.library.BluetoothContext;
import com.inuker.bluetooth.library.model.BleGattProfile;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.json.JSONObject;

public class MainApplication extends MultiDexApplication {
    public static Context appContext;
    public boolean isDelete = false; // 删除机器人音乐状态
    public long robotTrackIds = -1;

    public static int numDev = 0;
    public static String appType = "zym";
    public static int getType = -1;
    public static boolean devicePlayStatus = false;
    public BleGattProfile mProfile;
    public String mac; // 连接的蓝牙地址

    /**
     * Track list searched by getPostion. It may be null.
     */
    public ArrayList<BabyPlayDateItem> robotMusics;

    private static MqttAndroidClient mqttAndroidClient;
    private static String clientId = "ExampleAndroidClient"
            + String.valueOf(System.currentTimeMillis());

    public UserInfo getUserInfo() {
        // If the static field is null, the USER_INFO preference is parsed on every call, because
        // the result is not stored back. The method returns null when that preference is empty.
        if (userInfo != null) {
            return userInfo;
        } else {
            UserInfo info = getUserInfoByShare();
            return info;
        }
    }

    public void setUserInfo(UserInfo userInfo) {
        // Writes the static field shared by all callers. Passing null makes getUserInfo fall back
        // to preferences again.
        MainApplication.userInfo = userInfo;
    }

    private static UserInfo userInfo; // 用户信息
    private static UserDeviceRootBean userDeviceItem; // 用户设备信息

    public UserDeviceRootBean getUserDeviceItem() {
        // Same fallback as getUserInfo, but reads the DEVICE_INFO preference.
        if (userDeviceItem != null) {
            return userDeviceItem;
        } else {
            UserDeviceRootBean info = getDeviceInfoByShare();
            return info;
        }
    }

    public void setUserDeviceItem(UserDeviceRootBean userDeviceItem) {
        MainApplication.userDeviceItem = userDeviceItem;
    }

    private static MainApplication instance;
    /**
     * One shared pool of five threads that lives as long as the process.
     */
    public static Executor MAIN_EXECUTOR = Executors.newFixedThreadPool(5);

    @Override
    public void onCreate() {
        super.onCreate();
        CrashHandler craCrashHandler = CrashHandler.getInstance();
        craCrashHandler.init(this);

        BluetoothContext.set(this);

        // Runs before the MQTT client is built so that a SERVER_TCP value from the config file is
        // already in UrlOperater.
        configFile();

        // Must be assigned before the getInstance calls just below, which would otherwise return
        // null.
        instance = this;
        appContext = getApplicationContext();
        if (getInstance().getUserInfo() != null) {
            // The id joins the user id with the time in whole seconds. For example, user id 42 at
            // 5000 ms gives ExampleAndroidClient_42_5.
            String clientId = "ExampleAndroidClient_"
                    + getInstance().getUserInfo().getUserId() + "_"
                    + String.valueOf(System.currentTimeMillis() / 1000);
            mqttAndroidClient = new MqttAndroidClient(getApplicationContext(),
                    UrlOperater.SERVER_TCP, clientId);
        }

        // Opens the database synchronously, so getDaoSession returns a session once onCreate has
        // passed this point.
        setupDatabase();
        startService(new Intent(appContext, MusicService.class));

        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity,
                    Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The resumed activity becomes the current one in TestActivityManager. The other
                // callbacks do nothing.
                TestActivityManager.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity,
                    Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    private void configFile() {

        ELog.w("configfile start");

        // The app directory is created if it is missing.
        File appDir = FileUtil.getAppDir();
        if (!appDir.exists()) {
            appDir.mkdirs();
        }

        File wenhuiFile = new File(FileUtil.getAppDir(), "wenhui.txt");
        File configFile = new File(FileUtil.getAppDir(), "bbt.release");
        File configFile2 = new File(FileUtil.getAppDir(), "bbt.test");
        File configFile3 = new File(FileUtil.getAppDir(), "bbt.17");

        // Only the first existing file is read, in this fixed order; any later files are ignored.
        // If none of them exists, UrlOperater keeps its built-in values.
        if (wenhuiFile.exists()) {
            String configString = Utils.readFileSdcard(wenhuiFile
                    .getAbsolutePath());// 读取配置文件
            configSetService(configString);
        } else if (configFile.exists()) {

            String configString = Utils.readFileSdcard(configFile
                    .getAbsolutePath());
            configSetService(configString);
        } else if (configFile2.exists()) {

            String configString = Utils.readFileSdcard(configFile2
                    .getAbsolutePath());
            configSetService(configString);

        } else if (configFile3.exists()) {
            String configString = Utils.readFileSdcard(configFile3
                    .getAbsolutePath());
            configSetService(configString);
        }
    }

    private void configSetService(String config) {

        ELog.w("configset service");
        try {
            // A null or non-JSON string throws here, and the catch below leaves every setting
            // unchanged.
            JSONObject json = new JSONObject(config);
            // getString throws when a key is absent. So each of these four keys is required, and a
            // missing one stops all the assignments that follow. An empty value keeps the current
            // setting.
            String SERVER_URL = json.getString("SERVER_URL");
            if (!TextUtils.isEmpty(SERVER_URL)) {
                UrlOperater.SERVER_URL = SERVER_URL;
            }
            String SERVER_TCP = json.getString("SERVER_TCP");
            if (!TextUtils.isEmpty(SERVER_TCP)) {
                UrlOperater.SERVER_TCP = SERVER_TCP;
            }

            String PROJECT_NAME_APP = json.getString("PROJECT_NAME_APP");
            if (!TextUtils.isEmpty(PROJECT_NAME_APP)) {
                UrlOperater.PROJECT_NAME_APP = PROJECT_NAME_APP;
            }
            String PROJECT_NAME_LOGIN = json.getString("PROJECT_NAME_LOGIN");
            if (!TextUtils.isEmpty(PROJECT_NAME_LOGIN)) {
                UrlOperater.PROJECT_NAME_LOGIN = PROJECT_NAME_LOGIN;
            }
            // These optional keys fall back to the current value when absent. QINIU_UP_HOST is the
            // exception: it becomes null when the key is absent.
            UrlOperater.PHOTO_HOST = json.optString("PHOTO_HOST", UrlOperater.PHOTO_HOST);
            HttpDataManager.GAODE_WEB_URL = json.optString("GEOCODE_URL", HttpDataManager.GAODE_WEB_URL);
            UrlOperater.QINIU_UP_HOST = json.optString("QINIU_UP_HOST", null);
            UrlOperater.HOTSPOT_URL = json.optString("HOTSPOT_URL", UrlOperater.HOTSPOT_URL);
            UrlOperater.HOTSPOT_UDP_PORT = json.optInt("HOTSPOT_UDP_PORT", UrlOperater.HOTSPOT_UDP_PORT);
            ELog.w("config ; url =" + UrlOperater.SERVER_URL + "\ntcp ="
                    + UrlOperater.SERVER_TCP + "\napp ="
                    + UrlOperater.PROJECT_NAME_APP + " : login="
                    + UrlOperater.PROJECT_NAME_LOGIN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得包名
     */
    public String getAppPackageName() {
        return getPackageName();
    }

    public static MainApplication getInstance() {
        return instance;
    }

    public static MqttAndroidClient getMqttAndroidClient() {
        // The client is created lazily, only when a saved user exists and Utils.netState reports a
        // network. Otherwise the method returns null, so callers must check. It relies on
        // getInstance, so it only works after onCreate.
        if (mqttAndroidClient == null) { // 直接获取mqttAndroidClient加上非空判断
            if (getInstance().getUserInfo() != null && Utils.netState(instance)) {
                String clientId = "ExampleAndroidClient_"
                        + getInstance().getUserInfo().getUserId() + "_"
                        + String.valueOf(System.currentTimeMillis() / 1000);
                mqttAndroidClient = new MqttAndroidClient(getInstance(),
                        UrlOperater.SERVER_TCP, clientId);
            }
        }
        return mqttAndroidClient;
    }

    public static void getDisconnect() {
        try {
            // Disconnects only a connected client. The client object is kept, so later
            // getMqttAndroidClient calls return the same instance. Any exception is printed and
            // swallowed.
            if (mqttAndroidClient != null && mqttAndroidClient.isConnected()) {
                mqttAndroidClient.disconnect();
            }
            ELog.d("mqttAndroidClient  !!!");
        } catch (MqttException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void exit() {
        // Finishes every tracked activity without removing it from the list. The is123 preference
        // is written once per list entry and not at all when the list is empty.
        for (Activity activity : activityList) {
            if (activity != null) {
                activity.finish();
            }
            SharedPrefsUtil.putValue(appContext, "is123", false);
        }
    }

    public void addActivity(Activity activity) {
        // The list keeps each activity until removeActivity is called with it.
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    private UserInfo getUserInfoByShare() {
        String userDataString = SharedPrefsUtil.getValue(this,
                "USER_INFO", "");
        if (TextUtils.isEmpty(userDataString)) {
            return null;
        }
        // Parsed with fastjson. The method returns null only for a missing or empty preference.
        UserInfo userData = JSON.parseObject(userDataString, UserInfo.class);
        return userData;
    }

    private UserDeviceRootBean getDeviceInfoByShare() {
        String userDataString = SharedPrefsUtil.getValue(this,
                "DEVICE_INFO", "");
        if (TextUtils.isEmpty(userDataString)) {
            return null;
        }
        UserDeviceRootBean userData = JSON.parseObject(userDataString,
                UserDeviceRootBean.class);
        return userData;
    }

    public DaoMaster daoMaster;
    public DaoSession daoSession;
    public DaoMaster.DevOpenHelper helper;
    public SQLiteDatabase db;

    public void setupDatabase() {
        // Opens the database named babateng. A schema version change drops the message table and
        // recreates it, and getWritableDatabase creates or upgrades the file during this call.
        helper = new DaoMaster.DevOpenHelper(this, "babateng", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    private static boolean isPlay = false;

    // 根据Id获取机器人音乐当前索引
    public int getPostion(long musicId) {
        // Returns -1 when the list is null or empty, or when no track id matches. The linear scan
        // returns the first match, so for ids [7, 9, 9] and musicId 9 it returns 1.
        if (robotMusics == null || robotMusics.size() <= 0) {
            return -1;
        }
        for (int i = 0; i < getInstance().robotMusics.size(); i++) {
            if (musicId == getInstance().robotMusics.get(i).getTrackId()) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Initialized at declaration, so it exists before onCreate runs.
     */
    private List<Activity> activityList = new LinkedList<Activity>();
}
