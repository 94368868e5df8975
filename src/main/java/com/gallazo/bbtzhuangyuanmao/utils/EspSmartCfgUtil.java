package com.gallazo.bbtzhuangyuanmao.utils;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.espressif.iot.esptouch.IEsptouchListener;
import com.espressif.iot.esptouch.IEsptouchResult;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.Locale;

/**
 * ESP-Touch smart config. A background task broadcasts the Wi-Fi credentials on the phone's
 * Wi-Fi network and waits for the device to answer.
 * <ul>
 * <li>Every 100 ms a UDP datagram goes to port 7001 at the broadcast address of the current
 * Wi-Fi network (255.255.255.255 when the phone has no DHCP info). Its payload is UTF-8 JSON
 * {"ssid", "bssid", "password", "hidden"}.</li>
 * <li>A device that joined the network answers on UDP port 18266 with 11 bytes: the length of
 * the SSID plus the length of the password (UTF-8 bytes, low 8 bits), its 6-byte BSSID and its
 * 4-byte IPv4 address.</li>
 * </ul>
 * The first answer is handed to the listener on the main thread and ends the task; the task also
 * ends after 60 s or on release().
 */
public class EspSmartCfgUtil {
    private static final int TARGET_PORT = 7001;
    private static final int LISTEN_PORT = 18266;
    private static final int INTERVAL_MS = 100;
    private static final long TIMEOUT_MS = 60 * 1000;
    private static final int RESPONSE_LENGTH = 11;

    private final Context mContext;
    private final IEsptouchListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ConfigTask mTask;

    public EspSmartCfgUtil(Context context, IEsptouchListener listener) {
        this.mContext = context.getApplicationContext();
        this.mListener = listener;
    }

    /**
     * Starts the task; a task still running is released first.
     */
    public void startNetCfg(String ssid, String bssid, String password, boolean isSsidHidden) {
        release();
        mTask = new ConfigTask(ssid, bssid, password, isSsidHidden);
        mTask.start();
    }

    public void release() {
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
    }

    /**
     * One provisioning run. Each run owns its sockets, so releasing an old run never touches a
     * newer one.
     */
    private class ConfigTask extends Thread {
        private final String ssid;
        private final String bssid;
        private final String password;
        private final boolean isSsidHidden;
        private volatile boolean running = true;
        private DatagramSocket sendSocket;
        private DatagramSocket listenSocket;

        ConfigTask(String ssid, String bssid, String password, boolean isSsidHidden) {
            super("EspSmartCfgUtil");
            this.ssid = ssid;
            this.bssid = bssid;
            this.password = password;
            this.isSsidHidden = isSsidHidden;
        }

        synchronized void cancel() {
            running = false;
            closeSockets();
        }

        private synchronized void closeSockets() {
            if (sendSocket != null) {
                sendSocket.close();
            }
            if (listenSocket != null) {
                listenSocket.close();
            }
        }

        private synchronized void openSockets() throws IOException {
            if (!running) {
                throw new IOException("released");
            }
            sendSocket = new DatagramSocket();
            sendSocket.setBroadcast(true);
            listenSocket = new DatagramSocket(null);
            listenSocket.setReuseAddress(true);
            listenSocket.bind(new InetSocketAddress(LISTEN_PORT));
            listenSocket.setSoTimeout(INTERVAL_MS);
        }

        @Override
        public void run() {
            try {
                JSONObject json = new JSONObject();
                json.put("ssid", ssid);
                json.put("bssid", bssid);
                json.put("password", password);
                json.put("hidden", isSsidHidden);
                byte[] payload = json.toJSONString().getBytes("UTF-8");
                int expectedLength = (ssid.getBytes("UTF-8").length + password.getBytes("UTF-8").length) & 0xff;

                openSockets();
                InetAddress target = broadcastAddress();
                ELog.d("EspSmartCfgUtil", "start, target " + target.getHostAddress());
                DatagramPacket packet = new DatagramPacket(payload, payload.length, target, TARGET_PORT);
                byte[] receiveBuffer = new byte[64];
                long deadline = System.currentTimeMillis() + TIMEOUT_MS;
                while (running && System.currentTimeMillis() < deadline) {
                    try {
                        sendSocket.send(packet);
                    } catch (IOException e) {
                        // No route yet (e.g. Wi-Fi still connecting): keep trying until the timeout.
                        ELog.w("EspSmartCfgUtil", "send failed: " + e);
                    }
                    DatagramPacket response = new DatagramPacket(receiveBuffer, receiveBuffer.length);
                    try {
                        listenSocket.receive(response);
                    } catch (SocketTimeoutException e) {
                        continue;
                    }
                    if (running && response.getLength() == RESPONSE_LENGTH
                            && (receiveBuffer[0] & 0xff) == expectedLength) {
                        deliver(new EspResult(true, formatBssid(receiveBuffer, 1)));
                        break;
                    }
                }
                if (running && System.currentTimeMillis() >= deadline) {
                    ELog.w("EspSmartCfgUtil", "no device answered");
                }
            } catch (IOException e) {
                if (running) {
                    ELog.e("EspSmartCfgUtil", "task failed: " + e);
                }
            } finally {
                cancel();
            }
        }
    }

    private void deliver(final IEsptouchResult result) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onEsptouchResultAdded(result);
                }
            }
        });
    }

    /**
     * Broadcast address of the Wi-Fi network the phone is on, from its DHCP lease.
     */
    private InetAddress broadcastAddress() throws IOException {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifiManager != null ? wifiManager.getDhcpInfo() : null;
        if (dhcp == null || dhcp.ipAddress == 0) {
            return InetAddress.getByName("255.255.255.255");
        }
        // DhcpInfo holds the addresses with the first octet in the lowest byte.
        int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
        byte[] quads = new byte[4];
        for (int k = 0; k < 4; k++) {
            quads[k] = (byte) ((broadcast >> (k * 8)) & 0xff);
        }
        return InetAddress.getByAddress(quads);
    }

    private static String formatBssid(byte[] data, int offset) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(String.format(Locale.US, "%02x", data[offset + i] & 0xff));
        }
        return sb.toString();
    }

    private static class EspResult implements IEsptouchResult {
        private final boolean suc;
        private final String bssid;

        EspResult(boolean suc, String bssid) {
            this.suc = suc;
            this.bssid = bssid;
        }

        @Override
        public boolean isSuc() {
            return suc;
        }

        @Override
        public String getBssid() {
            return bssid;
        }
    }
}
