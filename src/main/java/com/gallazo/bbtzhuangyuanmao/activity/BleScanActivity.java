/*
 * Lists nearby devices whose addresses begin with F4:4E:FD or CB:4E:FD and, when one is tapped,
 * brings up a classic A2DP link to it and then a BLE connection to its CB:4E:FD address. Startup
 * or a pull-to-refresh runs searchDevice, whose SearchResponse fills mDevices and the list
 * adapter. clickDevice records the tapped name, address and link id, then calls initParameters,
 * which turns the adapter on or starts discovery and the A2DP proxy and registers one receiver
 * that pairs and connects the found headset. An A2DP connected broadcast, or an A2DP link already
 * up when the proxy binds, leads to toConnectBleByMac, which publishes the GATT profile and
 * address on MainApplication.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.Manifest;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.adapter.ScanBleListAdapter;
import com.gallazo.bbtzhuangyuanmao.ble.BlePtrClassicDefaultHeader;
import com.gallazo.bbtzhuangyuanmao.ble.ClientManager;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.gallazo.bbtzhuangyuanmao.utils.SharedPrefsUtil;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;
import com.clj.fastble.BleManager;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.inuker.bluetooth.library.utils.BluetoothLog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static com.inuker.bluetooth.library.Constants.REQUEST_SUCCESS;

/**
 * Implements the adapter's IScanBleCallback, so row taps arrive in clickDevice; the title bar's
 * left and right clicks also land here.
 */
public class BleScanActivity extends BaseActivity implements ScanBleListAdapter.IScanBleCallback {
    /**
     * Built anew on each initParameters call after the previous one is unregistered, so only one
     * receiver handles Bluetooth broadcasts at a time; onDestroy unregisters the last one.
     */
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Request codes: 1 and 3 go with the two permission requests, 2 with the location settings
     * screen opened when the coarse permission is granted.
     */
    private static final int REQUEST_CODE_ACCESS_COARSE_LOCATION = 1;
    private static final int REQUEST_CODE_ACCESS_FINE_LOCATION = 3;
    private static final int REQUEST_CODE_LOCATION_SETTINGS = 2;

    @BindView(R.id.ble_scan_titleBar) SimpleTitleBar titleBar;
    @BindView(R.id.ble_scan_recyclerview) RecyclerView recyclerView;
    ScanBleListAdapter adapter;
    @BindView(R.id.ble_scan_pcfl) PtrClassicFrameLayout ptrClassicFrameLayout;
    /**
     * Used only in initData, to turn the adapter on if it is off.
     */
    private BleManager bleManager;
    /**
     * Name a found classic device must equal; replaced by the value saved under ble_name_c6 and
     * then by the tapped row's name.
     */
    private String DEVICE_NAME = "BBTC6";
    /**
     * Address of the tapped row, set in clickDevice and compared with A2DP-connected devices in
     * recontBt and the receiver.
     */
    private String DEVICE_MAC = "";
    /**
     * Row id passed in with a tap; handed to adapter.setBleLinkId only after a successful BLE
     * connect.
     */
    private int linkId = -1;

    /**
     * Search results that passed the address and name filter; cleared each time a search starts.
     */
    private List<SearchResult> mDevices;
    /**
     * A2DP proxy, null until the getProfileProxy listener binds it; connect and disConnect do
     * nothing while it is null.
     */
    private BluetoothA2dp mBluetoothA2dp;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Classic device chosen in the ACTION_FOUND branch; createBond and connect act on it.
     */
    private BluetoothDevice mBluetoothDevice;
    BluetoothDevice mTempDevice;
    @Override
    public int initContentView() {
        return R.layout.activity_ble_scan;
    }

    @Override
    public void initData() {
        setTranslucentStatus(R.id.ble_scan_layout);
        titleBar.setOnItemClickListener(this);
        // Reads the name that toConnectBleByMac saved on an earlier connect, so a later launch
        // matches the same device.
        DEVICE_NAME = SharedPrefsUtil.getValue(BleScanActivity.this, "ble_name_c6", DEVICE_NAME);

        bleManager = new BleManager(BleScanActivity.this);
        // fastble asks to turn Bluetooth on here; initParameters asks again if it is still off
        // when a row is tapped.
        if (!bleManager.isBlueEnable()) {
            bleManager.enableBluetooth();
        }
        mDevices = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(BleScanActivity.this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ScanBleListAdapter(this, this);
        recyclerView.setAdapter(adapter);
        final BlePtrClassicDefaultHeader header = new BlePtrClassicDefaultHeader(BleScanActivity.this);
        ptrClassicFrameLayout.addPtrUIHandler(header);
        ptrClassicFrameLayout.setHeaderView(header);
        // The header stays visible during the refresh and closes over 1500 ms after
        // refreshComplete is called from onSearchStopped.
        ptrClassicFrameLayout.setDurationToCloseHeader(1500);
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(BleScanActivity.this);
        ptrClassicFrameLayout.setKeepHeaderWhenRefresh(true);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Starts a search 100 ms after the pull; onSearchStopped ends the refresh.
                ptrClassicFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        searchDevice();
                    }
                }, 100);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed at any scroll position.
                return true;
            }
        });
        // Permissions are requested only on API 23 and up. Both requests are sent, but only the
        // coarse result is handled below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(BleScanActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(BleScanActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_ACCESS_COARSE_LOCATION);
                ActivityCompat.requestPermissions(BleScanActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION }, REQUEST_CODE_ACCESS_FINE_LOCATION);
            }
        }
        // A search runs at startup even while the permission dialogs are pending; onActivityResult
        // runs another once location is on.
        searchDevice();
        // The listener only logs adapter on and off changes.
        ClientManager.getClient().registerBluetoothStateListener(mBluetoothStateListener);

    }

    /**
     * Prepares the classic side for the tapped device. With the adapter off it only calls
     * enable(), and discovery and the proxy wait for the STATE_ON broadcast that the receiver
     * registered below handles. With no adapter at all it returns before any receiver is
     * registered.
     */
    private void initParameters() {
        //查找本地bluetooth适配器
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        //判断bluestooth适配器是否存在
        if (mBluetoothAdapter == null) {
            ELog.e("have no bluetooth adapter.");
            return;
        }

        //判断bluetooth适配器是否打开,如果没有打开则打开它
        if (!mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
        } else {
            startDiscovery();
            getBluetoothA2DP();
        }

        //广播接收器，用来接收辅助功能中BluetoothA2DP的连接广播和播放广播
        if (mBroadcastReceiver != null) {
            // Drops the receiver from an earlier tap, so a second tap does not leave two receivers
            // reacting to the same broadcasts.
            unregisterReceiver(mBroadcastReceiver);
        }
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    case BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED:
                        // A missing extra gives -1, which falls to the default branch.
                        int connectionState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                        switch (connectionState) {
                            case BluetoothA2dp.STATE_CONNECTING:
                                ELog.i("device: " + ((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)).getName() + " connecting");
                                break;
                            case BluetoothA2dp.STATE_CONNECTED:
                                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                                ELog.i("device: " + device.getName() + " connected : " + device.getAddress());
                                // An A2DP connection on the chosen device starts the BLE connect to
                                // its rewritten address.
                                if (device.equals(mBluetoothDevice) || device.getAddress().equals(DEVICE_MAC)) {
                                    toConnectBleByMac(device);
                                }
                                break;
                            case BluetoothA2dp.STATE_DISCONNECTED:
                                ELog.i("device: " + ((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)).getName() + " disconnected");
                                break;
                            case BluetoothA2dp.STATE_DISCONNECTING:
                                ELog.i("device: " + ((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)).getName() + " disconnecting");
                                break;
                            default:
                                break;
                        }
                        break;
                    case BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED:
                        int playingState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                        switch (playingState) {
                            case BluetoothA2dp.STATE_PLAYING:
                                ELog.i("state: playing.");
                                break;
                            case BluetoothA2dp.STATE_NOT_PLAYING:
                                ELog.i("state: not playing");
                                break;
                            default:
                                ELog.i("state: unkown");
                                break;
                        }
                        break;
                    case BluetoothDevice.ACTION_FOUND:
                        //发现新设备，如果是我们想要连接的设备，则开始配对/连接
                        BluetoothDevice foundDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        // Only headset or headphone class devices whose name equals DEVICE_NAME
                        // exactly are bonded, or connected at once if already bonded.
                        int foundClass = foundDevice.getBluetoothClass().getDeviceClass();
                        if (foundClass == BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET
                                || foundClass == BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES) {
                            // The null check keeps a nameless device from throwing on equals.
                            if (foundDevice.getName() != null && foundDevice.getName().equals(DEVICE_NAME)) {
                                ELog.i("Found device:" + foundDevice.getName());
                                // Remembered so the bond broadcast, connect and the A2DP connected
                                // check can refer to it.
                                mBluetoothDevice = foundDevice;
                                // An already bonded device skips pairing; the scan is stopped
                                // before the A2DP connect starts.
                                if (foundDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                                    mBluetoothAdapter.cancelDiscovery();
                                    connect();
                                } else {
                                    // Pairing runs asynchronously and its result comes back as
                                    // ACTION_BOND_STATE_CHANGED.
                                    createBond();
                                }
                            }
                        }
                        break;
                    case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                        //通过上一步中createBond回调，配对状态改变会收到此广播，根据配对状态决定是否要去连接
                        int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                        BluetoothDevice bondDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        switch (bondState) {
                            case BluetoothDevice.BOND_BONDING:
                                //正在配对
                                ELog.i("Device:" + bondDevice.getName() + " bonding.");
                                break;
                            case BluetoothDevice.BOND_BONDED:
                                //配对成功，取消scan，开始连接设备
                                ELog.i("Device:" + bondDevice.getName() + " bonded.");
                                // connect acts on mBluetoothDevice and returns early if the A2DP
                                // proxy is not bound yet.
                                mBluetoothAdapter.cancelDiscovery();
                                connect();
                                break;
                            case BluetoothDevice.BOND_NONE:
                                //未配对，重新配对
                                ELog.i("Device:" + bondDevice.getName() + " not bonded.");
                                // Rebonds only when the chosen device's bond was removed
                                // (BONDED to NONE); a failed bonding is not retried.
                                if (bondDevice.equals(mBluetoothDevice)
                                        && intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_NONE) == BluetoothDevice.BOND_BONDED) {
                                    createBond();
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case BluetoothAdapter.ACTION_STATE_CHANGED:
                        int bluetoothAdapterState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                        switch (bluetoothAdapterState) {
                            case BluetoothAdapter.STATE_OFF:
                                ELog.i("BluetoothAdapter is off.");
                                break;
                            // Covers the case where initParameters called enable(): discovery and
                            // the A2DP proxy start once the adapter reports ON.
                            case BluetoothAdapter.STATE_ON:
                                ELog.i("BluetoothAdapter is on.");
                                //bluetooth本地适配器可用，搜索设备
                                startDiscovery();
                                getBluetoothA2DP();
                                break;
                            case BluetoothAdapter.STATE_TURNING_ON:
                                ELog.i("BluetoothAdapter is turning on.");
                                break;
                            case BluetoothAdapter.STATE_TURNING_OFF:
                                ELog.i("BluetoothAdapter is turning off.");
                                break;
                        }
                        break;
                }
            }
        };

        // The filter covers all five actions the switch above handles.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * Only logs on and off changes reported by the BLE client; registered in initData and
     * unregistered in onDestroy.
     */
    private BluetoothStateListener mBluetoothStateListener = new BluetoothStateListener() {
        @Override
        public void onBluetoothStateChanged(boolean openOrClosed) {
            BluetoothLog.v(String.format("onBluetoothStateChanged %b", openOrClosed));
        }
    };

    /**
     * Starts the BLE connection for a device whose A2DP link is up. It saves DEVICE_NAME for the
     * next launch. It clears MainApplication's profile and mac so no earlier link shows while
     * connecting, then resets the app's own BLE manager. It connects to the rewritten address with
     * retries, and on success publishes the profile, address and row link id. A toast reports
     * either outcome.
     */
    private void toConnectBleByMac(BluetoothDevice device) {
        SharedPrefsUtil.putValue(BleScanActivity.this, "ble_name_c6", DEVICE_NAME);

        // Prefix F4:4E:FD becomes CB:4E:FD and the last three octets stay the same; an address
        // without that prefix passes through unchanged.
        String mac = device.getAddress().replace("F4:4E:FD", "CB:4E:FD");
        MainApplication.getInstance().mProfile = null;
        MainApplication.getInstance().mac = null;
        // The fully qualified name is needed because the imported BleManager is the fastble class.
        com.gallazo.bbtzhuangyuanmao.ble.BleManager.reSetBle();
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(3)   // 连接如果失败重试3次
                .setConnectTimeout(20000)   // 连接超时20s
                .setServiceDiscoverRetry(3)  // 发现服务如果失败重试3次
                .setServiceDiscoverTimeout(10000)  // 发现服务超时10s
                .build();
        ClientManager.getClient().connect(mac, options, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile profile) {
                ELog.d("code =" + code + " :profile =" + profile);
                if (code == REQUEST_SUCCESS) {
                    MainApplication.getInstance().mProfile = profile;
                    MainApplication.getInstance().mac = mac;
                    adapter.setBleLinkId(linkId);
                    Utils.showToast(MainApplication.getInstance(), MainApplication.getInstance().getString(R.string.str_ble_link_success));
                } else {
                    Utils.showToast(MainApplication.getInstance(), MainApplication.getInstance().getString(R.string.str_ble_link_failed));
                }
                // Dismissed after success and failure alike.
                Utils.dismissBleLoading();
            }
        });
    }

    /**
     * Acts only when the adapter exists and is on, and never restarts a scan already in progress.
     */
    private void startDiscovery() {
        ELog.i("mBluetoothAdapter startDiscovery.");
        if ((mBluetoothAdapter != null) && (mBluetoothAdapter.isEnabled())) {
            if (!mBluetoothAdapter.isDiscovering()) {
                mBluetoothAdapter.startDiscovery();
            }
        }
    }

    /**
     * Makes sure an A2DP proxy exists, then checks existing links through recontBt. The first call
     * binds the proxy asynchronously and recontBt runs from onServiceConnected; later calls reuse
     * the stored proxy at once.
     */
    private void getBluetoothA2DP() {
        ELog.i("getBluetoothA2DP mBluetoothAdapter=" + mBluetoothAdapter + ":mBluetoothA2dp =" + mBluetoothA2dp);
        if (mBluetoothAdapter == null) {
            return;
        }
        if (mBluetoothA2dp != null) {
            recontBt();
            return;
        }
        ELog.i("getBluetoothA2DP not return");
        mBluetoothAdapter.getProfileProxy(this, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceDisconnected(int profile) {
            }

            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                if (profile == BluetoothProfile.A2DP) {
                    mBluetoothA2dp = (BluetoothA2dp) proxy;
                    recontBt();
                }
            }
        }, BluetoothProfile.A2DP);
    }

    /**
     * Handles a device whose A2DP link was already up before the tap, when no new connected
     * broadcast would arrive. Any connected device with the F4:4E:FD prefix whose address equals
     * DEVICE_MAC goes straight to toConnectBleByMac.
     */
    private void recontBt() {
        List<BluetoothDevice> connectedDevices = mBluetoothA2dp.getConnectedDevices();
        ELog.w("connectedDevices .size =" + connectedDevices.size());
        for (BluetoothDevice connectedDevice : connectedDevices) {
            ELog.w("mac = "+connectedDevice.getAddress() + ": status =" +mBluetoothA2dp.getConnectionState(connectedDevice) );
            if (mBluetoothA2dp.getConnectionState(connectedDevice) == BluetoothA2dp.STATE_CONNECTED && connectedDevice.getAddress().startsWith("F4:4E:FD")) {

                    if (connectedDevice.getAddress().equals(DEVICE_MAC)) {
                        toConnectBleByMac(connectedDevice);
                    }
            }
        }
    }

    /**
     * Starts pairing asynchronously and needs mBluetoothDevice set by the ACTION_FOUND branch.
     */
    private void createBond() {
        ELog.i("createBond");
        mBluetoothDevice.createBond();
    }

    /**
     * Connects A2DP to mBluetoothDevice through the proxy's hidden connect(BluetoothDevice)
     * method, found by reflection. It returns without action if the proxy or device is missing,
     * and reflection exceptions are logged and swallowed.
     */
    private void connect() {
        ELog.i("connect mBluetoothA2dp =" + mBluetoothA2dp + ":mBluetoothDevice =" + mBluetoothDevice);
        if (mBluetoothA2dp == null) {
            return;
        }
        if (mBluetoothDevice == null) {
            return;
        }
        //没有设开放connect接口，所以只能通过method invoke方式连接
        try {
            Method connect = mBluetoothA2dp.getClass().getDeclaredMethod("connect",
                    BluetoothDevice.class);
            connect.setAccessible(true);
            connect.invoke(mBluetoothA2dp, mBluetoothDevice);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            ELog.e("connect exception:" + e);
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as connect, calling the hidden disconnect method on the given device with the
     * same guards and logging.
     */
    private void disConnect(BluetoothDevice device) {
        ELog.i("disConnect mBluetoothA2dp =" + mBluetoothA2dp + ":mBluetoothDevice =" + device);
        if (mBluetoothA2dp == null) {
            return;
        }
        if (device == null) {
            return;
        }
        ELog.i("start disConnect");
        //没有设开放disconnect接口，所以只能通过method invoke方式断开连接
        try {
            Method connect = mBluetoothA2dp.getClass().getDeclaredMethod("disconnect",
                    BluetoothDevice.class);
            connect.setAccessible(true);
            connect.invoke(mBluetoothA2dp, device);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            ELog.e("connect exception:" + e);
            e.printStackTrace();
        }
    }
    /**
     * Removes pairing through BluetoothDevice's removeBond method, found by reflection; any
     * exception is logged and the call returns normally.
     */
    public void removeBond(BluetoothDevice device) {
        try {
            Method m = device.getClass()
                    .getMethod("removeBond", (Class[]) null);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
            ELog.e("===>>>unPairDevice:\n" + e);
        }
    }
    /**
     * Starts a search whose results go to mSearchResponse.
     */
    private void searchDevice() {
        // The phases run in the order listed, about 29 s in all: 2×3 s BLE, 3×5 s classic, 2 s
        // BLE, then 2×3 s BLE.
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(3000, 2)      // 先扫BLE设备2次，每次3s
                .searchBluetoothClassicDevice(5000, 3) // 再扫经典蓝牙3次，每次5s
                .searchBluetoothLeDevice(2000)         // 再扫BLE设备2s
                .searchBluetoothLeDevice(3000,2)
                .build();

        ClientManager.getClient().search(request, mSearchResponse);
    }

    /**
     * Keeps mDevices and the adapter in step with the running search and ends the pull-to-refresh
     * when the search stops.
     */
    private final SearchResponse mSearchResponse = new SearchResponse() {
        @Override
        public void onSearchStarted() {
            ELog.w("ble", "MainActivity.onSearchStarted");
            mDevices.clear();
        }

        @Override
        public void onDeviceFounded(SearchResult device) {
            // A result is listed once, and only if its address starts with F4:4E:FD or CB:4E:FD
            // and it has a name that does not begin with BBTC6_ble. The whole list is handed to
            // the adapter after each addition.
            if (!mDevices.contains(device)) {
                if (!TextUtils.isEmpty(device.getAddress()) && (device.getAddress().startsWith("F4:4E:FD") || device.getAddress().startsWith("CB:4E:FD") )&& !TextUtils.isEmpty(device.getName()) &&!device.getName().startsWith("BBTC6_ble")) {
                    ELog.w("name : "+device.getName() + ": mac = " +device.getAddress());
                    mDevices.add(device);
                    adapter.setArraylist(mDevices);
                }
            }
            int size = mDevices.size();
        }

        @Override
        public void onSearchStopped() {
            ELog.w("ble", "MainActivity.onSearchStopped");
            // Ends the refresh header whether the search came from startup, a pull or
            // onActivityResult.
            ptrClassicFrameLayout.refreshComplete();
        }

        @Override
        public void onSearchCanceled() {
            ELog.w("ble", "MainActivity.onSearchCanceled");
        }
    };


    @Override
    public void onLeftClick(View view) {
        BleScanActivity.this.finish();
    }

    @Override
    public void onRightClick(View view) {

    }
    /**
     * 检查是否开启定位
     *
     * @param context
     * @return true表示开启
     */
    public static final boolean isLocationEnable(Context context) {
        // Location counts as on if either the GPS or the network provider is enabled.
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        boolean locationGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean locationNetwork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (locationGPS || locationNetwork) {
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops any loading dialog shown by clickDevice once the screen stops.
        Utils.dismissBleLoading();
    }

    @Override
    protected void onDestroy() {
        // Releases what initData and initParameters acquired: the receiver, the client state
        // listener and the A2DP proxy.
        super.onDestroy();
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
        ClientManager.getClient().unregisterBluetoothStateListener(mBluetoothStateListener);
        if (mBluetoothAdapter != null && mBluetoothA2dp != null) {
            mBluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, mBluetoothA2dp);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the coarse request is handled here; the fine request code goes to super.
        if (requestCode == REQUEST_CODE_ACCESS_COARSE_LOCATION) {
            // An empty result array, as after an interrupted dialog, counts as a refusal. On a
            // grant the location settings screen opens, and its return is handled in
            // onActivityResult.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(locationIntent, REQUEST_CODE_LOCATION_SETTINGS);
            } else {
                Utils.customShowToast(getString(R.string.str_ble_location_failed));
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_LOCATION_SETTINGS) {
            // A search runs again only if a location provider is now on; resultCode is not read.
            if (isLocationEnable(BleScanActivity.this)) {
                searchDevice();
            } else {
                Utils.customShowToast(getString(R.string.str_ble_location_failed));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void clickDevice(BluetoothDevice device, int linkId) {
        ELog.w("name=" + device.getName());
        Utils.showLoading(BleScanActivity.this, R.string.str_ble_linking, true);
        DEVICE_NAME = device.getName();
        DEVICE_MAC = device.getAddress();
        mTempDevice = device;
        this.linkId = linkId;
        initParameters();
    }
}
