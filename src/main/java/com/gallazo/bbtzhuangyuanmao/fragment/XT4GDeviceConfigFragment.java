/*
 * Provisions a 4G device through its own Wi-Fi hotspot. setWifiConfig stores the home network's
 * SSID and password, registers a Wi-Fi broadcast receiver, starts a scan when Wi-Fi is on, and
 * arms a three-minute timeout. When a scan shows the hotspot named YJ263, the phone joins it, and
 * the first connection runs a background UDP exchange two seconds later that sends CMD_CLIENT_INIT
 * and listens for replies. CMD_INIT_ACK_OK triggers sending the SSID and password as JSON, and
 * CMD_SSID_ACK_OK tears the session down and polls every 500 ms until the phone has a network
 * again. Background threads reach the UI thread only through mHandler messages, while the socket
 * and the found/sent flags are shared fields that stopSCLib resets.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.UrlOperater;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.dialog.FailedDialog;
import com.gallazo.bbtzhuangyuanmao.service.WifiBroadcaseReceiver;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.gallazo.bbtzhuangyuanmao.utils.NetUtils;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.wifitools.WifiMgr;
import com.jianxi.me.utillibrary.rxbus.RxBus;
import com.umeng.analytics.MobclickAgent;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XT4GDeviceConfigFragment extends Fragment {
    /**
     * Message code for the overall timeout; onPause and onHiddenChanged remove it, so the failure
     * dialog can only appear while the screen stays visible.
     */
    private final static int MESSAGE_CONFIG_TIMEOUT = 0x64;
    /**
     * 3 × 60 × 1000 = 180000 ms, counted from the setWifiConfig call.
     */
    private static final int CONFIG_TIMEOUT = 3 * 60 * 1000;
    private String wifiSSid;
    private String wifiBSSid;
    private String password;
    private AnimationDrawable animationDrawable;
    /**
     * Once true, a later connected broadcast, even for the hotspot, takes the branch that
     * disconnects and rescans instead of starting a second init exchange.
     */
    private boolean mIsSendInitOrder = false;
    /**
     * Set when the hotspot shows up in a scan; stopSCLib uses it to decide whether Wi-Fi must be
     * cycled off and on, and clears it.
     */
    private boolean mIsFoundHotspot = false;
    /**
     * Bound on the first init exchange and reused by sendSsidConent; closeUdpSocket nulls it so a
     * later exchange binds afresh.
     */
    private DatagramSocket mDatagramSocket;
    private boolean mWifiScanning = false;
    @BindView(R.id.wifi_config_imageview)
    ImageView ivSearch;


    WifiMgr mWifiMgr;
    FailedDialog dialog;

    /**
     * Uses the Looper of the thread that created the fragment, and serialises the protocol steps:
     * each message code maps to one step.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0x295) {  //发送初始化指令
                sendInitSuccessToFileSender();
            } else if (msg.what == 0x29a) {  //监听配置信息成功

            } else if (msg.what == 0x29b) {  //停止 重新打开wifi  检查网络
                stopSCLib();
                // Starts the 0x147 network poll half a second after teardown; stopSCLib reopens
                // Wi-Fi only after 1 s, so the first checks may fail and simply re-post.
                mHandler.sendEmptyMessageDelayed(0x147, 500);
            } else if (msg.what == 0x29d) {  //发送连接的sip
                // obj carries the hotspot address that the UDP exchange resolved.
                String SIP = msg.obj.toString();
                sendSsidConent(SIP);
            } else if (msg.what == MESSAGE_CONFIG_TIMEOUT) {  //超时
                showDialogFailed();
            } else if (msg.what == 0x147) {  //检查网络 重新绑定之后 成功才算成功
                // Re-posts itself every 500 ms with no limit until a network is available, then
                // sends event 0 on RxBus; onDestroy removes this message.
                if (Utils.netState(MainApplication.getInstance())) {
                    RxBus.getDefault().sendEmptyRxEvent(0);
                    Utils.customShowToast("已连接网络");
                } else {
                    mHandler.sendEmptyMessageDelayed(0x147, 500);
                }
            }
        }
    };
    private WifiBroadcaseReceiver mWifiBroadcaseReceiver = new WifiBroadcaseReceiver() {

        @Override
        public void onWifiDisabled() {
        }

        @Override
        public void onWifiEnabled() {
        }

        // 收到scan结果后立即进行连接wifi操作
        @Override
        public void onScanResultsAvailable(List<ScanResult> scanResultList) {
            // Stops at the first entry with the hotspot SSID; if connectWifi is interrupted, the
            // loop moves on to later entries.
            for (ScanResult scanResult : scanResultList) {
                if (scanResult.SSID != null) {

                    if (scanResult.SSID.equals("YJ263")) {
                        mIsFoundHotspot = true;
                        try {
                            // Joins the hotspot with its fixed password.
                            mWifiMgr.connectWifi("888888888", scanResult);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            continue;
                        }
                        break;
                    }
                }
            }
        }

        // 收到wifi连接成功的广播后立即发送初始化指令，此处为第一步
        @Override
        public void onWifiConnected(String ssid) {
            // Any other SSID, or a repeat connection after the init was sent, is disconnected and
            // a new scan is started, so the phone keeps hunting for the hotspot.
            if (ssid.equals("YJ263")
                    && !mIsSendInitOrder) {
                ELog.w("xt4g link hotspot success");
                mHandler.sendEmptyMessage(0x295);
                mIsSendInitOrder = true;
            } else {
                ELog.w("xt4g link hotspot failed");
                mWifiMgr.disconnectWifi(ssid);
                mWifiMgr.startScan();
            }

        }

        @Override
        public void onWifiDisconnected() {
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wifi_config, container, false);
        ButterKnife.bind(this, view);
        // The image's background must be an AnimationDrawable or the cast throws.
        animationDrawable = (AnimationDrawable) ivSearch.getBackground();
        animationDrawable.start();
        return view;
    }

    /**
     * Starts the whole flow and must run before any broadcast arrives, because the receiver
     * callbacks use mWifiMgr. When Wi-Fi is off it is only switched on, and no scan is requested
     * here.
     */
    public void setWifiConfig(String ssid, String bssid, String password) {
        this.wifiSSid = ssid;
        this.wifiBSSid = bssid;
        this.password = password;
        registerWifiReceiver();
        mWifiMgr = new WifiMgr(MainApplication.getInstance());
        if (mWifiMgr.isWifiEnabled()) {
            mWifiMgr.startScan();
            mWifiScanning = true;
        } else {
            mWifiMgr.openWifi();
        }
        // The timeout is armed in either branch.
        mHandler.sendEmptyMessageDelayed(MESSAGE_CONFIG_TIMEOUT, CONFIG_TIMEOUT);
    }

    @OnClick(R.id.wifi_config_cancel)
    void clickCancel() {
        // Teardown comes first; then a loading indicator shows, and RxBus event 6 is posted 1.5 s
        // later.
        stopSCLib();
        Utils.showLoading(getActivity(), true);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RxBus.getDefault().sendEmptyRxEvent(6);
            }
        }, 1500);
    }

    /**
     * Shared teardown for cancel, timeout, success and destroy. It cycles Wi-Fi off and back on 1
     * s later only if the hotspot was found. An unregister of a receiver that is not registered
     * raises IllegalArgumentException, which is swallowed, so repeat calls are harmless.
     */
    private void stopSCLib() {
        if (mIsFoundHotspot) {
            mIsFoundHotspot = false;
            mWifiMgr.closeWifi();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mWifiMgr.openWifi();
                }
            }, 1000);
        }
        // Closing the socket makes a blocking receive in the init loop throw, which ends that
        // background task.
        closeUdpSocket();
        try {
            MainApplication.getInstance().unregisterReceiver(mWifiBroadcaseReceiver);
        } catch (IllegalArgumentException e) {
            // receiver already unregistered
        }
    }

    /**
     * Does nothing when no socket exists; otherwise closes it and clears the field.
     */
    private void closeUdpSocket() {
        if (mDatagramSocket != null) {
            if (!mDatagramSocket.isClosed()) {
                mDatagramSocket.close();
            }
            mDatagramSocket.disconnect();
            mDatagramSocket = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(XT4GDeviceConfigFragment.class.getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(XT4GDeviceConfigFragment.class.getName());
        // The removed timeout is not re-armed on resume.
        mHandler.removeMessages(MESSAGE_CONFIG_TIMEOUT);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            mHandler.removeMessages(MESSAGE_CONFIG_TIMEOUT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The network poll re-posts itself, so it must be removed here or it would keep running
        // after the fragment is gone.
        mHandler.removeMessages(0x147);
        stopSCLib();
    }

    /**
     * Built once and reused. Confirm tears down again and posts event 1 after 1.5 s; cancel posts
     * event 7 at once.
     */
    public void showDialogFailed() {
        stopSCLib();
        if (dialog == null) {
            dialog = new FailedDialog(getActivity(), "", 0, new FailedDialog.FailedDialogListener() {
                @Override
                public void onClickSure() {
                    dialog.dismiss();
                    stopSCLib();
                    Utils.showLoading(getActivity(), true);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RxBus.getDefault().sendEmptyRxEvent(1);
                        }
                    }, 1500);
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                    RxBus.getDefault().sendEmptyRxEvent(7);
                }
            });
        }
        dialog.showDialog(true);
    }


    /**
     * Registered on the application context, so it outlives the fragment until stopSCLib
     * unregisters it.
     */
    private void registerWifiReceiver() {
        // 注册wifi广播
        IntentFilter mWifiStateFilter = new IntentFilter();
        mWifiStateFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mWifiStateFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        mWifiStateFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        MainApplication.getInstance().registerReceiver(mWifiBroadcaseReceiver, mWifiStateFilter);
    }

    private Runnable sendInitCmdRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    String sipAddress = mWifiMgr.getIpAddressFromHotspot();
                    int times = 0;
                    while (sipAddress.equals("0.0.0.0") && times < 10) {
                        Thread.sleep(1000);
                        sipAddress = mWifiMgr.getIpAddressFromHotspot();
                        times++;
                    }
                    int pingTimes = 0;
                    // At most 10 failed pings 500 ms apart (about 5 s plus ping time); the init is
                    // sent whether or not the hotspot ever answered.
                    while (!NetUtils.pingIpAddress(sipAddress) && pingTimes < 10) {
                        Thread.sleep(500);
                        pingTimes++;
                    }

                    if (mDatagramSocket == null) {
                        // Created unbound so SO_REUSEADDR can be set before binding the same port
                        // number the packets are sent to.
                        mDatagramSocket = new DatagramSocket(null);
                        mDatagramSocket.setReuseAddress(true);
                        mDatagramSocket.bind(new InetSocketAddress(UrlOperater.HOTSPOT_UDP_PORT));
                    }

                    InetAddress targetServer_ip = InetAddress.getByName(sipAddress);
                    String CMD_CLIENT_SEND = "CMD_CLIENT_INIT";
                    byte[] data = CMD_CLIENT_SEND.getBytes("UTF-8");

                    DatagramPacket packet = new DatagramPacket(data, data.length,
                            targetServer_ip, UrlOperater.HOTSPOT_UDP_PORT);

                    mDatagramSocket.send(packet);
                    ELog.i("xt4g Client:--->>>CMD_CLIENT_INIT");

                    while (true) {
                        byte[] recv = new byte[1024];
                        DatagramPacket recv_packet = new DatagramPacket(recv, recv.length);

                        mDatagramSocket.receive(recv_packet);
                        // The full 1024-byte buffer is decoded with the default charset and
                        // trimmed, which strips the zero bytes after a short reply; a longer
                        // datagram is truncated to 1024 bytes.
                        String str = new String(recv_packet.getData()).trim();

                        if (!TextUtils.isEmpty(str)) {
                            ELog.e("xt4g Client:<<<---" + str);

                            if (str.equals("CMD_INIT_ACK_OK")) {
                                Message msg = Message.obtain();
                                msg.what = 0x29d;
                                msg.obj = sipAddress;
                                mHandler.sendMessage(msg);
                            } else if (str.equals("CMD_SSID_ACK_OK")) {  //设备完全连接上home wifi
                                mHandler.sendEmptyMessage(0x29b);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }


    /**
     * Waits 2 s after the hotspot connection, then hands the blocking exchange to the shared
     * executor so the posting thread is never blocked.
     */
    private void sendInitSuccessToFileSender() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final Runnable sendInitOKRunnable = sendInitCmdRunnable();
                MainApplication.MAIN_EXECUTOR.execute(sendInitOKRunnable);
            }
        }, 2000);
    }

    /**
     * Sends a JSON object with keys SSID and PW as one datagram on the socket that the init
     * exchange opened. The device's CMD_SSID_ACK_OK reply is read by the init loop, not here. If a
     * put fails, whatever was already added is still sent.
     */
    private void sendSsidConent(String sIP) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                ELog.i("xt4g send SSID Content");
                JSONObject object = new JSONObject();
                try {
                    object.put("SSID", wifiSSid);
                    object.put("PW", password);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String CMD_CLIENT_SEND = object.toString();
                try {
                    InetAddress targetServer_ip = InetAddress.getByName(sIP);
                    byte[] data = CMD_CLIENT_SEND.getBytes("UTF-8");
                    DatagramPacket packet = new DatagramPacket(data, data.length,
                            targetServer_ip, UrlOperater.HOTSPOT_UDP_PORT);

                    mDatagramSocket.send(packet);
                    ELog.i("xt4g Client:--->>>SSID content sent");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }
}
