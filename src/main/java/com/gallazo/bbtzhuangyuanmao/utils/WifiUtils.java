package com.gallazo.bbtzhuangyuanmao.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Wi-Fi helper for the binding screens: the phone's current network, scan results, and joining
 * a network (the device hotspot). SSIDs are returned the way Android reports them, in double
 * quotes; "NULL" stands for no connection info.
 */
public class WifiUtils {
    public static final String NO_WIFI = "未找到WIFI";

    /** Security of a network for configWifiInfo. */
    public static final int TYPE_NO_PASSWORD = 0;
    public static final int TYPE_WEP = 1;
    public static final int TYPE_WPA = 2;

    private static WifiUtils mInstance;

    private final WifiManager mWifiManager;
    private WifiInfo mWifiInfo;

    private WifiUtils(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mWifiInfo = mWifiManager.getConnectionInfo();
    }

    public static synchronized WifiUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new WifiUtils(context);
        }
        return mInstance;
    }

    public void startScan() {
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
        mWifiManager.startScan();
    }

    /**
     * Refreshes the network list: asks for a new scan, whose results getWifiList returns once
     * they arrive.
     */
    public void setWifiList(Context context) {
        startScan();
    }

    /**
     * The latest scan results: one entry per network name (the strongest), hidden networks left
     * out, strongest first.
     */
    public List<ScanResult> getWifiList() {
        List<ScanResult> results = mWifiManager.getScanResults();
        Map<String, ScanResult> bySsid = new LinkedHashMap<String, ScanResult>();
        if (results != null) {
            for (ScanResult result : results) {
                if (TextUtils.isEmpty(result.SSID)) {
                    continue;
                }
                ScanResult known = bySsid.get(result.SSID);
                if (known == null || known.level < result.level) {
                    bySsid.put(result.SSID, result);
                }
            }
        }
        List<ScanResult> list = new ArrayList<ScanResult>(bySsid.values());
        Collections.sort(list, new Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult a, ScanResult b) {
                return b.level - a.level;
            }
        });
        return list;
    }

    /**
     * Reads the connection info again (after the phone has changed networks).
     */
    public void resetWifiInfo() {
        mWifiInfo = mWifiManager.getConnectionInfo();
    }

    public String getSSID() {
        return (mWifiInfo == null || mWifiInfo.getSSID() == null) ? "NULL" : mWifiInfo.getSSID();
    }

    public String getBSSID() {
        return (mWifiInfo == null || mWifiInfo.getBSSID() == null) ? "NULL" : mWifiInfo.getBSSID();
    }

    /**
     * Name of the network the phone is on right now, in quotes, or "未找到WIFI" when it is on
     * none.
     */
    public String getNetName(Context context) {
        WifiInfo info = mWifiManager.getConnectionInfo();
        if (info == null || info.getNetworkId() == -1) {
            return NO_WIFI;
        }
        String ssid = info.getSSID();
        if (TextUtils.isEmpty(ssid) || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return NO_WIFI;
        }
        return ssid;
    }

    /**
     * A configuration for joining ssid; type is TYPE_NO_PASSWORD, TYPE_WEP or TYPE_WPA.
     */
    public WifiConfiguration configWifiInfo(String ssid, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (type == TYPE_WEP) {
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else if (type == TYPE_WPA) {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        return config;
    }

    /**
     * Adds the network and switches to it. False when the system refuses either step.
     */
    public boolean addNetwork(WifiConfiguration config) {
        int netId = mWifiManager.addNetwork(config);
        if (netId == -1) {
            return false;
        }
        return mWifiManager.enableNetwork(netId, true);
    }
}
