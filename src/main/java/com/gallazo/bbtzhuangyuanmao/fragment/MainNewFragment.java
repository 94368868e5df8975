/*
 * Hosts a three-tab device screen whose child pages are swapped in one container by hiding and
 * showing them. Each resume reloads the user's device list and picks the selected device. For
 * every device it subscribes MQTT topics in a chain, one connect per device. MQTT listeners run
 * off the main thread and post Messages to mHandler, which turns them into RxBus events or another
 * list reload. The parts share arrayList (the last loaded devices), currentFragment, the
 * application's selected device and the "deviceId" preference, which filters incoming messages
 * down to the selected device; the header dropdown changes that selection through
 * "def_device_index".
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.activity.DevicesListActivity;
import com.gallazo.bbtzhuangyuanmao.activity.MainAppNewActivity;
import com.gallazo.bbtzhuangyuanmao.activity.SearchActivity;
import com.gallazo.bbtzhuangyuanmao.adapter.DeviceNewItemAdapter;
import com.gallazo.bbtzhuangyuanmao.bean.ChatMessageBean;
import com.gallazo.bbtzhuangyuanmao.bean.SwitchMessageBean;
import com.gallazo.bbtzhuangyuanmao.model.DeviceItem;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.model.UserDeviceItem;
import com.gallazo.bbtzhuangyuanmao.model.UserDeviceListResult;
import com.gallazo.bbtzhuangyuanmao.model.UserDeviceRootBean;
import com.gallazo.bbtzhuangyuanmao.utils.Consts;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.gallazo.bbtzhuangyuanmao.utils.SharedPrefsUtil;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.jianxi.me.utillibrary.rxbus.RxBus;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Listens to tab selection to switch pages, to the device adapter for picks from the header
 * dropdown, and to popup dismissal to turn the arrow back.
 */
public class MainNewFragment extends Fragment implements TabLayout.OnTabSelectedListener,
        DeviceNewItemAdapter.IDEVICEAdapterListener, PopupWindow.OnDismissListener{
    @BindView(R.id.device_list_tab)
    TabLayout tabLayout;
    @BindView(R.id.centerTv)
    TextView centerText;
    @BindView(R.id.centerImg)
    ImageView centerImg;
    /**
     * Stored in onAttach; fragmentChange uses it to write the "deviceId" preference.
     */
    private Context mContext;
    /**
     * Child pages are built in onCreateView through newPage and then only hidden or shown by
     * changePage.
     */
    Fragment deviceMainFragment;
    Fragment deviceNewMainFragment;
    Fragment classifyFragment;
    Fragment emptyFragment;
    /**
     * Built in onCreate; the flip turns the header arrow when the dropdown opens and the reverse
     * flip turns it back on dismiss.
     */
    protected RotateAnimation mFlipAnimation;
    protected RotateAnimation mReverseFlipAnimation;
    /**
     * Duration in milliseconds shared by both arrow animations.
     */
    private int mRotateAniTime = 150;
    /**
     * Built lazily on the first tap of the header title, so it is null until then.
     */
    private PopupWindow popWindow;
    private DeviceNewItemAdapter mAdapterList;
    /**
     * Set by handler cases 3 and 4 when a device goes online or offline, read by the next
     * decodeDevices to force a header refresh, then cleared there.
     */
    private boolean isOnOrOffLine;

    /**
     * Does not call super and writes nothing into outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * The child page now visible; changePage hides it before showing another, and newPage nulls it
     * when that instance is removed.
     */
    private Fragment currentFragment = null;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(MainNewFragment.class.getName());
        UserDeviceRootBean userDeviceItem = MainApplication.getInstance().getUserDeviceItem();
        // The header shows the stored device's name only when a device with a non-empty name is
        // selected; otherwise it keeps its text until fragmentChange sets it.
        if (userDeviceItem!=null&& userDeviceItem.getDevice()!=null&&
                !TextUtils.isEmpty(userDeviceItem.getDevice().getDeviceName())) {
            centerText.setText(userDeviceItem.getDevice().getDeviceName());
        }
        // Every resume reloads the first page of devices, and decodeDevices then re-runs selection
        // and the MQTT chain.
        getUserDevicesList(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume so the analytics page time covers the visible span.
        MobclickAgent.onPageEnd(MainNewFragment.class.getName());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The animations are built before any view exists, so clickCenterTv and onDismiss can use
        // them.
        buildAnimation();
    }

    private void setTab() {
        // The listener is attached before the tabs are added, so adding them reports selections
        // through onTabSelected.
        tabLayout.addOnTabSelectedListener(this);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.device_tab));
        // The recommendation tab is added selected; it is position 1, which tabChangePage maps to
        // deviceMainFragment, the page onCreateView shows first.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.recommendation), true);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.classify));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_new, container, false);
        // Views must be bound before setTab and changePage touch tabLayout and the container.
        ButterKnife.bind(this, view);
        setTab();
        // Made through newPage, like the other pages, so a leftover instance under the same tag is
        // removed first.
        emptyFragment = newPage(new EmptyFragment());
        creatFragment();
        // Shows the page for the preselected recommendation tab.
        changePage(deviceMainFragment);
        return view;
    }

    private void creatFragment() {
        classifyFragment = newPage(new ClassifyFragment());
        deviceMainFragment = newPage(new DeviceHome2Fragment());
        deviceNewMainFragment = newPage(new DeviceNewMainFragment());
    }

    /**
     * Looks up a fragment in the activity's manager under the page's class name, the tag
     * changePage adds it with, and removes it so the fresh instance passed in is the only one. If
     * the removed one was currentFragment, that reference is cleared so changePage will not try to
     * hide it. Returns the new page unchanged.
     */
    private Fragment newPage(Fragment page) {
        Fragment old = getActivity().getSupportFragmentManager().findFragmentByTag(page.getClass().getName());
        if (old != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(old).commit();
            if (old == currentFragment) {
                currentFragment = null;
            }
        }
        return page;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The device tab shows the empty page while the placeholder device with id "0" from
        // createEmptyDevice is selected.
        if (tab.getPosition() == 0 && MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId().equals("0")) {
            changePage(emptyFragment);
        } else {
            tabChangePage(tab.getPosition());
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {


    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {


    }

    /**
     * Positions map 0 to the new device page, 1 to the device home page and 2 to the classify
     * page. Any other position, such as -1 from getSelectedTabPosition with nothing selected,
     * changes nothing.
     */
    private void tabChangePage(int position) {
        switch (position) {
            case 0:
                changePage(deviceNewMainFragment);
                break;

            case 1:
                changePage(deviceMainFragment);
                break;

            case 2:
                changePage(classifyFragment);
                break;
        }
    }


    @OnClick(R.id.searchIco)
    public void toSearch() {
        startActivity(new Intent(getActivity(), SearchActivity.class));
    }

    @OnClick(R.id.addImg)
    public void toAdd() {
        Intent intent = new Intent(getActivity(), DevicesListActivity.class);
        // device_flag 0 is passed to the device list screen.
        intent.putExtra("device_flag", 0);
        startActivity(intent);
    }

//设备列表
    @OnClick(R.id.centerTv)
    void clickCenterTv(){
        // With only the placeholder device there is no list to pick from, so the tap is ignored.
        if (MainApplication.getInstance().getUserDeviceItem().getDevice()
                .getDeviceId().equals("0")){
            return;
        }
        // The popup and its adapter are created together on first use.
        if (popWindow == null) {
            initPopuptWindow();
        }
        if (!popWindow.isShowing()) {
            // The adapter is refreshed from arrayList on each open, so it lists the devices from
            // the last load.
            mAdapterList.setArraylist(arrayList);
            // The popup only drops down when there is at least one device, but the arrow flips
            // either way.
            if (mAdapterList.getItemCount() > 0) {
                popWindow.showAsDropDown(centerText);
            }
            if (centerImg != null) {
                centerImg.clearAnimation();
                centerImg.startAnimation(mFlipAnimation);
            }
        } else {
            // A second tap closes the popup; onDismiss then turns the arrow back.
            popWindow.dismiss();
        }
    }

    /**
     * Hides the visible page and shows the target, adding it to device_new_container under its
     * class name the first time. Example: going from tab 1 to tab 2 hides the device home page and
     * adds the classify page; the next switch to tab 2 only shows it. Nothing happens when the
     * target is already visible. The commit is asynchronous, but currentFragment is updated at
     * once.
     */
    private void changePage(Fragment fragment) {
        if (currentFragment != fragment) {
            FragmentTransaction mFragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            if (currentFragment != null) {
                mFragmentTransaction.hide(currentFragment);
            }
            if (fragment.isAdded()) {
                mFragmentTransaction.show(fragment);
            } else {
                mFragmentTransaction.add(R.id.device_new_container, fragment, fragment.getClass().getName());
            }
            mFragmentTransaction.commit();
            currentFragment = fragment;
        }

    }



    /**
     * Moves MQTT results from the client's threads onto the looper of the thread that creates the
     * fragment. Codes: 0 play status string, 1 track data, 2 server topic data, 3 device offline,
     * 4 online or battery report, 5 mode change, 6 low battery.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:// 播放状态
                    RxBus.getDefault().sendRxEvent(7913, (String) msg.obj);
                    break;
                case 1:
                    RxBus.getDefault().sendRxEvent(7914, msg.obj);
                    break;
                case 2:
                    RxBus.getDefault().sendRxEvent(7916, msg.obj);
                    break;
                case 3:
                    // Marks the next list load as a status change so decodeDevices refreshes the
                    // header.
                    isOnOrOffLine = true;
                    ELog.w("Utils.isRunningForeground(MainApplication.appContext) ="
                            + Utils.isRunningForeground(MainApplication.appContext));

                    // The offline event and the reload happen only while the app is in the
                    // foreground; the flag stays set either way.
                    if (Utils.isRunningForeground(MainApplication.appContext)) {
                        // Sends the Message itself; its obj is the device name and arg1 is -1.
                        RxBus.getDefault().sendRxEvent(7917, msg);
                        getUserDevicesList(0);
                    }
                    break;
                case 4:
                    isOnOrOffLine = true;
                    getUserDevicesList(0);
                    break;
                case 5:
                    RxBus.getDefault().sendRxEvent(7921, msg.obj);
                    break;
                case 6:
                    // Sends the Message itself, with the device name in obj and the negative
                    // battery level in arg1.
                    RxBus.getDefault().sendRxEvent(7917, msg);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Page size sent with each request; every call in this fragment asks for page index 0.
     */
    private int pageNum = 20;
    /**
     * The last loaded device list. The MQTT chain, the popup and default selection read it, and
     * decodeDevices compares the next load against it.
     */
    private ArrayList<UserDeviceRootBean> arrayList = new ArrayList<>();

    private void getUserDevicesList(int pageIndex) {
        // The request runs on an io thread and the result is handled on the main thread, where
        // views may be touched.
        HttpDataManager.getInstance().getUserDevicesList(pageIndex, pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        onGetDevicesResult(message);
                    }
                });
    }

    private void onGetDevicesResult(Message msg) {
        ResultItem result = HttpDataManager.getInstance().deCodeResult(MainApplication.getInstance(), msg);
        // Only status code 0 is decoded; any other result leaves the list and subscriptions as
        // they were.
        if (result.getStatusCode() == 0) {
            decodeDevices(result.getData());
        }
    }


    private void decodeDevices(String json) {
        try {
            UserDeviceListResult result = JSON.parseObject(json, UserDeviceListResult.class);
            if (result != null) {
                boolean isDevChange = false;
                // Old topics are unsubscribed only when the device ids differ from the last load,
                // in count or in order. That same check is the only thing that marks the list as
                // changed for the header refresh below.
                boolean isListChanged = result.getList().size() != arrayList.size();
                // Example: old ids [A, B] and new ids [A, C] have equal sizes, but index 1
                // differs, so A's and B's client topics are unsubscribed.
                for (int i = 0; !isListChanged && i < arrayList.size(); i++) {
                    isListChanged = !arrayList.get(i).getDevice().getDeviceId()
                            .equals(result.getList().get(i).getDevice().getDeviceId());
                }
                if (isListChanged) {
                    for (int i = 0; i < arrayList.size(); i++) {//取消之前的订阅
                        try {
                            MainApplication.getMqttAndroidClient().unsubscribe("storybox/" +
                                    arrayList.get(i).getDevice().getDeviceId() + "/client");
                        } catch (MqttException e) {
                            e.printStackTrace();
                        }
                    }
                    isDevChange = true;
                }
                // The list is refilled in place, so the MQTT callbacks, which read arrayList when
                // they run, see the new devices.
                arrayList.clear();
                arrayList.addAll(result.getList());
                if (arrayList.size() > 0) {
                    // Starts the subscription chain at the first device; each successful connect
                    // subscribes one device and calls mqtt for the next.
                    mqtt(0, arrayList.get(0));
                    // The default device is chosen before the page is re-shown, so the page sees
                    // the new selection.
                    deviceChange();
                    tabChangePage(tabLayout.getSelectedTabPosition());
                } else {//没有设备时
                    // With no devices, the placeholder with id "0" becomes the selection, and the
                    // "0" checks elsewhere then show the empty page and disable the dropdown.
                    createEmptyDevice();
                    if (tabLayout.getSelectedTabPosition() == 0 && MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId().equals("0")) {
                        changePage(emptyFragment);
                    } else {
                        tabChangePage(tabLayout.getSelectedTabPosition());
                    }
                }
                // The header, the stored "deviceId" and the visible page are refreshed only after
                // a device list change or an online/offline message, so a plain reload on resume leaves
                // them alone.
                if (isDevChange || isOnOrOffLine) {//设备列表改变 重新赋值
                    //设备状态未改变时不刷新
                    fragmentChange();
                    isOnOrOffLine = false;
                }
                // Publishes the device count to the rest of the app on every successful decode.
                MainApplication.numDev = arrayList.size();
            }
        } catch (Exception e) {
            // A parse failure or any exception in the steps above is printed and dropped.
            e.printStackTrace();
        }
    }

    /**
     * 没有设备，创建空对象
     */
    private void createEmptyDevice() {
        // Builds a placeholder selection with device id "0" and type "commonDeviceTypeId" and
        // stores it as the application's device.
        UserDeviceRootBean userDeviceRootBean = new UserDeviceRootBean();
        UserDeviceItem userDeviceItem = new UserDeviceItem();
        DeviceItem deviceItem = new DeviceItem();
        deviceItem.setDeviceTypeId("commonDeviceTypeId");
        userDeviceItem.setDeviceType(deviceItem);
        userDeviceItem.setDeviceId("0");
        userDeviceRootBean.setDevice(userDeviceItem);
        MainApplication.getInstance().setUserDeviceItem(userDeviceRootBean);
    }


    /**
     * Rewrites everything tied to the selected device. The placeholder shows the device tab title
     * and hides the arrow; a real device shows its name and sets bindDeviceName. It then sends
     * event 7936 and stores the id under "deviceId", which the MQTT listeners compare against.
     * Finally it tells the visible page it was shown again so it reloads.
     */
    private void fragmentChange() {
        Consts.bindDeviceName = null;
        UserDeviceRootBean userDeviceItem = MainApplication.getInstance().getUserDeviceItem();
        // Throws if currentFragment is null, so it must run after changePage has shown a page.
        if (userDeviceItem.getDevice().getDeviceId().equals("0")) {
            centerText.setText(R.string.device_tab);
            centerImg.setVisibility(View.GONE);
        } else {
            centerText.setText(userDeviceItem.getDevice().getDeviceName());
            centerImg.setVisibility(View.VISIBLE);
            Consts.bindDeviceName = userDeviceItem.getDevice().getDeviceName();
        }
        RxBus.getDefault().sendEmptyRxEvent(7936);
        SharedPrefsUtil.putValue(mContext, "deviceId", userDeviceItem.getDevice().getDeviceId());
        currentFragment.onHiddenChanged(false);
    }


    /**
     * 如果已经删除设备
     * 替换默认设备
     */


    private void deviceChange() {
        // Reads the stored default index and applies it to arrayList. Example: index 3 with two
        // devices falls back to device 0 and resets the stored index to 0. It needs a non-empty
        // list, because the fallback reads item 0.
        int deviceIndex = SharedPrefsUtil.getValue(MainApplication.getInstance(), "def_device_index", 0);
        if (deviceIndex < arrayList.size()) {
            MainApplication.getInstance().setUserDeviceItem(arrayList.get(deviceIndex));
        } else {//下标越界时取用第一条设备
            MainApplication.getInstance().setUserDeviceItem(arrayList.get(0));
            SharedPrefsUtil.putValue(MainApplication.getInstance(), "def_device_index", 0);
        }
    }


    /**
     * Sets a new client callback capturing this device, then connects. On success the device's
     * topics are subscribed and the call repeats for index + 1. Example: with devices [A, B, C],
     * A's success calls mqtt(1, B), whose success calls mqtt(2, C). Each call replaces the
     * callback, so the callback last set holds the device last reached in the chain.
     */
    private void mqtt(final int index, final UserDeviceRootBean deviceRootBean) {
        //        订阅 此次登录所有设备的通道
        /**
         * 递归订阅所有设备
         * 确保mqtt从connected到失去连接后再恢复连接
         * 上次记忆的订阅消息仍有效
         */
        MainApplication.getMqttAndroidClient().setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                // This callback replaced the main screen's, whose connect listener the connect below
                // may replace too: the main screen's topics are subscribed here, on each connection.
                if (getActivity() instanceof MainAppNewActivity) {
                    ((MainAppNewActivity) getActivity()).setNormalsubscribeToNotifition();
                }
                // On an automatic reconnect this device is subscribed again and the chain carries
                // on from the next index.
                if (reconnect) {
                    subscribeToTopic(deviceRootBean.getDevice().getDeviceId(), deviceRootBean.getDevice().getDeviceName());
                    subscribeToNotifition(deviceRootBean);
                    if (index + 1 < arrayList.size()) {
                        mqtt(index + 1, arrayList.get(index + 1));
                    }
                    ELog.e("MainAppActivity 连接到: " + serverURI);
                } else {
                    ELog.e("MainAppActivity Connected to: " + serverURI);
                }
            }

            @Override
            public void connectionLost(Throwable cause) {
                ELog.e("MainAppActivity 失去了连接." + cause);
                // A lost connection restarts the chain from device 0 whenever devices are loaded.
                if (arrayList.size() > 0) {
                    mqtt(0, arrayList.get(0));
                }
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {
                ELog.e("MainAppActivity 传入消息: " + new String(message.getPayload()) + " topic" + topic);
                String deviceId = SharedPrefsUtil.getValue(MainApplication.getInstance(), "deviceId", "");
                com.gallazo.bbtzhuangyuanmao.MQTT.T t = com.gallazo.bbtzhuangyuanmao.MQTT.T.objectFromData(new String(message.getPayload()));
                // Play status and track type are forwarded only when the captured device is the
                // selected one.
                if (deviceRootBean.getDevice().getDeviceId().equals(deviceId)) {
                    if (!TextUtils.isEmpty(t.getPlayStatus())) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = 0;
                        msg.obj = t.getPlayStatus();
                        mHandler.sendMessage(msg);
                    }
                    if (t.getType() != 0) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = 1;
                        msg.obj = t;
                        mHandler.sendMessage(msg);
                    }
                }
                /**
                 * 设备上下线
                 */
                if (t.getOnlineStatus() != null) {
                    if (t.getOnlineStatus().equals("on")) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = 4;
                        msg.obj = deviceRootBean.getDevice().getDeviceId();
                        mHandler.sendMessageDelayed(msg, 2000);
                    } else if (t.getOnlineStatus().equals("off")) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = 3;
                        msg.obj = deviceRootBean.getDevice().getDeviceName();
                        msg.arg1 = -1;
                        mHandler.sendMessageDelayed(msg, 2000);
                    }
                }
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {

            }
        });
        MqttConnectOptions options = new MqttConnectOptions();
        // Automatic reconnect drives connectComplete with reconnect true, and a non-clean session
        // asks the broker to keep the session between connections.
        options.setAutomaticReconnect(true);
        options.setCleanSession(false);
        try {
            MainApplication.getMqttAndroidClient().connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    // Buffers up to 100 publishes in memory, not on disk, while disconnected, and
                    // does not drop the oldest when the buffer is full.
                    DisconnectedBufferOptions disconnectedBufferOptions = new DisconnectedBufferOptions();
                    disconnectedBufferOptions.setBufferEnabled(true);
                    disconnectedBufferOptions.setBufferSize(100);
                    disconnectedBufferOptions.setPersistBuffer(false);
                    disconnectedBufferOptions.setDeleteOldestMessages(false);
                    MainApplication.getMqttAndroidClient().setBufferOpts(disconnectedBufferOptions);

                    // Each device gets its own topics and then its family topics before the chain
                    // moves on.
                    subscribeToTopic(deviceRootBean.getDevice().getDeviceId(), deviceRootBean.getDevice().getDeviceName());
                    subscribeToNotifition(deviceRootBean);
                    if (index + 1 < arrayList.size()) {
                        mqtt(index + 1, arrayList.get(index + 1));
                    }

                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable throwable) {
                    // A failed connect retries the whole chain from device 0 after 5 s, for as long
                    // as the list is not empty.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (arrayList.size() > 0) {
                                // Retries from device 0 with whatever arrayList holds when the
                                // delay ends.
                                mqtt(0, arrayList.get(0));
                            }
                        }
                    }, 5000);
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
        }

    }

    /**
     * Subscribes the device's client and server topics. Each topic is subscribed twice: once with
     * an action listener that only reports the outcome, and once with the message listener that
     * handles the payloads.
     */
    public void subscribeToTopic(final String deviceId, final String deviceName) {
        try {
            //            订阅收听机的状态服务器
            MainApplication.getMqttAndroidClient().subscribe("storybox/" + deviceId + "/client", 0, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    ELog.e("MainAppActivity 订阅!    storybox/" + deviceId + "/client");
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable throwable) {
                    ELog.e("MainAppActivity 没有订阅!");
                }
            });
            MainApplication.getMqttAndroidClient().subscribe("storybox/" + deviceId + "/client", 0, new IMqttMessageListener() {
                @Override
                public void messageArrived(String topic, MqttMessage message) throws Exception {
                    // The selected device id is read on each message, so a selection change takes
                    // effect for the next message without subscribing again.
                    String deviceId1 = SharedPrefsUtil.getValue(MainApplication.getInstance(), "deviceId", "");
                    String mqtmessage = new String(message.getPayload());
                    com.gallazo.bbtzhuangyuanmao.MQTT.T t = com.gallazo.bbtzhuangyuanmao.MQTT.T.objectFromData(mqtmessage);
                    ELog.w("MainAppActivity client " + " deviceId = " + deviceId + "，  deviceId1 = " + deviceId1 + "\n mqtmessage =  " + mqtmessage);

                    if (deviceId.equals(deviceId1)) {
                        // The global type is updated only when the track list id, track id and
                        // type are all positive.
                        if (t.getTrackListId() > 0 && t.getTrackId() > 0 && t.getType() > 0) {
                            ELog.d("type = " + t.getType());
                            MainApplication.getType = t.getType();
                        }
                        if (!TextUtils.isEmpty(t.getPlayStatus())) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 0;
                            msg.obj = t.getPlayStatus();
                            mHandler.sendMessage(msg);
                            // devicePlayStatus is true only for the exact status "playing"; any
                            // other non-empty status sets it false.
                            if ("playing".equals(t.getPlayStatus())) {
                                MainApplication.devicePlayStatus = true;
                            } else {
                                MainApplication.devicePlayStatus = false;
                            }
                        }
                        // Any nonzero track id forwards the whole payload as code 1.
                        if (t.getTrackId() != 0) {
                            ELog.w("MainAppActivity  CLIENT_MESSAGE_TYP client " + " t.getTrackId() = " + t.getTrackId() +
                                    ",  t.getTrackListId() = " + t.getTrackListId());
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1;
                            msg.obj = t;
                            mHandler.sendMessage(msg);
                        }
                        if (t.getMode() != null) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 5;
                            msg.obj = t;
                            mHandler.sendMessage(msg);
                        }
                    }
                    // Battery reports are handled only in the foreground. A negative level on the
                    // selected device, with "is123" set, raises code 6 and records the device
                    // under "deviceId_on". Every other report, including one from another device,
                    // posts code 4 to reload. Example: level -1 on the selected device gives code
                    // 6 with arg1 -1; level 50 gives code 4.
                    if (t.getBoxInfo() != null && Utils.isRunningForeground(MainApplication.appContext)) {

                        boolean is123 = SharedPrefsUtil.getValue(MainApplication.getInstance(), "is123", false);
                        if (t.getBoxInfo().getElectricity() < 0 && is123 && deviceId.equals(deviceId1)) {
                            ELog.e("MainAppActivity t.getBoxInfo().getElectricity() = " + t.getBoxInfo().getElectricity());
                            Message msg = mHandler.obtainMessage();
                            msg.what = 6;
                            msg.obj = deviceName;
                            msg.arg1 = t.getBoxInfo().getElectricity();
                            mHandler.sendMessage(msg);
                            ELog.d("Utils BaseNormalDialog   deviceIds = " + deviceId);
                            SharedPrefsUtil.putValue(MainApplication.getInstance(), "deviceId_on", deviceId);
                        } else {
                            ELog.e("MainAppActivity t.getBoxInfo().getElectricity() = " + t.getBoxInfo().getElectricity());
                            Message msg = mHandler.obtainMessage();
                            msg.what = 4;
                            mHandler.sendMessage(msg);
                        }
                    }
                    // A status nested in body takes precedence: only "off" there acts, and then
                    // the top-level status is not read at all.
                    if (t.getBody() != null && t.getBody().getOnlineStatus() != null) {
                        ELog.d("t.getBody().getOnlineStatus() = " + t.getBody().getOnlineStatus());
                        if ("off".equals(t.getBody().getOnlineStatus())) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 3;
                            msg.obj = deviceName;
                            msg.arg1 = -1;
                            mHandler.sendMessageDelayed(msg, 2000);
                            ELog.d("Utils BaseNormalDialog   deviceIds = " + deviceId);
                            SharedPrefsUtil.putValue(MainApplication.getInstance(), "deviceId_on", deviceId);
                        }
                    } else {
                        if (t.getOnlineStatus() != null) {
                            ELog.w(" getonlinestatus =" + t.getOnlineStatus());
                            if (t.getOnlineStatus().equals("on")) {
                                Message msg = mHandler.obtainMessage();
                                msg.what = 4;
                                msg.obj = deviceId;
                                mHandler.sendMessageDelayed(msg, 2000);
                            } else if (t.getOnlineStatus().equals("off") || t.getOnlineStatus().equals("abnormal")) {
                                Message msg = mHandler.obtainMessage();
                                msg.what = 3;
                                msg.obj = deviceName;
                                msg.arg1 = -1;
                                mHandler.sendMessageDelayed(msg, 2000);
                                SharedPrefsUtil.putValue(MainApplication.getInstance(), "deviceId_on", deviceId);
                            }
                        }
                    }

                }
            });
//            订阅接收收听机 的消息
            MainApplication.getMqttAndroidClient().subscribe("storybox/" + deviceId + "/server", 0, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable throwable) {
                }
            });
            MainApplication.getMqttAndroidClient().subscribe("storybox/" + deviceId + "/server", 0, new IMqttMessageListener() {
                @Override
                public void messageArrived(String topic, MqttMessage message) throws Exception {
                    String deviceId1 = SharedPrefsUtil.getValue(MainApplication.getInstance(), "deviceId", "");
                    ELog.w("MainAppActivity server " + " deviceId  = " + deviceId + " : " + deviceId1 + " \n " + new String(message.getPayload()));

                    // Server topic payloads are parsed only for the selected device and forwarded
                    // as code 2 when parsing yields an object.
                    if (deviceId.equals(deviceId1)) {
                        com.gallazo.bbtzhuangyuanmao.MQTT.T t = com.gallazo.bbtzhuangyuanmao.MQTT.T.objectFromData(new String(message.getPayload()));
                        if (t != null) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 2;
                            msg.obj = t;
                            mHandler.sendMessage(msg);
                        }
                    }
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * Subscribes the family topic for every family of the device, again once to report the outcome
     * and once with a message listener.
     */
    private void subscribeToNotifition(UserDeviceRootBean deviceRootBean) {
        try {
            for (int i = 0; i < deviceRootBean.getFamilys().size(); i++) {
                MainApplication.getMqttAndroidClient().subscribe("storybox/" + deviceRootBean.getFamilys().get(i).getFamilyId() + "/server/family", 0, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable throwable) {
                    }
                });
                MainApplication.getMqttAndroidClient().subscribe("storybox/" + deviceRootBean.getFamilys().get(i).getFamilyId() + "/server/family", 0, new IMqttMessageListener() {
                    @Override
                    public void messageArrived(String topic, MqttMessage message) throws Exception {
                        ELog.w("aaaa", topic + "\nMainAppActivity device message =" + new String(message.getPayload()));
                        try {
                            // The payload is parsed as a chat message first; a failure there is
                            // printed and the switch handling below still runs.
                            ChatMessageBean bean = JSON.parseObject(message.getPayload(), ChatMessageBean.class);
                            // Forwards the chat message as event 4370 when it comes from a device
                            // or from a user other than the signed-in one.
                            if (bean != null && (bean.getFamilymember().getIsdevice() || !bean.getFamilymember().getUserid().equals(MainApplication.getInstance().getUserInfo().getUserId()))) {
                                //Not the current user's message, or the device message.
                                RxBus.getDefault().sendRxEvent(4370, bean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String deviceId1 = SharedPrefsUtil.getValue(MainApplication.getInstance(), "deviceId", "");
                        // The same payload is parsed again as a result envelope, and its data,
                        // when present, as a device switch message.
                        ResultItem resultItem = JSON.parseObject(message.getPayload(), ResultItem.class);
                        if (resultItem.getData() != null) {
                            SwitchMessageBean switchMessageBean = JSON.parseObject(resultItem.getData(), SwitchMessageBean.class);
                            // The switch event 7922 is sent only for the device the user has
                            // selected.
                            if (deviceId1.equals(switchMessageBean.getDeviceId())) {
                                RxBus.getDefault().sendRxEvent(7922, switchMessageBean);
                                ELog.w(String.valueOf(switchMessageBean.getTracks()) + "\n MainAppActivity switchMessageBean = " + switchMessageBean.getDeviceId() + ", deviceIdl = " + deviceId1);
                            }
                        }
                        // "switch_device" defaults to true when unset, so any family message then
                        // sets "message_status" unless that preference has been turned off.
                        if (SharedPrefsUtil.getValue(MainApplication.getInstance().getApplicationContext(), "switch_device", true)) {
                            SharedPrefsUtil.putValue(MainApplication.getInstance().getApplicationContext(), "message_status", true);
                        }
                    }
                });
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }


    //初始化pop
    private void initPopuptWindow() {
        LayoutInflater mLayoutInflater = getActivity().getLayoutInflater();
        // The popup is built from a full-width list layout whose height follows the rows it holds.
        View popupWindow = mLayoutInflater.inflate(R.layout.popup_window_select_wifi, null, false);
        popWindow = new PopupWindow(popupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(true);
        // A background drawable is set, even an empty one, so that touches outside the popup
        // dismiss it.
        popWindow.setBackgroundDrawable(new BitmapDrawable(this.getResources(), (Bitmap) null));
        popWindow.getContentView().setFocusableInTouchMode(true);
        popWindow.getContentView().setFocusable(true);
        // Dismissal, whether by outside touch, item pick or a second tap, runs onDismiss to turn
        // the arrow back.
        popWindow.setOnDismissListener(this);
        RecyclerView recyclerView = (RecyclerView) popupWindow.findViewById(R.id.select_wifi_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MainApplication.getInstance());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter reports picks back to this fragment through onItemClickWifi.
        mAdapterList = new DeviceNewItemAdapter(MainApplication.getInstance(), this);
        recyclerView.setAdapter(mAdapterList);
    }

    @Override
    public void onItemClickWifi(int pos) {
        popWindow.dismiss();

        SharedPrefsUtil.putValue(MainApplication.getInstance(), "def_device_index", pos);
        deviceChange();
        fragmentChange();
        currentFragment.onHiddenChanged(false);
    }

    /**
     * The flip turns the arrow from 0 to -180 degrees about its centre, and the reverse turns it
     * back. Both are linear, take 150 ms and keep their end angle.
     */
    protected void buildAnimation() {
        mFlipAnimation = new RotateAnimation(0.0F, -180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration((long) mRotateAniTime);
        mFlipAnimation.setFillAfter(true);
        mReverseFlipAnimation = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
        mReverseFlipAnimation.setDuration((long) mRotateAniTime);
        mReverseFlipAnimation.setFillAfter(true);
    }

    @Override
    public void onDismiss() {
        // The view may be unbound when the popup closes, so the arrow is animated only while it
        // exists.
        if (centerImg != null) {
            centerImg.clearAnimation();
            centerImg.startAnimation(mReverseFlipAnimation);
        }
    }
}
