/*
 * Drives a Wi-Fi setup screen that sends an SSID and password to a device, over BLE when the
 * bleNet argument is true and over ESP-Touch otherwise, and waits up to SMART_TIME_OUT_MAX seconds
 * for the result. onCreateView reads the arguments and calls setWifiConfig, which starts one of
 * the two paths. Both paths go through initNetConfigReadyStatus, which snapshots the timestamps of
 * known devices and starts a thread that polls once a second. On each tick, CheckConfigStatus asks
 * hasNewConn whether a device has appeared or changed its timestamp since that snapshot; on
 * timeout the thread hands off to mHandler, which shows the failure dialog. Results leave the
 * fragment as RxBus events, and stopNativeNetConfig tears down the tools, the Bluetooth receiver
 * and the thread.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.bbtinterface.OnConfigProgressListener;
import com.gallazo.bbtzhuangyuanmao.bbtinterface.OnNetConfigListener;
import com.gallazo.bbtzhuangyuanmao.bean.NetConfigBean;
import com.gallazo.bbtzhuangyuanmao.ble.BleConfigUtils;
import com.gallazo.bbtzhuangyuanmao.device.FplayDevice;
import com.gallazo.bbtzhuangyuanmao.device.FplayDeviceMng;
import com.gallazo.bbtzhuangyuanmao.dialog.FailedDialog;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.gallazo.bbtzhuangyuanmao.utils.EspSmartCfgUtil;
import com.gallazo.bbtzhuangyuanmao.utils.SharedPrefsUtil;
import com.gallazo.bbtzhuangyuanmao.utils.WifiUtils;
import com.clj.fastble.BleManager;
import com.espressif.iot.esptouch.IEsptouchListener;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.jianxi.me.utillibrary.rxbus.RxBus;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * wifi配网页面
 */

public class XiaoHaiBleBindDeviceWifiConfigFragment extends Fragment implements OnNetConfigListener, IEsptouchListener {


    /**
     * Filled in by the ButterKnife binding; its background must be an AnimationDrawable, because
     * onCreateView casts it to one.
     */
    @BindView(R.id.wifi_config_imageview)
    ImageView ivSearch;

    //ESP配网工具
    private EspSmartCfgUtil espSmartCfgUtil;
    /**
     * Created only on the BLE path, so stopNativeNetConfig and bleStateReceiver check it for null.
     */
    private BleConfigUtils bleConfigUtils;

    private String ssid;
    private String bssid;
    private String password;
    private boolean bleNet;

    private AnimationDrawable animationDrawable;
    private OnConfigProgressListener mProgressListener;
    private Thread mTimeoutThread;              //配网超时线程
    private boolean bThreadRunning;             //配网超时线程是否运行中
    private int mTimeRemain;                    //配网剩余时间计数
    /**
     * Loop condition of the timeout thread; CheckConfigStatus and releaseThread clear it to end
     * polling.
     */
    private boolean keepAlive;
    /**
     * True from initNetConfigReadyStatus until releaseThread; it blocks a second snapshot and
     * gates the deferred BLE start in bleStateReceiver.
     */
    private boolean isNetConfiging;
    private FplayDevice mCurDevice;
    /**
     * Maps device id to the timestamp recorded at the start; saveTimeStamp creates it.
     */
    private HashMap<String, Long> mStampList;


    private final int SMART_TIME_OUT_MAX = 120;     //配网等待超时时间,默认120s


    public static XiaoHaiBleBindDeviceWifiConfigFragment newInstance() {
        return new XiaoHaiBleBindDeviceWifiConfigFragment();
    }

    /**
     * These bundle keys must match the ones onCreateView reads back.
     */
    public static XiaoHaiBleBindDeviceWifiConfigFragment newInstance(String ssid, String bssid, String password, boolean bleNet) {
        XiaoHaiBleBindDeviceWifiConfigFragment fragment = new XiaoHaiBleBindDeviceWifiConfigFragment();
        Bundle args = new Bundle();
        args.putString("ssid", ssid);
        args.putString("bssid", bssid);
        args.putString("password", password);
        args.putBoolean("bleNet", bleNet);
        fragment.setArguments(args);
        return fragment;
    }

    private BleManager bleManager;

    /**
     * Called from onCreateView, so setup begins as soon as the view exists; bleNet alone picks the
     * transport.
     */
    public void setWifiConfig(String ssid, String bssid, String password, boolean bleNet) {

        initWifiManager();
        if (bleNet)
            startNativeBleConfigWithParam(ssid, password, null);
        else
            startNativeEspConfigWithParam(ssid, password, null);
    }

    private String preNetSsid;

    private String pendingBleSsid;
    private String pendingBlePasswd;
    private boolean bleStateReceiverRegistered;

    /**
     * Handles the case where Bluetooth was off: once the adapter reports STATE_ON, it drops itself
     * and sends the pending credentials, but only if setup has not been stopped in the meantime.
     */
    private final BroadcastReceiver bleStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
                unregisterBleStateReceiver();
                if (isNetConfiging && bleConfigUtils != null)
                    bleConfigUtils.startNetConfig(pendingBleSsid, pendingBlePasswd);
            }
        }
    };

    private void unregisterBleStateReceiver() {
        // The flag keeps unregisterReceiver from running for a receiver that is not registered,
        // since Android throws in that case.
        if (bleStateReceiverRegistered) {
            bleStateReceiverRegistered = false;
            MainApplication.getInstance().unregisterReceiver(bleStateReceiver);
        }
    }

    //BLE配网
    public boolean startNativeBleConfigWithParam(String preNetSsid, String prePasswd, OnNetConfigListener listener) {

        ELog.d("BLE-->wifi is " + preNetSsid);
        initNetConfigReadyStatus(preNetSsid, prePasswd);
        initNetConfigProgress(listener);

        bleManager = new BleManager(getActivity());
        bleConfigUtils = new BleConfigUtils(getActivity());

        // With Bluetooth on, credentials go out at once; otherwise they are kept pending and
        // bleStateReceiver sends them after enableBluetooth takes effect.
        if (bleManager.isBlueEnable()) {
            bleConfigUtils.startNetConfig(preNetSsid, prePasswd);
        } else {
            pendingBleSsid = preNetSsid;
            pendingBlePasswd = prePasswd;
            if (!bleStateReceiverRegistered) {
                // Registered on the application context, and only once, because of the flag.
                MainApplication.getInstance().registerReceiver(bleStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
                bleStateReceiverRegistered = true;
            }
            bleManager.enableBluetooth();
        }
        return true;
    }

    public boolean startNativeEspConfigWithParam(String preNetSsid, String prePasswd, OnNetConfigListener listener) {
        ELog.d("ESP-->wifi is " + preNetSsid);
        // Returns the SSID with its quotes stripped; this is also the key the password was saved
        // under.
        String netSsid = initNetConfigReadyStatus(preNetSsid, prePasswd);
        initNetConfigProgress(listener);
        // The current BSSID, with quotes stripped, is kept in preNetSsid and passed on to
        // startNetCfg.
        this.preNetSsid = trimDoubleQuote(WifiUtils.getInstance(getActivity()).getBSSID());
        // Passing this makes onEsptouchResultAdded receive the ESP-Touch results.
        espSmartCfgUtil = new EspSmartCfgUtil(getActivity(), this);
        espSmartCfgUtil.startNetCfg(netSsid, this.preNetSsid, prePasswd, false);

        return true;
    }

    public void initWifiManager() {

        String netSsid;
        String wifiInfo = WifiUtils.getInstance(getActivity()).getSSID();
        if (wifiInfo == null) return;
        if (wifiInfo.charAt(0) == '"') {
            netSsid = wifiInfo.substring(1, wifiInfo.length() - 1);
        } else {
            netSsid = wifiInfo;
        }


    }

    /**
     * 去除双引号
     */
    private String trimDoubleQuote(String strTrimTitle) {

        // A null strTrimTitle is returned as is. Quotes are removed only when both ends have one.
        if (strTrimTitle == null) return null;
        if (strTrimTitle.startsWith("\"") && strTrimTitle.endsWith("\"")) {
            // For example, "Home" in quotes becomes Home, while a value with a quote at only one
            // end stays unchanged.
            strTrimTitle = strTrimTitle.substring(1, strTrimTitle.length() - 1);
        }
        return strTrimTitle;
    }


    private void initNetConfigProgress(final OnNetConfigListener listener) {
        // One listener is kept across calls; CheckConfigStatus sets it to null after a success, so
        // a later run builds a fresh one.
        if (mProgressListener != null) return;

        mProgressListener = new OnConfigProgressListener() {
            @Override
            public void onTimeUpdata(int nSec) {

            }

            @Override
            public void onTimeOut() {
                // Runs on the timeout thread, so the failure UI is posted to mHandler as message
                // 123 rather than shown here.
                mHandler.sendEmptyMessage(123);

            }

            @Override
            public void onConfigSuccess(FplayDevice device) {
                // Called from the timeout thread itself: the interrupt in releaseThread makes its
                // next sleep throw, which ends the loop.
                releaseThread();
            }
        };
    }

    private void releaseThread() {
        keepAlive = false;
        isNetConfiging = false;
        if (mTimeoutThread != null) {
            // Setting -1 fails the loop condition even if the interrupt is not seen.
            mTimeRemain = -1;
            mTimeoutThread.interrupt();
            mTimeoutThread = null;
        }
    }


    /**
     * 开始配网: 保存设备时间戳并启动配网超时线程，保存wifi名称与密码
     */
    private String initNetConfigReadyStatus(String prenetSsid, String prePasswd) {
        // Only the first call takes the snapshot and starts the countdown; a repeat call while
        // setup is running leaves the timer as it is.
        if (!isNetConfiging) {
            saveTimeStamp();
            isNetConfiging = true;
            startUpdateTimeoutThread(SMART_TIME_OUT_MAX);
        } else {
            ELog.d("正在配网");
        }


        String wifiSsid = trimDoubleQuote(prenetSsid);
        // The password is stored under the trimmed SSID as its key.
        SharedPrefsUtil.putValue(MainApplication.getInstance(), wifiSsid, prePasswd);

        return wifiSsid;
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 123:
                    showDialogFailed();
                    break;
            }
        }
    };

    public void startUpdateTimeoutThread(int nTotalSec) {
        ELog.d("startUpdateTimeoutThread ");
        bThreadRunning = true;
        mTimeRemain = nTotalSec;
        if (mTimeoutThread != null) {
            mTimeRemain = 0;
            mTimeoutThread.interrupt();
            mTimeoutThread = null;
        }
        keepAlive = true;
        mTimeoutThread = new Thread() {
            @Override
            public void run() {
                // Worked example: starting at 120, the ticks 120 down to 2 each check, decrement
                // and sleep, for 119 checks; when the value reaches 1, onTimeOut fires and the
                // loop ends, after about 119 s.
                while (mTimeRemain > 0 && keepAlive) {
                    try {
                        if (mTimeRemain != 1) {
                            // The check comes before the decrement, so a device that is already
                            // configured is caught on the first tick.
                            CheckConfigStatus();

                            mTimeRemain--;
                            if (mProgressListener != null) {
                                mProgressListener.onTimeUpdata(mTimeRemain);
                            }
                            Thread.sleep(1000);
                        } else {
                            if (mProgressListener != null) {
                                mProgressListener.onTimeOut();
                            } else {
                                ELog.e("mTimeremain ==1 ");
                            }
                            break;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // 配网取消
                        mTimeRemain = -1;
                        Thread.currentThread().interrupt();
                        ELog.e("interruptedException is " + e.getMessage());
                        break;
                    }
                }
            }
        };

        mTimeoutThread.start();
    }


    /**
     * 检测是否有配网成功的设备
     */
    protected void CheckConfigStatus() {
        ELog.d("CheckConfigStatus ");

        // isNetConfiging is set only after saveTimeStamp, so mStampList exists whenever hasNewConn
        // runs.
        if (isNetConfiging && hasNewConn()) {
            if (mProgressListener != null) {
                mProgressListener.onConfigSuccess(mCurDevice);
                // Nulling the listener means success is reported once; later ticks find no
                // listener.
                mProgressListener = null;
            }
            keepAlive = false;
        } else {
            ELog.e("没有获得配网成功的设备,正在配网" + ">> " + isNetConfiging);
        }
    }


    /**
     * Walks the current device list against the snapshot. A known device counts if its timestamp
     * changed, and an unknown one counts outright, but in both cases only when it has a connection
     * whose server IP is not the fixed address. Example: snapshot {A:100}, and A now has 150 with
     * a qualifying connection, so A becomes mCurDevice, the snapshot becomes {A:150}, and the
     * method returns true.
     */
    public boolean hasNewConn() {
        List<FplayDevice> deviceslist = FplayDeviceMng.getInstance().getDevicesList();

        ELog.d("mDeviceList size " + deviceslist.size());

        for (int i = 0; i < deviceslist.size(); i++) {
            FplayDevice dev = deviceslist.get(i);
            ELog.d("device--------------------------------------> " + deviceslist.get(i).getName());
            if (dev == null) {
                continue;
            }

            String did = dev.getDevid();
            if (mStampList.containsKey(did)) {
                long devTime = mStampList.get(did).longValue();
                // A changed timestamp without a qualifying connection is not a success yet; a
                // later tick checks it again.
                if (dev.getNearTimeStamp() != devTime) {
                    // 配网中，如果旧设备的时间戳变化了说明已配成功

                    if (dev.getFnconnection() != null
                            && !dev.getFnconnection().getServerIp().equalsIgnoreCase("192.168.169.1")) {
                        mCurDevice = dev;
                        // Updating the snapshot keeps the same change from being reported twice.
                        mStampList.put(did, dev.getNearTimeStamp());
                        ELog.d("Device:" + dev.getDevid()
                                + "A old dev new timestampfind "
                                + mCurDevice.getName()
                                + "stamp is "
                                + dev.getNearTimeStamp());
                        return true;
                    }
                    ELog.d("conn is not setup yet!!!");
                } else {
                    ELog.d("old Device:" + dev.getDevid() + " time stamp is same: "
                            + devTime);
                }
            } else {
                // Also reached by devices whose timestamp was -1 at the start, since saveTimeStamp
                // skipped them.
                ELog.d("Device:" + dev.getDevid() + "A new connection!!");

                // 配网中，新增一个设备且conn已连接
                if (dev.getFnconnection() != null) {
                    if (!dev.getFnconnection().getServerIp().equalsIgnoreCase("192.168.169.1")) {
                        mCurDevice = dev;
                        ELog.d("Device:" + dev.getDevid()
                                + "A new dev new timestampfind "
                                + mCurDevice.getName() +
                                "    " +
                                "stamp is "
                                + dev.getNearTimeStamp());
                        mStampList.put(dev.getDevid(), dev.getNearTimeStamp());
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 保存当前设备的时间戳
     */
    private void saveTimeStamp() {
        // The map is reused but cleared, so each run compares against a fresh snapshot.
        if (null == mStampList) {
            mStampList = new HashMap<String, Long>();
        } else {
            mStampList.clear();
        }
        List<FplayDevice> deviceslist = FplayDeviceMng.getInstance().getDevicesList();

        for (FplayDevice device : deviceslist) {

            // Devices with a timestamp of -1 are left out, so hasNewConn treats them as new.
            if (device.getNearTimeStamp() != -1) {
                ELog.d("start net config save timeStamp " + device.getName() + " " + device.getNearTimeStamp());
                mStampList.put(device.getDevid(), device.getNearTimeStamp());
            } else {
                ELog.e("device stamp is -1");
            }

        }

        ELog.d("mDeviceList size is " + deviceslist.size());

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_wifi_config, container, false);
        ButterKnife.bind(this, view);

        // With no arguments, as from newInstance(), the fields stay null and false, so the
        // ESP-Touch path is taken.
        Bundle bundle = getArguments();
        if (bundle != null) {
            ssid = bundle.getString("ssid");
            bssid = bundle.getString("bssid");
            password = bundle.getString("password");
            bleNet = bundle.getBoolean("bleNet");
        }
        setWifiConfig(ssid, bssid, password, bleNet);

        animationDrawable = (AnimationDrawable) ivSearch.getBackground();
        animationDrawable.start();

        return view;
    }


    @OnClick(R.id.wifi_config_cancel)
    void clickCancel() {
        stopNativeNetConfig();
        // Cancelling stops all setup work before event 6 is posted.
        RxBus.getDefault().sendEmptyRxEvent(6);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(XiaoHaiBleBindDeviceWifiConfigFragment.class.getName());

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(XiaoHaiBleBindDeviceWifiConfigFragment.class.getName());

    }

    @Override
    public void onResult(NetConfigBean netConfigBean) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    FailedDialog dialog;

    public void showDialogFailed() {
        // Setup is stopped before the dialog appears; the dialog is built once and then reused.
        stopNativeNetConfig();

        if (dialog == null) {
            dialog = new FailedDialog(getActivity(), "", 0, new FailedDialog.FailedDialogListener() {
                @Override
                public void onClickSure() {

                    dialog.dismiss();
                    // Confirming posts event 1, and dismissing through cancel posts event 7.
                    RxBus.getDefault().sendEmptyRxEvent(1);
                    stopNativeNetConfig();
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
     * Called on cancel, failure, success and destroy; each step checks its own null or flag before
     * it releases anything.
     */
    public void stopNativeNetConfig() {

        if (espSmartCfgUtil != null)
            espSmartCfgUtil.release();
        if (null != bleConfigUtils)
            bleConfigUtils.release();
        unregisterBleStateReceiver();

        releaseThread();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopNativeNetConfig();
    }


    public void bleSuccess() {


        stopNativeNetConfig();
        // Posts the same event 0 that a successful ESP-Touch result posts.
        RxBus.getDefault().sendEmptyRxEvent(0);
    }

    @Override
    public void onEsptouchResultAdded(IEsptouchResult iEsptouchResult) {

        ELog.w("iEsptouchResult =" + iEsptouchResult.isSuc() + ":" + "bssid =" + iEsptouchResult.getBssid());
        // Only a successful result posts an event; stopping is left to the other exits.
        if (iEsptouchResult.isSuc()) {
            RxBus.getDefault().sendEmptyRxEvent(0);
        }

    }

    int linkCount = 0;
}
