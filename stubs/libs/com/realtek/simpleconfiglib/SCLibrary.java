/* Stand-in for the unserved Realtek SimpleConfig SDK (com.realtek.simpleconfiglib): only the members this app calls. */
package com.realtek.simpleconfiglib;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Wi-Fi provisioning by SimpleConfig. Between rtk_sc_start and rtk_sc_stop the profile (SSID,
 * password, BSSID, PIN) is sent in rounds, ProfileSendTimeIntervalMs apart, for at most
 * TotalConfigTimeMs. Devices in range are those registered with {@link #addSimulatedDevice}; the
 * first one that takes the profile makes TreadMsgHandler receive what 0 ("configured").
 */
public class SCLibrary {

    /** A Realtek device waiting in SimpleConfig mode. */
    public interface SimulatedDevice {
        /** Returns true when the device takes this profile and joins the network. */
        boolean onProfile(String ssid, String password, String bssid, String pin);
    }

    private static final List<SimulatedDevice> sDevices = new CopyOnWriteArrayList<>();

    public static int TotalConfigTimeMs = 120000;
    public static int OldModeConfigTimeMs = 0;
    public static int ProfileSendRounds = 1;
    public static int ProfileSendTimeIntervalMs = 1000;
    public static int PacketSendTimeIntervalMs = 0;
    public static int EachPacketSendCounts = 1;

    public Handler TreadMsgHandler;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private WifiManager mWifiManager;
    private String mSsid;
    private String mPassword;
    private String mBssid;
    private String mPin;
    private String mDefaultPin;
    private long mStopAt;

    private final Runnable mSendRound = new Runnable() {
        @Override
        public void run() {
            String pin = mPin != null ? mPin : mDefaultPin;
            for (SimulatedDevice device : sDevices) {
                if (device.onProfile(mSsid, mPassword, mBssid, pin)) {
                    rtk_sc_stop();
                    if (TreadMsgHandler != null) {
                        TreadMsgHandler.sendEmptyMessage(0);
                    }
                    return;
                }
            }
            if (SystemClock.uptimeMillis() < mStopAt) {
                mHandler.postDelayed(this, Math.max(100, ProfileSendTimeIntervalMs));
            }
        }
    };

    public static void addSimulatedDevice(SimulatedDevice device) {
        sDevices.add(device);
    }

    public static void removeSimulatedDevice(SimulatedDevice device) {
        sDevices.remove(device);
    }

    public void rtk_sc_init() {
        rtk_sc_reset();
    }

    public void WifiInit(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** The phone's own IPv4 address on Wi-Fi, or 0 when it has none. */
    public int WifiGetIpInt() {
        if (mWifiManager == null) {
            return 0;
        }
        WifiInfo info = mWifiManager.getConnectionInfo();
        return info == null ? 0 : info.getIpAddress();
    }

    public void rtk_sc_set_packet_type(boolean type) {
    }

    public void rtk_sc_reset() {
        rtk_sc_stop();
        mSsid = null;
        mPassword = null;
        mBssid = null;
        mPin = null;
    }

    public void rtk_sc_set_default_pin(String pin) {
        mDefaultPin = pin;
    }

    public void rtk_sc_set_pin(String pin) {
        mPin = pin;
    }

    public void rtk_sc_set_ssid(String ssid) {
        mSsid = ssid;
    }

    public void rtk_sc_set_password(String password) {
        mPassword = password;
    }

    public void rtk_sc_set_bssid(String bssid) {
        mBssid = bssid;
    }

    public void rtk_sc_start(String customName, String customType) {
        mHandler.removeCallbacks(mSendRound);
        mStopAt = SystemClock.uptimeMillis() + TotalConfigTimeMs;
        mHandler.postDelayed(mSendRound, Math.max(100, ProfileSendTimeIntervalMs));
    }

    public void rtk_sc_stop() {
        mHandler.removeCallbacks(mSendRound);
    }
}
