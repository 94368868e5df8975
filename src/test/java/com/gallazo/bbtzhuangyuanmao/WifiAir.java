package com.gallazo.bbtzhuangyuanmao;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's Wi-Fi as Android reports it under Robolectric: the networks in range (scan results),
 * the one the phone is on, and the move to a network the app enabled, with its DHCP gateway.
 */
public class WifiAir {
    private final WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.WIFI_SERVICE);
    private final List<ScanResult> inRange = new ArrayList<>();

    public WifiAir() {
        wifi.setWifiEnabled(true);
    }

    /** A network in range (secured or open). */
    public WifiAir network(String ssid, String bssid, boolean secured) {
        inRange.add(ShadowScanResult.newInstance(ssid, bssid, secured ? "[WPA2-PSK-CCMP][ESS]" : "[ESS]",
                -40 - inRange.size(), 2412));
        shadowOf(wifi).setScanResults(new ArrayList<>(inRange));
        return this;
    }

    /** The phone is on ssid, whose gateway (and the phone's own address here) is gateway. */
    public WifiAir connect(String ssid, String bssid, int networkId, String gateway) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setNetworkId(networkId);
        shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = littleEndian(gateway);
        dhcp.ipAddress = littleEndian("127.0.0.1");
        dhcp.netmask = littleEndian("255.0.0.0");
        shadowOf(wifi).setDhcpInfo(dhcp);
        Intent changed = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        changed.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(changed);
        return this;
    }

    /** The phone joins the network the app enabled last; returns its name. */
    public String joinEnabled(String gateway) throws Exception {
        int netId = shadowOf(wifi).getLastEnabledNetwork().first;
        WifiConfiguration config = shadowOf(wifi).getWifiConfiguration(netId);
        String ssid = config.SSID.replace("\"", "");
        String bssid = null;
        for (ScanResult r : inRange) {
            if (r.SSID.equals(ssid)) {
                bssid = r.BSSID;
            }
        }
        connect(ssid, bssid, netId, gateway);
        return ssid;
    }

    private static int littleEndian(String address) throws Exception {
        byte[] b = InetAddress.getByName(address).getAddress();
        return (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
    }
}
