/*
 * Renders the device home tab: a header icon and online/offline labels for the current device, an
 * optional network badge, a four-column grid of device modules and, for some bound devices, the
 * Bluetooth link state. onResume and onHiddenChanged both refresh from MainApplication's current
 * device, then call getTabData and possibly getConnectedBluetooth. getTabData fills the grid from
 * a cached JSON file when offline and always also requests the module list over the network. Both
 * paths end in decodeDeviceModules, which refills the shared tabArraylist and hands it to the
 * adapter. A Bluetooth state listener is registered only while Bluetooth is off and is removed in
 * onPause.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.NetWork.UrlOperater;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.activity.DeviceCenterActivity;
import com.gallazo.bbtzhuangyuanmao.adapter.DeviceTabMainAdapter;
import com.gallazo.bbtzhuangyuanmao.bean.DeviceModulesBean;
import com.gallazo.bbtzhuangyuanmao.ble.ClientManager;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.model.UserDeviceRootBean;
import com.gallazo.bbtzhuangyuanmao.utils.Consts;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.gallazo.bbtzhuangyuanmao.utils.Encryption;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.zj.FileUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DeviceNewMainFragment extends Fragment {

    @BindView(R.id.device_main_iv)
    ImageView headImage;
    @BindView(R.id.device_main_status)
    TextView statusTv;
    @BindView(R.id.device_robot_status)
    TextView statusTv2;
    @BindView(R.id.device_main_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.device_main_net)
    ImageView netStatus;


    /**
     * Built in onCreate, before any view exists, so every icon load in onResume and
     * onHiddenChanged shows sb_01 while loading and on error.
     */
    private RequestOptions options;

    DeviceTabMainAdapter deviceTabMainAdapter;

    /**
     * One list instance is reused across refreshes: decodeDeviceModules clears and refills it,
     * then passes this same object to the adapter.
     */
    ArrayList<DeviceModulesBean> tabArraylist = new ArrayList<>();

    /**
     * Reacts only to Bluetooth turning on, by rerunning the connection check.
     */
    private final BluetoothStateListener bluetoothStateListener = new BluetoothStateListener() {
        @Override
        public void onBluetoothStateChanged(boolean openOrClosed) {
            if (openOrClosed){
                getConnectedBluetooth();
            }
        }
    };


    /**
     * Resets the labels to the offline text, then either asks for Bluetooth to be turned on and
     * returns, or walks the bonded devices looking for one the system reports as connected. Only
     * the first connected bonded device is handled: it is either shown as online or a BLE connect
     * is started for it, and the method returns in both cases. Any reflection or invocation
     * failure is caught and printed, leaving the offline text in place.
     */
    private void getConnectedBluetooth() {
        statusTv2.setVisibility(View.GONE);
        statusTv.setText(R.string.str_blue_offline);
        if (!ClientManager.getClient().isBluetoothOpened()) {
            // A single listener is kept registered while Bluetooth is off; a closed event
            // does nothing.
            ClientManager.getClient().unregisterBluetoothStateListener(bluetoothStateListener);
            ClientManager.getClient().registerBluetoothStateListener(bluetoothStateListener);
            // The outcome arrives later through bluetoothStateListener, which calls this method
            // again once Bluetooth is on.
            ClientManager.getClient().openBluetooth();
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            // hidden API: overall connection state of the adapter
            Method method = BluetoothAdapter.class.getDeclaredMethod("getConnectionState", (Class<?>[]) null);
            method.setAccessible(true);
            int state = (int) method.invoke(adapter, (Object[]) null);
            // If the adapter reports no connected state, no device is examined and the labels stay
            // offline.
            if (state == BluetoothAdapter.STATE_CONNECTED) {
                Set<BluetoothDevice> devices = adapter.getBondedDevices();
                if (devices == null || devices.isEmpty())
                    return;
                for (BluetoothDevice device : devices) {
                    // isConnected is also a hidden BluetoothDevice method, looked up by reflection
                    // for each device.
                    Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class<?>[]) null);
                    method.setAccessible(true);
                    boolean isConnected = (boolean) isConnectedMethod.invoke(device, (Object[]) null);
                    if (isConnected) {
                        String name = device.getName();
                        // A fixed address prefix is replaced before the address is used as the BLE
                        // client key; addresses without that prefix pass through unchanged.
                        String mac = device.getAddress().replace("F4:4E:FD", "CB:4E:FD");
                        // A connect status of 2 switches the labels straight to online without
                        // starting a new connection.
                        if (ClientManager.getClient().getConnectStatus(mac) == 2) {
                            statusTv2.setVisibility(View.VISIBLE);
                            statusTv2.setText(R.string.str_blue_online);
                            statusTv.setText(String.format(getString(R.string.str_blue_online2), name));
                            return;
                        } else {
                            // The callback formats text through MainApplication rather than the
                            // fragment's getString, so it does not depend on the fragment still
                            // being attached.
                            ClientManager.getClient().connect(mac, new BleConnectResponse() {
                                @Override
                                public void onResponse(int code, BleGattProfile data) {
                                    ELog.d("123", "getConnectedBluetooth  onResponse:" + code);
                                    // Only code 0 updates the labels and stores the GATT profile
                                    // and the rewritten address in MainApplication; any other code
                                    // leaves the offline text.
                                    if (code == 0) {
                                        statusTv2.setVisibility(View.VISIBLE);
                                        statusTv2.setText(R.string.str_blue_online);
                                        statusTv.setText(String.format(MainApplication.getInstance().getString(R.string.str_blue_online2), name));
                                        MainApplication.getInstance().mProfile = data;
                                        MainApplication.getInstance().mac = mac;
                                    }
                                }
                            });
                            return;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the tab is shown again, repeats the onResume refresh without the analytics call,
     * wrapping the icon load in a try/catch. A device id of "0" skips the header and status but
     * still reloads the modules.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            UserDeviceRootBean userDeviceRootBean = MainApplication.getInstance().getUserDeviceItem();
            if (!userDeviceRootBean.getDevice().getDeviceId().equals("0")) {
                try {
                    Glide.with(MainApplication.getInstance())
                            .load(userDeviceRootBean.getDevice().getDeviceType().getIconUrl())
                            .apply(options)
                            .into(headImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (userDeviceRootBean.getDevice().isDeviceStatus()) {
                    statusTv.setText(R.string.str_device_online);
                    if (userDeviceRootBean.getDevice().getBoxinfo() == null) {
                        netStatus.setVisibility(View.GONE);
                    } else {
                        netStatus.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(userDeviceRootBean.getDevice().getBoxinfo().getNet())) {
                            // Nine fixed network labels select the img_4g badge; any other
                            // non-empty label selects img_wifi.
                            if (userDeviceRootBean.getDevice().getBoxinfo().getNet().equals("中国移动2G") || userDeviceRootBean.getDevice().getBoxinfo().getNet().equals("中国移动3G") || userDeviceRootBean.getDevice().getBoxinfo().getNet().equals("中国移动4G") || userDeviceRootBean.getDevice().getBoxinfo().getNet().equals("中国电信2G") || userDeviceRootBean.getDevice().getBoxinfo().getNet().equals("中国电信3G") || userDeviceRootBean.getDevice().getBoxinfo().getNet().equals("中国电信4G") || userDeviceRootBean.getDevice().getBoxinfo().getNet().equals("中国联通2G") || userDeviceRootBean.getDevice().getBoxinfo().getNet().equals("中国联通3G") || userDeviceRootBean.getDevice().getBoxinfo().getNet().equals("中国联通4G")) {
                                netStatus.setImageResource(R.drawable.img_4g);
                            } else {
                                netStatus.setImageResource(R.drawable.img_wifi);
                            }
                        } else {
                            // A null or empty net label also falls back to img_wifi.
                            netStatus.setImageResource(R.drawable.img_wifi);
                        }

                    }
                } else {
                    statusTv.setText(R.string.str_device_offline);
                    netStatus.setVisibility(View.GONE);
                }
            }

            getTabData();
            // The Bluetooth check runs only when the bound device name starts with the localized
            // str_bian_cheng text; a null name skips it.
            if (Consts.bindDeviceName != null && Consts.bindDeviceName.startsWith(getString(R.string.str_bian_cheng))) {
                getConnectedBluetooth();
            }
        }
    }

    /**
     * getUserDeviceItem and its device are dereferenced without a null check, so both must be set
     * before the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(DeviceNewMainFragment.class.getName());
        UserDeviceRootBean userDeviceRootBean = MainApplication.getInstance().getUserDeviceItem();
        if (!userDeviceRootBean.getDevice().getDeviceId().equals("0")) {
            Glide.with(MainApplication.getInstance())
                    .load(userDeviceRootBean.getDevice().getDeviceType().getIconUrl())
                    .apply(options)
                    .into(headImage);

            if (userDeviceRootBean.getDevice().isDeviceStatus()) {
                statusTv.setText(R.string.str_device_online);
                if (userDeviceRootBean.getDevice().getBoxinfo() == null) {
                    netStatus.setVisibility(View.GONE);
                } else {
                    netStatus.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(userDeviceRootBean.getDevice().getBoxinfo().getNet())) {
                        // Same label-to-badge mapping as in onHiddenChanged; a change to the label
                        // set has to be made in both places.
                        if (userDeviceRootBean.getDevice().getBoxinfo().getNet().equals("中国移动2G") || userDeviceRootBean.getDevice().getBoxinfo().getNet().equals("中国移动3G") || userDeviceRootBean.getDevice().getBoxinfo().getNet().equals("中国移动4G") || userDeviceRootBean.getDevice().getBoxinfo().getNet().equals("中国电信2G") || userDeviceRootBean.getDevice().getBoxinfo().getNet().equals("中国电信3G") || userDeviceRootBean.getDevice().getBoxinfo().getNet().equals("中国电信4G") || userDeviceRootBean.getDevice().getBoxinfo().getNet().equals("中国联通2G") || userDeviceRootBean.getDevice().getBoxinfo().getNet().equals("中国联通3G") || userDeviceRootBean.getDevice().getBoxinfo().getNet().equals("中国联通4G")) {
                            netStatus.setImageResource(R.drawable.img_4g);
                        } else {
                            netStatus.setImageResource(R.drawable.img_wifi);
                        }
                    } else {
                        netStatus.setImageResource(R.drawable.img_wifi);
                    }
                }

            } else {
                statusTv.setText(R.string.str_device_offline);
                netStatus.setVisibility(View.GONE);
            }
        }

        // Runs even when the device id is "0".
        getTabData();
        if (Consts.bindDeviceName != null && Consts.bindDeviceName.startsWith(getString(R.string.str_bian_cheng))) {
            getConnectedBluetooth();
        }
    }

    /**
     * Ends the analytics span started in onResume and drops the Bluetooth listener, so no state
     * change reaches this fragment while it is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(DeviceNewMainFragment.class.getName());
        ClientManager.getClient().unregisterBluetoothStateListener(bluetoothStateListener);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        options = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.sb_01)
                .error(R.drawable.sb_01);
    }

    @OnClick(R.id.device_main_iv)
    void clickHeadLayout() {
        startActivity(new Intent(getActivity(), DeviceCenterActivity.class));
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_device_main, container, false);
        // Binding has to happen before recyclerView is used on the next line.
        ButterKnife.bind(this, view);
        // The adapter starts empty and is filled by decodeDeviceModules.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        deviceTabMainAdapter = new DeviceTabMainAdapter(getActivity());
        recyclerView.setAdapter(deviceTabMainAdapter);

        return view;

    }

    /**
     * Loads the module list for the current device type. With no network, the cached response is
     * read from a folder named by user id under the app directory; the file name is the MD5 of the
     * device-modules URL for the type id, and non-empty data is decoded at once. The network
     * request is then issued whatever the connectivity, on the io scheduler with delivery on the
     * main thread, so a successful reply replaces the cached list.
     */
    private void getTabData() {
        // offline: show the cached module list first
        if (!Utils.netState(getActivity())) {
            java.io.File folder = new java.io.File(FileUtil.getAppDir(),
                    MainApplication.getInstance().getUserInfo().getUserId());
            if (folder != null && folder.exists()) {
                java.io.File file = new java.io.File(folder, Encryption.getMD5Str(
                        (UrlOperater.getDeviceModules(
                                MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceType().getDeviceTypeId()))));

                if (file != null && file.exists()) {
                    String content = Utils.readFileSdcard(file.getAbsolutePath());
                    if (!TextUtils.isEmpty(content)) {
                        try {
                            ResultItem resultItem = JSON.parseObject(content,
                                    ResultItem.class);
                            if (resultItem != null && !TextUtils.isEmpty(resultItem.getData())) {
                                decodeDeviceModules(resultItem.getData());
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }

        }
        HttpDataManager
                .getInstance()
                .getDeviceModules(MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceType().getDeviceTypeId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        onGetDeviceModulesResult(message);
                    }
                });
    }


    /**
     * Only status code 0 with non-empty data rebuilds the grid, so a failed or empty reply leaves
     * the current list on screen.
     */
    private void onGetDeviceModulesResult(Message message) {
        ResultItem resultItem = HttpDataManager
                .getInstance()
                .deCodeResult(getActivity(), message);
        if (resultItem.getStatusCode() == 0 && !TextUtils.isEmpty(resultItem.getData())) {
            decodeDeviceModules(resultItem.getData());
        }
    }

    /**
     * Parses data as a JSON array and converts each element to a DeviceModulesBean. If parsing
     * fails part way, the items read so far stay in the list and are still handed to the adapter.
     */
    private void decodeDeviceModules(String data) {
        DeviceModulesBean eit;
        try {
            tabArraylist.clear();
            JSONArray jsonArray = new JSONArray(data);
            for (int ii = 0; ii < jsonArray.length(); ii++) {
                eit = JSON.parseObject(jsonArray.getString(ii), DeviceModulesBean.class);
                tabArraylist.add(eit);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        deviceTabMainAdapter.setArraylist(tabArraylist);
    }
}
