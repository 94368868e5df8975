/*
 * Turns Wi-Fi broadcasts into one empty RxBus event with code 10. The event is sent when Wi-Fi is
 * switched off or when the Wi-Fi network reaches CONNECTED or DISCONNECTED; other Wi-Fi states and
 * general connectivity changes are only logged.
 */
package com.gallazo.bbtzhuangyuanmao.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.jianxi.me.utillibrary.rxbus.RxBus;

/**
 * 网络 / Wi-Fi 变化监听。Wi-Fi 连上、断开或被关闭时发 RxBus 事件 10，
 * 绑定设备页面收到后重新读取当前 Wi-Fi 名称
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // A missing extra reads as WIFI_STATE_UNKNOWN, and like enabling or any transitional
            // state it sends no event.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            ELog.i("NetworkConnectChangedReceiver wifiState = " + wifiState);
            if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                RxBus.getDefault().sendEmptyRxEvent(10);
            }
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (info != null) {
                ELog.i("NetworkConnectChangedReceiver wifi network state = " + info.getState());
                // Intermediate states (connecting, authenticating...) do not change the name.
                if (info.getState() == NetworkInfo.State.CONNECTED
                        || info.getState() == NetworkInfo.State.DISCONNECTED) {
                    RxBus.getDefault().sendEmptyRxEvent(10);
                }
            }
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // Connectivity changes are only logged; a null manager is logged as "none" instead of
            // failing.
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo active = manager == null ? null : manager.getActiveNetworkInfo();
            ELog.i("NetworkConnectChangedReceiver active network = " + (active == null ? "none" : active.getTypeName()));
        }
    }
}
