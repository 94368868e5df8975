/*
 * Sends Wi-Fi credentials over Bluetooth to a nearby device whose name contains A8_BT. onCreate
 * registers a broadcast receiver, turns Bluetooth on or checks location permission, starts
 * discovery and arms a 120-second overall timeout. The receiver pairs with or picks the matching
 * device, then sendBluetoothData starts a background thread that writes the credentials over an
 * RFCOMM socket and reads the replies. Replies, timeouts and send results come back through
 * mHandler, which retries discovery, shows a failure dialog or posts completion on RxBus. The
 * fields breakThread, dataThread and mA8Device are shared by the receiver, the handler and the
 * thread, and they decide which of them still acts.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.dialog.FailedDialog;
import com.jianxi.me.utillibrary.rxbus.RxBus;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.UUID;

/**
 * 通过蓝牙配置wifi
 */
public class XiaoTeng4GBindDeviceByBTFragment extends Fragment {
    private final String TAG = XiaoTeng4GBindDeviceByBTFragment.class.getSimpleName();

    /**
     * 配网超时
     */
    private final int CONFIG_TIMEOUT = 2 * 60 * 1000;

    /**
     * Message codes for mHandler. The data thread posts the receive and send-success codes and, on
     * an I/O failure, the feedback timeout; this class posts the config and feedback timeouts with
     * a delay.
     */
    private final int MESSAGE_CONFIG_TIMEOUT = 100;
    private final int MESSAGE_RECEIVE_DEVICE = 0;
    private final int MESSAGE_FEEDBACK_TIMEOUT = 1;
    private final int MESSAGE_SEND_SUCCESS = 3;

    private final int REQUEST_LOCATION_CODE = 10;

    /**
     * Matched as a substring of the device name, so any name that contains it counts as a target
     * device.
     */
    private final String A8_BT = "A8_BT"; //蓝牙设备名符串
    private final String CONNECT_FAILED = "S0";     //配网失败
    private final String CONNECT_SUCCESS = "S1";    //配网成功，wifi连接成功
    private final String CONNECT_FEEDBACK = "S2";   //接收到配网信息
    private final UUID A8_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");   //A8蓝牙UUID

    @BindView(R.id.wifi_config_imageview)
    ImageView ivSearch;
    FailedDialog dialog;

    /**
     * Static, so every instance of this fragment sends the credentials set by the latest
     * newInstance call.
     */
    private static String wifiInfo;
    private BluetoothAdapter bluetoothAdapter;
    private BroadcastReceiver bluetoothReceiver;
    /**
     * Non-null once a device has been chosen for sending. While it is set, the broadcast receiver
     * ignores every event; the feedback timeout clears it so scanning resumes.
     */
    private BluetoothDevice mA8Device; //A8蓝牙设备
    /**
     * Set to stop the data thread's read loop; it is cleared only when sendBluetoothData starts a
     * new thread.
     */
    private volatile boolean breakThread;
    /**
     * The current data thread. An older thread sees that this no longer matches itself and stops,
     * even after breakThread has been cleared for the new one.
     */
    private volatile BluetoothDataThread dataThread;
    private int sendTimes; //发送Wifi密码次数

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the fragment has left its activity are dropped.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                // Sent when no reply comes within 10 seconds of a send, or on an I/O failure. It
                // stops the current thread and closes its socket, which also ends a blocked read.
                // It then clears the chosen device so the receiver acts on events again, and scans
                // anew.
                case MESSAGE_FEEDBACK_TIMEOUT:
                    breakThread = true;
                    if (null != dataThread) {
                        dataThread.closeSocket();
                    }
                    mA8Device = null;
                    startDiscovery();
                    break;

                case MESSAGE_CONFIG_TIMEOUT://配网超时进入手动配网
                    breakThread = true;
                    unregisterReceiver();
                    showDialogFailed();
                    break;

                case MESSAGE_SEND_SUCCESS:
                    Toast.makeText(getContext(), R.string.str_ble_send_success, Toast.LENGTH_SHORT).show();
                    break;

                case MESSAGE_RECEIVE_DEVICE://接收到蓝牙消息，取消配网超时
                    // Any reply cancels both pending timeouts and stops scanning, whatever its
                    // code.
                    mHandler.removeMessages(MESSAGE_CONFIG_TIMEOUT);
                    mHandler.removeMessages(MESSAGE_FEEDBACK_TIMEOUT);
                    cancelDiscovery();
                    String result = (String) msg.obj;
                    Log.d(TAG, "connect result:" + result);

                    // The whole chunk read from the socket is matched, so a chunk holding anything
                    // besides exactly one code matches no case and is only logged.
                    switch (result) {
                        case CONNECT_FAILED: //配网失败
                            breakThread = true;
                            unregisterReceiver();
                            showDialogFailed();
                            break;

                        case CONNECT_FEEDBACK://接收到配网信息
                            break;

                        case CONNECT_SUCCESS://配网完成，进入联网步骤
                            breakThread = true;
                            unregisterReceiver();
                            Toast.makeText(getContext(), R.string.str_net_connected, Toast.LENGTH_SHORT).show();
                            RxBus.getDefault().sendEmptyRxEvent(0);
                            break;
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * The credentials go into static state rather than fragment arguments. With name "home" and
     * password "1234", the payload is "V0:\r\nhome\r\n1234".
     */
    public static XiaoTeng4GBindDeviceByBTFragment newInstance(String name, String password) {
        XiaoTeng4GBindDeviceByBTFragment wifiConfigFragment = new XiaoTeng4GBindDeviceByBTFragment();
        wifiInfo = "V0:\r\n" + name + "\r\n" + password;
        return wifiConfigFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wifi_config, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        ((AnimationDrawable) ivSearch.getBackground()).start();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBluetooth();
    }

    /**
     * 蓝牙初始化
     */
    private void initBluetooth() {
        // sendTimes counts sends to the current device and restarts at zero on each fragment
        // creation.
        sendTimes = 0;

        //获取BluetoothAdapter
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter, the flow leaves at once through RxBus event 13; no receiver is
        // registered and no overall timeout is armed.
        if (bluetoothAdapter == null) {
            Toast.makeText(getContext(), R.string.str_bt_tip1, Toast.LENGTH_SHORT).show();
            RxBus.getDefault().sendEmptyRxEvent(13); //进入手动配网

            return;
        }

        //设置广播信息过滤
        registerReceiver();
        //开启蓝牙
        if (bluetoothAdapter.isEnabled()) {
            // Both branches then reach the 120-second overall timeout, which leads to the failure
            // dialog unless a reply or a cancel removes it first.
            checkPermissionAndDiscovery();
        } else {
            // The receiver is already registered, so once Bluetooth comes on, its STATE_ON event
            // runs the permission check and discovery.
            turnOnBluetooth();
        }

        //配网120s超时
        mHandler.sendEmptyMessageDelayed(MESSAGE_CONFIG_TIMEOUT, CONFIG_TIMEOUT);
    }

    /**
     * 开启蓝牙
     */
    private void turnOnBluetooth() {
        // Request code 20 is matched in onActivityResult.
        Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // setAction replaces the enable action, so the system prompt shown is the discoverable
        // request, asking for 300 seconds of visibility.
        enabler.setAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        //设置蓝牙的可见性
        int duration = 300;
        enabler.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, duration);

        startActivityForResult(enabler, 20);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled prompt is handled here; on acceptance, the receiver's STATE_ON event
        // continues the flow.
        if (requestCode == 20 && resultCode == Activity.RESULT_CANCELED) { //打开蓝牙失败，进入手动配网
            RxBus.getDefault().sendEmptyRxEvent(13);
        }
    }

    /**
     * 检测是否有定位权限
     */
    private void checkPermissionAndDiscovery() {
        // From Android 6.0, discovery results need the location permission at runtime; older
        // versions scan directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) { //检测是否拥有权限
                Toast.makeText(getContext(), R.string.str_ble_location, Toast.LENGTH_SHORT).show();
                // The answer arrives in onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_CODE);
            } else {
                startDiscovery();
            }
        } else {
            startDiscovery();
        }
    }

    /**
     * 解除广播信息监听
     */
    private void unregisterReceiver() {
        // The null check and reset let cancel, both timeouts, failure and destroy each call this
        // without unregistering twice, which Android rejects with an exception.
        if (bluetoothReceiver != null) {
            getActivity().unregisterReceiver(bluetoothReceiver);
            bluetoothReceiver = null;
        }
    }

    /**
     * 设置广播信息过滤
     */
    private void registerReceiver() {
        bluetoothReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // While a device is chosen, every broadcast is ignored, including discovery end
                // and Bluetooth state changes.
                if (intent.getAction() == null || mA8Device != null) {
                    return;
                }

                switch (intent.getAction()) {
                    case BluetoothAdapter.ACTION_DISCOVERY_FINISHED: //发现设备结束
                        // Discovery restarts each time it ends, so scanning continues until a
                        // device is chosen or the receiver is removed.
                        bluetoothAdapter.startDiscovery();
                        break;

                    case BluetoothAdapter.ACTION_DISCOVERY_STARTED: //开始发现设备
                        Toast.makeText(getContext(), R.string.str_cube_ptr_refreshing, Toast.LENGTH_SHORT).show();
                        break;

                    case BluetoothAdapter.ACTION_STATE_CHANGED: //状态更改
                        int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                        switch (blueState) {
                            case BluetoothAdapter.STATE_OFF: //蓝牙关闭，进入手动配网
                                RxBus.getDefault().sendEmptyRxEvent(13);
                                break;

                            case BluetoothAdapter.STATE_ON: //蓝牙打开，发现A8设备
                                checkPermissionAndDiscovery();
                                break;

                        }
                        break;

                    case BluetoothDevice.ACTION_FOUND: //找到设备
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        // getName can be null for devices found without a name; checkIfA8Device
                        // treats that as no match.
                        if (checkIfA8Device(device.getName())) { //判断是否是A8设备
                            cancelDiscovery();
                            Toast.makeText(getContext(), String.format(getString(R.string.str_ble_find), device.getName()), Toast.LENGTH_SHORT).show();
                            //判断是否已配对，以选择不同的连接方式
                            int bondState = device.getBondState();
                            // Only BOND_NONE and BOND_BONDED are handled; a device that is still
                            // bonding is left to the ACTION_BOND_STATE_CHANGED case.
                            switch (bondState) {
                                case BluetoothDevice.BOND_NONE: //未配对，开始配对
                                    // Pairing completes asynchronously and is picked up in the
                                    // ACTION_BOND_STATE_CHANGED case.
                                    device.createBond();
                                    break;

                                case BluetoothDevice.BOND_BONDED: //已配对，根据已发送Wifi密码的次数决定重新配对或连接
                                    // After two sends to a bonded device, finding it again unpairs
                                    // every paired A8 device and restarts scanning. For example,
                                    // the first send makes sendTimes 1, and after its feedback
                                    // timeout 1 > 1 fails, so a second send makes it 2. After the
                                    // next timeout 2 > 1 holds, the count resets to 0 and the
                                    // device must pair again.
                                    if (sendTimes > 1) {
                                        sendTimes = 0;
                                        unpairBondedDevices();
                                        bluetoothAdapter.startDiscovery();
                                    } else {
                                        mA8Device = device;
                                        sendBluetoothData();
                                    }
                                    break;
                            }
                        }
                        break;

                    case BluetoothDevice.ACTION_BOND_STATE_CHANGED: //状态改变
                        BluetoothDevice bondDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        if (checkIfA8Device(bondDevice.getName())) { //判断是否是A8设备
                            cancelDiscovery();
                            switch (bondDevice.getBondState()) { //根据状态选择不同的配对方式
                                // A failed or removed bond unpairs all A8 devices and scans again.
                                case BluetoothDevice.BOND_NONE:
                                    Toast.makeText(getContext(), R.string.str_bt_link_failed, Toast.LENGTH_SHORT).show();
                                    unpairBondedDevices();
                                    bluetoothAdapter.startDiscovery();
                                    break;

                                case BluetoothDevice.BOND_BONDED:
                                    mA8Device = bondDevice;
                                    sendBluetoothData();
                                    break;
                            }
                        }
                        break;
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND); //发现外围设备
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED); //设备配对状态改变
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED); //蓝牙状态改变
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED); //发现开始
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED); //蓝牙扫描结束
        intentFilter.setPriority(Integer.MAX_VALUE);//设置优先级

        getActivity().registerReceiver(bluetoothReceiver, intentFilter);
    }

    /**
     * 判断是否是A8设备
     *
     * @param name 设备名称
     * @return A8设备 true 非A8设备false
     */
    private boolean checkIfA8Device(String name) {
        // A null name, as some discovered devices report, is not a match.
        return null != name && name.contains(A8_BT);
    }

    /**
     * 解除已配对的所有A8设备
     */
    private void unpairBondedDevices() {
        Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
        if (null != devices && !devices.isEmpty()) {
            try {
                for (BluetoothDevice pairedDevice : devices) {
                    if (!checkIfA8Device(pairedDevice.getName())) {
                        continue;
                    }
                    // removeBond is not part of the public BluetoothDevice API, so it is looked up
                    // and invoked by reflection.
                    Method m = pairedDevice.getClass().getMethod("removeBond");
                    m.invoke(pairedDevice);
                }
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION_CODE) {
            // A denial only shows a toast; discovery does not start, and the overall timeout later
            // shows the failure dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { //权限已被允许
                startDiscovery();
            } else { //权限拒绝
                Toast.makeText(getContext(), R.string.str_ble_location_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 开始扫描设备
     */
    private void startDiscovery() {
        // Cancelling first makes this start a fresh scan even when one is already running.
        cancelDiscovery();
        bluetoothAdapter.startDiscovery();
    }

    /**
     * 取消扫描
     */
    private void cancelDiscovery() {
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
    }

    /**
     * 发送蓝牙信息
     */
    private void sendBluetoothData() {
        // Counted per send and read by the receiver when the same bonded device is found again.
        sendTimes++;
        Toast.makeText(getContext(), R.string.str_start_bt_wifi, Toast.LENGTH_SHORT).show();
        //设置10s读写超时
        mHandler.sendEmptyMessageDelayed(MESSAGE_FEEDBACK_TIMEOUT, 10 * 1000);

        // Each send starts a new thread. Storing it in dataThread makes any earlier thread stop at
        // its next isStopped check, and clearing breakThread lets the new one run.
        BluetoothDataThread bluetoothDataThread = new BluetoothDataThread();
        breakThread = false;
        dataThread = bluetoothDataThread;
        bluetoothDataThread.start();
    }


    @OnClick(R.id.wifi_config_cancel)
    void clickCancel() {
        breakThread = true;
        unregisterReceiver();
        // Clearing all messages drops both timeouts, so no retry or failure dialog follows the
        // cancel.
        mHandler.removeCallbacksAndMessages(null);
        RxBus.getDefault().sendEmptyRxEvent(6);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(XiaoTeng4GBindDeviceByBTFragment.class.getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(XiaoTeng4GBindDeviceByBTFragment.class.getName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Hiding the fragment drops every pending message, including both timeouts, while the
            // receiver and the data thread keep running.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        // breakThread is set first so the data thread leaves its loop. The Handler is cleared so
        // that no delayed timeout fires after destruction.
        breakThread = true;
        unregisterReceiver();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Socket 数据传输线程
     */
    private class BluetoothDataThread extends Thread{
        /**
         * Volatile because closeSocket runs on the Handler's thread while run assigns this field
         * on the data thread.
         */
        private volatile BluetoothSocket mSocket;

        private boolean isStopped() {
            // Stops on an explicit break, or when a newer thread has replaced this one.
            return breakThread || dataThread != this;
        }

        private void closeSocket() {
            // Read once into a local, so a concurrent reassignment cannot change it between the
            // check and the close.
            BluetoothSocket socket = mSocket;
            if (null != socket) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void run() {
            mSocket = null;
            OutputStream os = null;
            InputStream is = null;
            try { //socket 通信
                Log.d(TAG, "send wifiInfo");
                // mA8Device is read here, after the receiver set it and before anything can clear
                // it.
                mSocket = mA8Device.createRfcommSocketToServiceRecord(A8_UUID);
                //socket连接
                mSocket.connect();
                os = mSocket.getOutputStream();
                // getBytes uses the platform default charset.
                os.write(wifiInfo.getBytes());
                os.flush();
                Log.d(TAG, "send wifiInfo success!");
                mHandler.sendEmptyMessage(MESSAGE_SEND_SUCCESS);
                is = mSocket.getInputStream();
                byte[] buffer = new byte[1024];
                int bytes;
                try {
                    // read blocks until data arrives, so isStopped is checked only between reads.
                    // A closeSocket call ends a blocked read with an IOException.
                    while (!isStopped()) {
                        // A read of -1 at end of stream sends nothing, and the loop keeps polling
                        // every 200 ms.
                        if ((bytes = is.read(buffer)) > 0) {
                            Message message = mHandler.obtainMessage();
                            message.what = MESSAGE_RECEIVE_DEVICE;
                            // Each chunk of up to 1024 bytes becomes one message, decoded with the
                            // default charset.
                            message.obj = new String(buffer, 0, bytes);
                            mHandler.sendMessage(message);
                        }
                        Thread.sleep(200);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
                //通信失败再次搜索设备
                if (!isStopped()) {
                    mHandler.removeMessages(MESSAGE_FEEDBACK_TIMEOUT);
                    mHandler.sendEmptyMessage(MESSAGE_FEEDBACK_TIMEOUT);
                }
            } finally {
                // The socket is closed before its streams, and each close is tried on its own so
                // that one failure does not skip the rest.
                if (null != mSocket) {
                    try {
                        mSocket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (null != os) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (null != is) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    public void showDialogFailed() {
        // The dialog is built once and reused on later failures.
        if (dialog == null) {
            dialog = new FailedDialog(getActivity(), "", 0, new FailedDialog.FailedDialogListener() {
                @Override
                public void onClickSure() {
                    dialog.dismiss();
                    RxBus.getDefault().sendEmptyRxEvent(1);//进入手动配网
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

}
