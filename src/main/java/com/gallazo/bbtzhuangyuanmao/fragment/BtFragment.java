/*
 * Scans for classic Bluetooth devices whose names contain "XT4G_BT_" or "A8_BT_", lists them,
 * connects to the row the user taps, and sends it the Wi-Fi ssid and password from the fragment
 * arguments as a "V0:" message. onCreateView binds the views and reads the arguments, then
 * initData builds the list, obtains BTUtil with mHandler and registers mBtReceiver before the
 * first scan. mBtReceiver fills mBtDevices from discovery broadcasts and updates the clicked row's
 * status from bond broadcasts, using the index set by the row click. mHandler reacts to status
 * strings from BTUtil by setting the server thread mark or rescanning. Discovery restarts after
 * each round until a row click sets isPausedForLink.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.adapter.ScanBtListAdapter;
import com.gallazo.bbtzhuangyuanmao.adapter.WifiItemAdapter;
import com.gallazo.bbtzhuangyuanmao.bt.BtMsg;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.gallazo.bbtzhuangyuanmao.utils.ToastUtils;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.utils.WifiUtils;
import com.example.mylibrary.BTUtil;
import com.jianxi.me.utillibrary.rxbus.RxBus;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 类描述：蓝牙管理界面：扫描设备，连接设备，发送信息。
 */
public class BtFragment extends Fragment implements WifiItemAdapter.IWIFIAdapterListener {

    /**
     * Log tag passed to every ELog call in this class.
     */
    private static final String TAG = "BtFragment";

    @BindView(R.id.headerlayout)
    LinearLayout headerlayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.headerstate)
    TextView headerstate;
    @BindView(R.id.progress)
    ProgressBar progress;

    /**
     * Row adapter; the list is handed back through setArraylist after each change so the rows
     * redraw.
     */
    private ScanBtListAdapter adapter;
    /**
     * Holds only devices whose names contain one of the two prefixes, one row per MAC; index
     * points into it.
     */
    private List<BtMsg> mBtDevices;         //已扫描到的设备列表
    private BTUtil mBTUtil;
    /**
     * Reset to true on each ACTION_FOUND and cleared when the found MAC is already listed.
     */
    private boolean isAdDdevice;     //用来记录当前设不设备是否已经添加了。

    /**
     * Overwritten from EXTRA_DEVICE by every broadcast, so it is null for broadcasts that carry no
     * device, such as adapter state changes.
     */
    private BluetoothDevice device;     //用来记录要 进行配对的蓝牙设备；

    //wifi
    private WifiItemAdapter mAdapterList;
    /**
     * Filled from WifiUtils in initPopuptWindow; onItemClickWifi reads one entry from it into
     * wifiInfo.
     */
    List<ScanResult> mWifiList;
    private PopupWindow popWindow;
    ScanResult wifiInfo;

    /**
     * Taken from the arguments in onCreateView and joined into the "V0:" message; when absent they
     * stay null and the concatenation writes the text "null".
     */
    private String ssid;
    private String password;


    /**
     * Holds -1 until the first click, and the receiver checks it against the list bounds before
     * each use.
     */
    private int index = -1; //点击item的下标

    /**
     * Cleared again by every scanDevice call.
     */
    private boolean isPausedForLink; //点击item后暂停扫描，不在扫描结束时重新开始


    /**
     * Stores both values under the keys "ssid" and "password", the same keys onCreateView reads
     * back.
     */
    public static BtFragment newInstance(String ssid, String password) {
        BtFragment fragment = new BtFragment();
        Bundle b = new Bundle();
        b.putString("ssid", ssid);
        b.putString("password", password);
        fragment.setArguments(b);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bt_scan, container, false);
        // Binding must come before initData, which writes headerstate and configures mRecyclerView
        // through the bound fields.
        ButterKnife.bind(this, view);
        Bundle b = getArguments();
        if (b != null) {
            ssid = b.getString("ssid");
            password = b.getString("password");
        }
        initData();
        return view;
    }

    private void initData() {
        // Starts true so the first found device is added; the receiver resets it before each
        // duplicate check.
        isAdDdevice = true;
        mBtDevices = new ArrayList<>();
        headerstate.setText("扫描中...");
        // Row click: shows a loading dialog, stops discovery, unpairs bonded target devices and
        // starts a client connection to the tapped row's MAC.
        adapter = new ScanBtListAdapter(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showLoading(getContext(), false);
                headerstate.setText("扫描暂停");
                // Set before cancelDiscovery because cancelling fires ACTION_DISCOVERY_FINISHED,
                // and the receiver would otherwise restart the scan at once.
                isPausedForLink = true;
                mBTUtil.cancelDiscovery();
                // After 2000 ms the dialog is dismissed and the custom BOND_STATE_FAILED action is
                // broadcast, which the receiver's last branch handles by marking the clicked row
                // with the failure text; onDestroy drops this callback if it is still pending.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Utils.dismissLoading();
                        Intent intent = new Intent();
                        intent.setAction("android.bluetooth.device.action.BOND_STATE_FAILED");
                        getContext().sendBroadcast(intent);
                    }
                }, 2000);
                // Bonded "XT4G_BT_" and "A8_BT_" devices are unpaired before the client thread is
                // started for the chosen MAC.
                Set<BluetoothDevice> devices = mBTUtil.getBtBondedDevices();
                if (devices.size() > 0) {
                    for (BluetoothDevice device : devices) {
                        String name = device.getName();
                        if (name != null && (name.contains("XT4G_BT_") || name.contains("A8_BT_"))) {
                            mBTUtil.unPairDevice(device);
                        }
                    }
                }

                // The tag must be an Integer row position set on the clicked view, or the cast
                // fails; the same value later decides which row the bond broadcasts update.
                index = (int) v.getTag();
                ELog.i(TAG, "===>>>,mac:" + mBtDevices.get(index).getMac());
                // The result arrives later, as bond state broadcasts to mBtReceiver and as status
                // strings to mHandler.
                mBTUtil.startBtClientThread(mBtDevices.get(index).getMac());

            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);

        // BTUtil is shared through getInstance and posts its status strings to mHandler with what
        // 0.
        mBTUtil = BTUtil.getInstance(getContext(), mHandler);
        // Cleared so the send button refuses to send until an "S1" message sets the mark again.
        mBTUtil.setServerThreadMark(false);
        // Registered before the first scan so ACTION_FOUND broadcasts from it reach mBtReceiver.
        mBTUtil.registerBtBroadcast(mBtReceiver);
        // When openBt returns false the user is told and the hosting activity finishes instead of
        // scanning.
        if (mBTUtil.openBt()) {
            ELog.e(TAG, "===>>>,initData:scanDevice...");
            scanDevice(true);
        } else {    //申请打开蓝牙
            ELog.e(TAG, "===>>>,initData:bt closed...");
            ToastUtils.showLongToast(getContext(), getString(R.string.str_bt_tip1));
            getActivity().finish();
        }
    }

    /**
     * 开始扫描设备
     *
     * @param isRefreshView 是否先解除已配对设备并清空列表
     */
    private void scanDevice(boolean isRefreshView) {
        // A refresh unpairs bonded "XT4G_BT_" and "A8_BT_" devices and empties the list. Without
        // a refresh, discovery restarts and keeps the rows already found.
        isPausedForLink = false;
        // Example: a refresh with two listed rows unpairs the matching bonded devices, empties the
        // list and redraws it empty before discovery starts.
        if (isRefreshView) {
            Set<BluetoothDevice> devices = mBTUtil.getBtBondedDevices();
            if (devices.size() > 0) {
                for (BluetoothDevice device : devices) {
                    String name = device.getName();
                    if (name != null && (name.contains("XT4G_BT_") || name.contains("A8_BT_"))) {
                        mBTUtil.unPairDevice(device);
                    }
                }
            }
            mBtDevices.clear();
            adapter.setArraylist(mBtDevices);
        }
        // Called in both cases; found devices come back as ACTION_FOUND broadcasts to mBtReceiver.
        mBTUtil.btScanDevice();
        headerstate.setText("扫描中...");
    }

    /**
     * Builds a full-screen popup listing Wi-Fi scan results from WifiUtils; this fragment is the
     * item listener, so a tap lands in onItemClickWifi.
     */
    private void initPopuptWindow() {
        WifiUtils.getInstance(getActivity()).setWifiList(getActivity());
        mWifiList = WifiUtils.getInstance(getActivity()).getWifiList();
        View popupView = getActivity().getLayoutInflater().inflate(R.layout.popup_window_select_wifi, null, false);

        // The last argument makes the popup focusable, so it takes touch and key input ahead of
        // the fragment.
        popWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        //点击外部可以消失
        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(true);
        //防止虚拟软件键盘被弹出菜单遮住
        popWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popWindow.getContentView().setFocusableInTouchMode(true);
        popWindow.getContentView().setFocusable(true);
        RecyclerView wifiRecyclerView = (RecyclerView) popupView.findViewById(R.id.select_wifi_recyclerview);
        // The layout manager and adapter are built with the application context rather than the
        // activity.
        LinearLayoutManager manager = new LinearLayoutManager(MainApplication.getInstance());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        wifiRecyclerView.setLayoutManager(manager);

        mAdapterList = new WifiItemAdapter(MainApplication.getInstance(), this);
        wifiRecyclerView.setAdapter(mAdapterList);
        mAdapterList.setArraylist(mWifiList);
    }

    /**
     * Bound to the send_wifi_info button through the view binding.
     */
    @OnClick(R.id.send_wifi_info)
    void sendwifiInfo() {
        if (!mBTUtil.getServerThreadMark()) { //如果未能连接成功，则提示蓝牙未连接成功请连接蓝牙。
            ToastUtils.showToast(getContext(), getResources().getString(R.string.tips_bt_link_failed));
        } else {
            // Example: ssid "Home" and password "abc123" give the three-line text
            // "V0:\r\nHome\r\nabc123"; the bonded branch of the receiver sends the same text.
            mBTUtil.clientSendMsg("V0:\r\n" + ssid + "\r\n" + password);
            ToastUtils.showToast(getContext(), getResources().getString(R.string.str_start_bt_wifi));
        }
    }

    //蓝牙改变状态接收器
    private final BroadcastReceiver mBtReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Read before the action is tested, so each branch below sees the device of the
            // current broadcast, or null.
            device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                //状态改变的广播
                //获得蓝牙状态
                int blueState = intent.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE, 0);

                // A missing state extra yields 0, which matches no case, so nothing happens.
                switch (blueState) {
                    case BluetoothAdapter.STATE_TURNING_ON:
                        break;
                    case BluetoothAdapter.STATE_ON:
                        ELog.e(TAG, "===>>>,mBtReceiver,scanDevice...");
                        // Turning the adapter on starts a full refresh scan, which clears the
                        // list.
                        scanDevice(true);
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:

                        break;
                    case BluetoothAdapter.STATE_OFF:
                        break;
                }

            } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {//找到新设备的广播

                // Example: with rows for MACs A and B, finding A again sets the flag false and
                // nothing is added; finding C leaves it true and appends C with the connect text.
                isAdDdevice = true;
                // Devices with no name, or a name without either prefix, are dropped here.
                if (device != null && !TextUtils.isEmpty(device.getName()) &&
                        ((device.getName().contains("XT4G_BT_")) || (device.getName().contains("A8_BT_")))) {
                    // An empty list needs no duplicate check, so the else branch appends directly.
                    if (mBtDevices.size() > 0) {
                        Iterator<BtMsg> btMsgIterator = mBtDevices.iterator();
                        while (btMsgIterator.hasNext()) { //如果添加过了设备则不进行对设备的添加
                            BtMsg msg = btMsgIterator.next();
                            if (msg.getMac().equals(device.getAddress())) {
                                isAdDdevice = false;
                            }
                        }

                        if (isAdDdevice) {
                            ELog.i(TAG, "===>>>,ACTION_FOUND-if:" + device.getName());
                            mBtDevices.add(
                                    new BtMsg(
                                            device.getName(),
                                            device.getAddress(),
                                            getString(R.string.str_ble_link)
                                    ));
                            adapter.setArraylist(mBtDevices);
                        }
                    } else {
                        ELog.i(TAG, "===>>>,ACTION_FOUND-else:" + device.getName());
                        mBtDevices.add(
                                new BtMsg(
                                        device.getName(),
                                        device.getAddress(),
                                        getString(R.string.str_ble_link)
                                ));
                        adapter.setArraylist(mBtDevices);
                    }
                }
            } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                //表示已经连接
                ELog.i(TAG, "===>>>,ACTION_ACL_CONNECTED");

            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                //表示扫描完成

                ELog.i(TAG, "===>>>,ACTION_DISCOVERY_FINISHED");
                // Discovery is restarted every time it finishes, unless it was cancelled for a row
                // click, so scanning loops for as long as the receiver is registered. The toast
                // repeats on each round that ends with no matching device.
                if (mBtDevices.size() == 0) {
                    Toast.makeText(getContext(), "请确保机器人已经进入了蓝牙配网模式之后，再次下拉扫描", Toast.LENGTH_LONG).show();
                }
                if (!isPausedForLink) {
                    scanDevice(false);
                }

            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                //表示已经断开
                ELog.i(TAG, "===>>>,ACTION_ACL_DISCONNECTED");

            } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {

                ELog.i(TAG, "===>>>,PAIRING_REQUEST");
                // Dismisses the loading dialog from the row click; the variant and key extras are
                // read with Integer.MIN_VALUE as the default, and only the key is logged.
                Utils.dismissLoading();
                int variant = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, Integer.MIN_VALUE);
                String pin = intent.getIntExtra("android.bluetooth.device.extra.PAIRING_KEY", Integer.MIN_VALUE) + "";
                ELog.e("===>>>", "pin:" + pin);

            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                // The row updates below rely on index from the row click; it holds -1 until a row
                // has been clicked. Broadcasts for any device other than the clicked row's are ignored.
                if (index < 0 || index >= mBtDevices.size()
                        || !mBtDevices.get(index).getMac().equals(device.getAddress())) {
                    return;
                }
                // Read from the broadcast's device, which matched the clicked row's MAC in the
                // check above.
                switch (device.getBondState()) {
                    case BluetoothDevice.BOND_NONE:
                        if (mBtDevices.size() == 0) {
                            return;
                        }
                        ELog.e(TAG, "===>>>,Name:" + device.getName() + "-BOND_NONE");
                        Utils.dismissLoading();
                        headerstate.setText("扫描中...");
                        // The clicked row shows the failure text and the list redraws.
                        mBtDevices.get(index).setMsg(getString(R.string.str_ble_link_failed));
                        adapter.setArraylist(mBtDevices);
                        break;
                    case BluetoothDevice.BOND_BONDING:
                        ELog.e(TAG, "===>>>,Name:" + device.getName() + "-BOND_BONDING");
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        ELog.e(TAG, "===>>>,Name:" + device.getName() + "-BOND_BONDED");
                        Utils.dismissLoading();
                        mBtDevices.get(index).setMsg(getString(R.string.str_ble_link_success));
                        headerstate.setText("扫描中...");
                        adapter.setArraylist(mBtDevices);
                        // Once bonded, the Wi-Fi message is sent at once, without the server
                        // thread mark check that sendwifiInfo makes.
                        mBTUtil.clientSendMsg("V0:\r\n" + ssid + "\r\n" + password);
                        ToastUtils.showToast(getContext(), getResources().getString(R.string.str_start_bt_wifi));
                        break;
                    default:
                        break;
                }
            } else if ("android.bluetooth.device.action.BOND_STATE_FAILED".equals(action)) {
                // Custom action broadcast by the row click's delayed runnable; it clears the
                // dialog and marks the clicked row failed when index is in range.
                ELog.e(TAG, "===>>>,-BOND_STATE_FAILED");
                Utils.dismissLoading();
                headerstate.setText("扫描中...");
                if (index < 0 || index >= mBtDevices.size()) {
                    return;
                }
                mBtDevices.get(index).setMsg(getString(R.string.str_ble_link_failed));
                adapter.setArraylist(mBtDevices);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending callbacks are dropped first so the delayed row-click runnable cannot call
        // getContext after the fragment is gone.
        mHandler.removeCallbacksAndMessages(null);
        headerstate.setText("退出");
        mBTUtil.cancelDiscovery();
        // Discovery is cancelled before the receiver is unregistered, and the client connection is
        // closed last.
        mBTUtil.unRegisterBtBroadcast(mBtReceiver);
        mBTUtil.closeClient();
    }

    @Override
    public void onItemClickWifi(final int position) {
        // Dismisses the Wi-Fi popup built by initPopuptWindow and keeps the chosen scan result in
        // wifiInfo.
        popWindow.dismiss();
        wifiInfo = mWifiList.get(position);

    }


    /*=======================以下是蓝牙服务消息接收,并进行页面操作 start====================================*/
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ELog.e(TAG, "===>>>," + msg.what + "---mHandler:" + (String) msg.obj);
            switch (msg.what) {
                case 0:
                    switch (((String) msg.obj).trim()) {
                        case "S0":
                            //服务端开启线程失败。
                            mBTUtil.setServerThreadMark(false);
                            // After a server thread failure the mark is cleared and a full refresh
                            // scan begins.
                            scanDevice(true);
                            break;
                        case "S1":
                            //服务端开启线程成功。
                            mBTUtil.setServerThreadMark(true);
                            break;
                        case "S2":
                            break;
                        case "S3":
                            //客户端链接的服务端已经断开连接了
                            scanDevice(true);
                            // Also posts an empty RxBus event with code 16 to its subscribers.
                            RxBus.getDefault().sendEmptyRxEvent(16);
                            break;
                        case "S4":
                            //客户端链接的服务端已经断开连接了
                            scanDevice(true);
                            break;

                        case "S5":
                            break;

                        default:
                            break;
                    }
                    break;
            }
        }
    };
    /*=======================以上是蓝牙服务消息接收,并进行页面操作 end====================================*/

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported in pairs under this class name.
        MobclickAgent.onPageStart(BtFragment.class.getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(BtFragment.class.getName());
    }
}
