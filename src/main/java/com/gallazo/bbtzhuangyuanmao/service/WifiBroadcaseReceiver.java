/*
 * Abstract receiver that maps three Wi-Fi broadcast actions onto five callbacks for subclasses.
 * Wi-Fi state changes call onWifiEnabled or onWifiDisabled, and a finished scan passes the
 * WifiManager's current results. A network state change calls onWifiConnected with the SSID
 * stripped of quotes, or onWifiDisconnected. Transitional states, other actions and missing extras
 * produce no callback.
 */
package com.gallazo.bbtzhuangyuanmao.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.gallazo.bbtzhuangyuanmao.utils.ELog;

import java.util.List;

/**
 * Wi-Fi 广播转成回调：打开/关闭、扫描结果、连接成功/断开。
 * 注册时需要 WIFI_STATE_CHANGED_ACTION、SCAN_RESULTS_AVAILABLE_ACTION、NETWORK_STATE_CHANGED_ACTION
 */
public abstract class WifiBroadcaseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Taken from the application context; it may be null, so each use below checks it.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // Enabling and disabling in progress, and the unknown default, fall through without a
            // callback.
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            if (state == WifiManager.WIFI_STATE_ENABLED) {
                onWifiEnabled();
            } else if (state == WifiManager.WIFI_STATE_DISABLED) {
                onWifiDisabled();
            }
        } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
            if (wifiManager != null) {
                List<ScanResult> scanResults = wifiManager.getScanResults();
                // A null list gives no callback, but an empty list is still delivered.
                if (scanResults != null) {
                    onScanResultsAvailable(scanResults);
                }
            }
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (info == null) {
                return;
            }
            if (info.getState() == NetworkInfo.State.CONNECTED) {
                // Starts empty so onWifiConnected receives "" rather than null when no connection
                // info is available.
                String ssid = "";
                WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
                if (wifiInfo != null && wifiInfo.getSSID() != null) {
                    ssid = wifiInfo.getSSID();
                }
                // WifiInfo quotes UTF-8 names, e.g. "\"YJ263\""; callers compare the bare name.
                if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }
                ELog.i("WifiBroadcaseReceiver connected ssid = " + ssid);
                onWifiConnected(ssid);
            } else if (info.getState() == NetworkInfo.State.DISCONNECTED) {
                onWifiDisconnected();
            }
        }
    }

    public abstract void onWifiEnabled();

    public abstract void onWifiDisabled();

    public abstract void onScanResultsAvailable(List<ScanResult> scanResults);

    public abstract void onWifiConnected(String ssid);

    public abstract void onWifiDisconnected();
}
