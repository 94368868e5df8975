/*
 * Wraps the system WifiManager, taken from the application context, to turn Wi-Fi on and off,
 * start scans, join a scanned network, leave the current one and read the DHCP gateway address.
 * connectWifi builds a configuration from the scan result's security flags, removes any saved
 * network with the same quoted SSID, adds the new one and switches to it.
 */
package com.gallazo.bbtzhuangyuanmao.wifitools;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.gallazo.bbtzhuangyuanmao.utils.ELog;

import java.util.List;

/**
 * Wi-Fi 管理：开关 Wi-Fi、扫描、连上设备热点、取热点（网关）的 IP。
 * Used by the 4G device setup, which joins the device's own hotspot and then talks to the
 * device at the hotspot's gateway address.
 */
public class WifiMgr {

    private final WifiManager mWifiManager;

    public WifiMgr(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isWifiEnabled() {
        return mWifiManager.isWifiEnabled();
    }

    public void openWifi() {
        // Checking first skips the request when Wi-Fi is already in the wanted state.
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
    }

    public void closeWifi() {
        if (mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(false);
        }
    }

    /**
     * Results arrive later with SCAN_RESULTS_AVAILABLE_ACTION.
     */
    public void startScan() {
        mWifiManager.startScan();
    }

    /**
     * 连接扫描到的网络：按它的加密方式 (WPA / WEP / 无密码) 配好密码，替换同名的旧配置，
     * 然后切换过去。The result comes with NETWORK_STATE_CHANGED_ACTION.
     *
     * @throws InterruptedException kept in the signature its callers catch; nothing here waits
     */
    public void connectWifi(String password, ScanResult scanResult) throws InterruptedException {
        // WifiConfiguration holds SSIDs wrapped in double quotes, and the same quoted form is used
        // to find the old entry.
        String quotedSsid = "\"" + scanResult.SSID + "\"";
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = quotedSsid;
        // A null capabilities string is treated as an open network.
        String capabilities = scanResult.capabilities == null ? "" : scanResult.capabilities;
        // Checked before WEP, so a network whose flags mention both is set up as WPA with a
        // pre-shared key. Flags such as "[WPA2-PSK-CCMP][ESS]" contain "WPA" and match here.
        if (capabilities.contains("WPA")) {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else if (capabilities.contains("WEP")) {
            // Wrapping the key in quotes marks it as an ASCII key rather than hex.
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            // Both open and shared-key authentication are allowed for WEP.
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        // Removing the saved entry with the same name first means the new password and security
        // settings are the ones used.
        WifiConfiguration old = findConfiguredNetwork(quotedSsid);
        if (old != null) {
            mWifiManager.removeNetwork(old.networkId);
        }
        int netId = mWifiManager.addNetwork(config);
        ELog.i("WifiMgr connectWifi " + scanResult.SSID + " netId = " + netId);
        // addNetwork returns -1 when it refuses the configuration; nothing more is changed then,
        // though the old entry has already been removed.
        if (netId != -1) {
            // The phone disconnects first, then enableNetwork with true disables the other
            // networks, so the system moves to this one instead of back to the previous network.
            mWifiManager.disconnect();
            mWifiManager.enableNetwork(netId, true);
            mWifiManager.reconnect();
        }
    }

    /**
     * 断开 ssid（不带引号的名字），只在手机当前连着它时断开，并让系统不再自动连它。
     */
    public void disconnectWifi(String ssid) {
        WifiInfo info = mWifiManager.getConnectionInfo();
        String quotedSsid = "\"" + ssid + "\"";
        // Both forms are compared because getSSID returns the name in quotes when it decodes as
        // UTF-8 and may return it bare otherwise.
        if (info != null && (quotedSsid.equals(info.getSSID()) || ssid.equals(info.getSSID()))) {
            // Disabling before disconnecting stops the system from rejoining this network right
            // away.
            mWifiManager.disableNetwork(info.getNetworkId());
            mWifiManager.disconnect();
        }
    }

    /**
     * 热点的 IP：连上热点后 DHCP 给的网关地址，如 "192.168.43.1"；还没拿到时是 "0.0.0.0"。
     */
    public String getIpAddressFromHotspot() {
        DhcpInfo dhcpInfo = mWifiManager.getDhcpInfo();
        int gateway = dhcpInfo == null ? 0 : dhcpInfo.gateway;
        // DhcpInfo keeps the address with its first byte lowest
        return (gateway & 0xFF) + "." + ((gateway >> 8) & 0xFF) + "."
                + ((gateway >> 16) & 0xFF) + "." + ((gateway >> 24) & 0xFF);
    }

    /**
     * Returns the first saved network whose SSID equals the quoted name, or null when none matches
     * or the list is unavailable.
     */
    private WifiConfiguration findConfiguredNetwork(String quotedSsid) {
        List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                if (quotedSsid.equals(config.SSID)) {
                    return config;
                }
            }
        }
        return null;
    }
}
