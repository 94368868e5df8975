/*
 * Drives the Wi-Fi provisioning screen in one of two modes, chosen by StateFlag.isHuba(). In huba
 * mode it checks Wi-Fi scans every 3 s for a hotspot whose SSID contains "BBT_JiQiRen" and joins
 * it. It then sends the home SSID and password to that hotspot over HTTP, retrying every 3 s on
 * failure. In the other mode it loads the credentials into SCParams and has SCLibrary broadcast
 * them, and MsgHandler reports success. Both modes share mHandler's 60 s timeout, mConfigState and
 * linkCount; a non-null wifiSSid marks huba mode, and results leave as RxBus events (0 on SCLib
 * success, 6 on finish, a final timeout or cancel).
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.UrlOperater;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.dialog.FailedDialog;
import com.gallazo.bbtzhuangyuanmao.utils.SCParams;
import com.gallazo.bbtzhuangyuanmao.utils.StateFlag;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.utils.WifiUtils;
import com.jianxi.me.utillibrary.rxbus.RxBus;
import com.realtek.simpleconfiglib.SCLibrary;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 家庭WiFi配置
 */

public class BindDeviceWifiConfigFragment extends Fragment {
    /**
     * Null until onAttach runs; the WifiUtils calls and the toasts depend on it.
     */
    private Context mContext;

    /**
     * mConfigState is read only by the HTTP failure callback, which retries only while the value
     * is STATE_CONFIGURING; stopSCLib and showDialogFailed reset it to STATE_IDLE, and MsgHandler
     * sets STATE_FINISHED.
     */
    private final static int STATE_IDLE = 0;
    private final static int STATE_CONFIGURING = 1;
    private final static int STATE_FINISHED = 2;
    private int mConfigState = STATE_IDLE;

    private final static int MESSAGE_CONFIG_FINISH = 110;
    private final static int MESSAGE_CONFIG_TIMEOUT = 100;
    /**
     * Length of one provisioning window in milliseconds. A non-huba attempt gets one restart, so
     * it can run for up to 2 × 60 000 = 120 000 ms before stopping.
     */
    private static final int CONFIG_TIMEOUT = 60 * 1000;

    /**
     * One SCLibrary instance per fragment; setWifiConfig initialises it and installs MsgHandler
     * before startConfig uses it.
     */
    private SCLibrary SCLib = new SCLibrary();

    private AnimationDrawable animationDrawable;
    @BindView(R.id.wifi_config_imageview)
    ImageView ivSearch;

    /**
     * Created lazily by showDialogFailed and reused on later calls.
     */
    FailedDialog dialog;
    /**
     * Only the huba branch sets this, so a non-null value marks huba mode for the timeout handler
     * and stopSCLib; it is later sent to the hotspot together with password.
     */
    private String wifiSSid;
    private String password;

    /**
     * In non-huba mode a zero value lets the first timeout restart the broadcast once; the huba
     * HTTP failure callback also increments it.
     */
    int linkCount = 0;

    /**
     * The huba branch stores the credentials and starts the scan-and-join loop after 3 s. The
     * other branch reinitialises SCLib and clears linkCount so a fresh restart is allowed. It then
     * fills SCParams as a visible, password-protected network and calls startConfig on the calling
     * thread, which can block for about 3 s.
     */
    public void setWifiConfig(String ssid, String bssid, String pwd) {
        if (StateFlag.isHuba()) {
            //配置huba本地网络
            wifiSSid = ssid;
            password = pwd;
            mConfigState = STATE_CONFIGURING;
            // A fresh scan lets the first findHubaHotSpot run, 3 s later, see current results.
            WifiUtils.getInstance(mContext).startScan();
            mHandler.postDelayed(findHubaHotSpot, 3000);

        } else {
            mConfigState = STATE_IDLE;
            SCLib.rtk_sc_init();
            // MsgHandler is constructed here, so it delivers on the looper of the thread calling
            // setWifiConfig.
            SCLib.TreadMsgHandler = new MsgHandler();
            SCLib.WifiInit(MainApplication.getInstance());

            linkCount = 0;
            SCParams.IsOpenNetwork = false;
            SCParams.ConnectedSSID = ssid;
            SCParams.ConnectedPasswd = pwd;
            SCParams.ConnectedBSSID = bssid;
            SCParams.isHiddenSSID = false;
            SCParams.mConnectQuiet = false;
            SCParams.DiscoveredNew = false;
            SCParams.addNewNetwork = false;
            SCParams.StoredPasswd = pwd;
            startConfig();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wifi_config, container, false);
        ButterKnife.bind(this, view);
        // The image's background must be an AnimationDrawable or this cast throws; onDestroy stops
        // the same animation.
        animationDrawable = (AnimationDrawable) ivSearch.getBackground();
        animationDrawable.start();
        return view;
    }

    @OnClick(R.id.wifi_config_cancel)
    void clickCancel() {
        // Event 6 is also what mHandler sends when provisioning finishes or finally times out, so
        // listeners get the same event for a cancel.
        RxBus.getDefault().sendEmptyRxEvent(6);
        stopSCLib();
    }

    /**
     * huba 本地连接热点配网
     */
    private Runnable findHubaHotSpot = new Runnable() {
        // Takes the first scan result whose SSID contains the marker and adds it as a network with
        // an empty password. If that succeeds, it hands off to configHubaHotSpot after another 3
        // s. If nothing matches or addNetwork fails, it rescans and reposts itself, so only
        // stopSCLib or onDestroy ends the loop.
        @Override
        public void run() {
            Log.d("123", "huba-------findHubaHotSpot");
            List<ScanResult> scanResults = WifiUtils.getInstance(mContext).getWifiList();

            if (scanResults != null && !scanResults.isEmpty()) {
                for (ScanResult result : scanResults) {
                    if (result.SSID.contains("BBT_JiQiRen")) {
                        Toast.makeText(mContext, "找到热点：" + result.SSID, Toast.LENGTH_SHORT).show();
                        Log.d("123", "huba-------findHubaHotSpot: " + result.SSID);
                        WifiConfiguration config =
                                WifiUtils.getInstance(mContext).configWifiInfo(result.SSID, "", 0);
                        if (WifiUtils.getInstance(mContext).addNetwork(config)) {
                            mHandler.postDelayed(configHubaHotSpot, 3000);
                            return;
                        }
                        // A failed addNetwork skips any later matches and falls through to a
                        // rescan.
                        break;
                    }
                }
            }
            WifiUtils.getInstance(mContext).startScan();
            mHandler.postDelayed(findHubaHotSpot, 3000);
        }
    };
    /**
     * Runs once after the join delay, and again after each HTTP failure while still configuring.
     */
    private Runnable configHubaHotSpot = new Runnable() {
        @Override
        public void run() {
            getHubaWifiConfig(wifiSSid, password);
        }
    };

    /**
     * Bound to the looper of the thread that constructs the fragment; the OkHttp callbacks post
     * their UI work through it.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // In huba mode, or for a non-huba attempt that already restarted once, the attempt
                // stops and falls through to event 6. A first non-huba timeout sets linkCount from
                // 0 to 1, restarts the broadcast and rearms the timeout, returning without an
                // event; the next timeout sees 1 and stops.
                case MESSAGE_CONFIG_TIMEOUT:
                    //配网未上线超时
                    if (wifiSSid != null || linkCount != 0) {
                        stopSCLib();
                        break;
                    }
                    linkCount++;
                    SCLib.rtk_sc_stop();
                    mConfigState = STATE_CONFIGURING;
                    SCLib.rtk_sc_start("", "");
                    // Clears any duplicate timeout before rearming, so only one is pending.
                    mHandler.removeMessages(MESSAGE_CONFIG_TIMEOUT);
                    mHandler.sendEmptyMessageDelayed(MESSAGE_CONFIG_TIMEOUT, CONFIG_TIMEOUT);
                    return;
                case MESSAGE_CONFIG_FINISH:
                    //配网完成
                    break;
                // Other messages return early, so only a stopping timeout and
                // MESSAGE_CONFIG_FINISH reach the RxBus call below.
                default:
                    return;
            }
            RxBus.getDefault().sendEmptyRxEvent(6);
        }
    };

    /**
     * 配置huba，提交用户wifi账号密码
     */
    private void getHubaWifiConfig(String ssid, String pwd) {
        // The GET request carries ssid and pwd as URL-encoded query values, so characters such as
        // & or spaces in the password cannot break the query.
        Request request = new Request.Builder()
                .url(UrlOperater.HOTSPOT_URL + "ssid=" + Uri.encode(ssid) + "&pwd=" + Uri.encode(pwd))//请求接口。如果需要传参拼接到接口后面。
                .build();

        // A new client is built for each attempt. The BODY-level logger masks everything from pwd=
        // up to the next whitespace, so "...&pwd=abc123 HTTP/1.1" is logged as "...&pwd=***
        // HTTP/1.1".
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        // keep the Wi-Fi password out of the log
                        Log.d("123", "huba--" + message.replaceAll("pwd=\\S*", "pwd=***"));

                    }
                }).setLevel(HttpLoggingInterceptor.Level.BODY))
                .build();//创建OkHttpClient对象。
        Call call = client.newCall(request);//创建Call对象。
        // Both callbacks run on an OkHttp worker thread, not the main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("123", "huba onFailure: " + e.getMessage());
                linkCount++;
                // Retries only while configuring; stopSCLib sets STATE_IDLE, which ends this retry
                // chain.
                if (mConfigState == STATE_CONFIGURING) {
                    mHandler.postDelayed(configHubaHotSpot, 3000);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (body != null) {
                    String res = body.string();
                    Log.d("123", "huba onResponse: " + res);
                    // A null body, or one containing "fail", is not retried; that attempt ends
                    // when the 60 s timeout fires.
                    if (res == null || res.contains("fail")) {
                        body.close();
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, "配网成功", Toast.LENGTH_SHORT).show();
                            }
                        });
                        body.close();
                        // Cancelling the timeout first means it cannot later run stopSCLib and
                        // send a second event 6.
                        mHandler.removeMessages(MESSAGE_CONFIG_TIMEOUT);
                        mHandler.sendEmptyMessage(MESSAGE_CONFIG_FINISH);
                    }
                }
            }
        });//利用Call对象执行任务。
        // Arms the 60 s window only on the first request; retries reuse it, so the whole HTTP
        // phase is bounded by one window from the first send.
        if (!mHandler.hasMessages(MESSAGE_CONFIG_TIMEOUT)) {
            mHandler.sendEmptyMessageDelayed(MESSAGE_CONFIG_TIMEOUT, CONFIG_TIMEOUT);
        }

    }

    /**
     * Sets SCLibrary timing, waits for a Wi-Fi IP, loads the credentials, starts the broadcast and
     * arms the 60 s timeout. It returns early, with no broadcast and no timeout, when no IP
     * appears or a protected network has a null password; mConfigState then stays STATE_IDLE.
     */
    private void startConfig() {
        String PIN = null;

        SCLib.rtk_sc_set_packet_type(true);

        // One profile round, 1 s between profiles and no gap between packets, except a 10 ms gap
        // for the one Samsung model below.
        SCLibrary.TotalConfigTimeMs = 60000;
        SCLibrary.OldModeConfigTimeMs = 0;
        SCLibrary.ProfileSendRounds = 1;
        SCLibrary.ProfileSendTimeIntervalMs = 1000;
        SCLibrary.PacketSendTimeIntervalMs = 0;

        String manufacturerName = Build.MANUFACTURER;
        String modelName = Build.MODEL;

        if (
                manufacturerName.equalsIgnoreCase("Samsung") &
                        modelName.equalsIgnoreCase("G9008")
                ) {
            SCLibrary.PacketSendTimeIntervalMs = 10;
        }

        SCLibrary.EachPacketSendCounts = 1;

        // wait for the phone to get a Wi-Fi IP address
        int wifi_ip_address = SCLib.WifiGetIpInt();
        // With count at 10, count-- > 0 runs the body 10 times, 300 ms apart, so the caller blocks
        // for about 3 s at most.
        int count = 10;
        while (count-- > 0 && wifi_ip_address == 0) {
            wifi_ip_address = SCLib.WifiGetIpInt();
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (wifi_ip_address == 0) return;

        SCLib.rtk_sc_reset();

        PIN = "57289961";
        SCLib.rtk_sc_set_default_pin(PIN);
        SCLib.rtk_sc_set_pin(null);
        SCLib.rtk_sc_set_ssid(SCParams.ConnectedSSID);
        // Open networks send an empty password; for protected ones a null password aborts before
        // the broadcast starts.
        if (SCParams.IsOpenNetwork != true) {
            if (SCParams.ConnectedPasswd != null) {
                SCLib.rtk_sc_set_password(SCParams.ConnectedPasswd);
            } else {
                return;
            }
        } else {
            SCLib.rtk_sc_set_password("");
        }
        SCLib.rtk_sc_set_bssid(SCParams.ConnectedBSSID);

        mConfigState = STATE_CONFIGURING;
        SCLib.rtk_sc_start("", "");
        // Armed only once the broadcast starts; the first timeout in mHandler then chooses between
        // one restart and stopping.
        mHandler.sendEmptyMessageDelayed(MESSAGE_CONFIG_TIMEOUT, CONFIG_TIMEOUT);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(BindDeviceWifiConfigFragment.class.getName());
    }

    /**
     * Drops pending SCLib messages 0 and 5 and the timeout, but neither stops SCLib nor cancels
     * the huba runnables; onResume does not rearm the timeout.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(BindDeviceWifiConfigFragment.class.getName());
        if (SCLib.TreadMsgHandler != null) {
            SCLib.TreadMsgHandler.removeMessages(0);
            SCLib.TreadMsgHandler.removeMessages(5);
        }
        mHandler.removeMessages(MESSAGE_CONFIG_TIMEOUT);
    }

    /**
     * Same cleanup as onPause, applied only when the fragment becomes hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (SCLib.TreadMsgHandler != null) {
                SCLib.TreadMsgHandler.removeMessages(0);
                SCLib.TreadMsgHandler.removeMessages(5);
            }
            mHandler.removeMessages(MESSAGE_CONFIG_TIMEOUT);
        }
    }

    @Override
    public void onDestroy() {
        // Clears every pending runnable and message on mHandler, then stopSCLib ends the broadcast
        // or resets huba state.
        animationDrawable.stop();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        stopSCLib();
    }

    public void stopSCLib() {
        // Huba mode cancels only the scheduled work and sets STATE_IDLE, which also stops the HTTP
        // failure retries; SCLib is left alone. Neither branch sends an RxBus event.
        if (wifiSSid != null) {
            //是huba配网
            mHandler.removeCallbacks(findHubaHotSpot);
            mHandler.removeCallbacks(configHubaHotSpot);
            mHandler.removeMessages(MESSAGE_CONFIG_TIMEOUT);
            mConfigState = STATE_IDLE;
            return;
        }
        SCLib.rtk_sc_stop();
        mHandler.removeMessages(MESSAGE_CONFIG_TIMEOUT);
        mConfigState = STATE_IDLE;
    }


    /**
     * Stops the broadcast and shows the failure dialog. Confirming sends event 1 and calls
     * stopSCLib; cancelling sends event 7.
     */
    public void showDialogFailed() {
        SCLib.rtk_sc_stop();
        mConfigState = STATE_IDLE;

        if (dialog == null) {
            dialog = new FailedDialog(getActivity(), "", 0, new FailedDialog.FailedDialogListener() {
                @Override
                public void onClickSure() {
                    dialog.dismiss();
                    RxBus.getDefault().sendEmptyRxEvent(1);
                    stopSCLib();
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
     * Acts only on message 0 and ignores all others.
     */
    private class MsgHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 0 is success: the timeout is cancelled so it cannot stop the finished
                // attempt, and event 0 is sent instead of event 6.
                case 0:
                    mHandler.removeMessages(MESSAGE_CONFIG_TIMEOUT);
                    SCLib.rtk_sc_stop();
                    mConfigState = STATE_FINISHED;
                    RxBus.getDefault().sendEmptyRxEvent(0);
                    Utils.customShowToast("已连接网络");
                    break;

                default:
                    break;
            }
        }
    }
}
