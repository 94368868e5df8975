package com.gallazo.bbtzhuangyuanmao.bean;

import android.net.wifi.ScanResult;

/**
 * The Wi-Fi network picked for a device and its password, sent on RxBus to the binding screen.
 * wifiInfo is the scan entry of that network and may be null.
 */
public class WifiContent {

    private String ssid;
    private String bssid;
    private String pwd;
    private ScanResult wifiInfo;

    public WifiContent(String ssid, String bssid, String pwd, ScanResult wifiInfo) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.pwd = pwd;
        this.wifiInfo = wifiInfo;
    }

    public String getSsid() {
        return ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public String getPwd() {
        return pwd;
    }

    public ScanResult getWifiInfo() {
        return wifiInfo;
    }
}
