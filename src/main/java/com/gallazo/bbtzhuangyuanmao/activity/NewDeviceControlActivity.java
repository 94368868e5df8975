/*
 * Screen for controlling the current device. It reads the device from the application, loads that
 * device type's control items into a RecyclerView adapter, and reacts to RxBus events for volume,
 * lightness and the shutdown timer. Each of these updates the adapter and sends the value on to
 * the device. deviceTypeId and deviceId are read once in initData and reused by the later
 * requests, so they stay null when the application has no current device. The power-off button
 * asks for confirmation, then sends the shutdown and disables itself. The bus subscription made in
 * initData is released in onDestroy.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.adapter.DeviceControlAdapter;
import com.gallazo.bbtzhuangyuanmao.dialog.DeviceCenterDialog;
import com.gallazo.bbtzhuangyuanmao.model.DeviceContolResult;
import com.gallazo.bbtzhuangyuanmao.model.DeviceControl;
import com.gallazo.bbtzhuangyuanmao.model.UserDeviceRootBean;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.gallazo.bbtzhuangyuanmao.utils.MqttUtils;
import com.gallazo.bbtzhuangyuanmao.utils.SharedPrefsUtil;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;
import com.jianxi.me.utillibrary.rxbus.RxBus;
import com.jianxi.me.utillibrary.rxbus.RxEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NewDeviceControlActivity extends BaseActivity {
    @BindView(R.id.device_control_titleBar)
    SimpleTitleBar  titleBar;
    @BindView(R.id.device_control_off_ib)
    ImageButton     imageButton;
    @BindView(R.id.device_control_lv)
    RecyclerView recyclerView;

    private DeviceControlAdapter deviceControlAdapter;
    private DeviceCenterDialog   deviceCenterDialog; //设备管理dialog
    /**
     * Backing list handed to the adapter; getDevicControLoader refills this same object on each
     * successful load.
     */
    private List<DeviceControl>  mList;
    /**
     * Kept so onDestroy can end the RxBus subscription.
     */
    private Subscription         rxSubscription;
    /**
     * "setting" preferences, where the last volume is stored across launches.
     */
    SharedPreferences sp;
    /**
     * Last volume taken from the bus; also written to sp under "volume".
     */
    int               volume;                        //音量
    /**
     * Level 0 to 3 derived from the lightness label; keeps its previous value when the label
     * matches none of the four.
     */
    int               lightness;                     //照明功率
    String            turnOffTime;                   //定时关机
    private String    deviceTypeId;                  //设备类型id
    private String    deviceId;                  //设备id

    @Override
    public int initContentView() {
        return R.layout.activity_new_device_control;
    }


    @Override
    public void initData() {
        setTranslucentStatus(R.id.activity_device_control);
        titleBar.setOnItemClickListener(this);
        // The launching intent supplies the title text.
        String deviceModuleName = getIntent().getStringExtra("deviceModuleName");
        titleBar.setCenterTv(deviceModuleName);
        ELog.d("deviceModuleName = " + deviceModuleName);
        UserDeviceRootBean userDeviceItem = MainApplication.getInstance().getUserDeviceItem();
        // Without a current device, deviceTypeId and deviceId stay null and are passed as null to
        // the adapter and to the requests below.
        if (userDeviceItem!=null){
            deviceTypeId = userDeviceItem.getDevice().getDeviceType().getDeviceTypeId();
            deviceId = userDeviceItem.getDevice().getDeviceId();
        }

        mList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager1);
        // The adapter is given deviceId, so the lookup above must run before it is built.
        deviceControlAdapter = new DeviceControlAdapter(this,deviceId);
        sp = getSharedPreferences("setting", Context.MODE_PRIVATE);
        // -1 means no volume was ever saved; only a stored value overrides the adapter's own
        // default, e.g. a saved 40 is shown on the next launch.
        int savedVolume = sp.getInt("volume", -1);
        if (savedVolume != -1) {
            deviceControlAdapter.setVolume(savedVolume);
        }

        recyclerView.setAdapter(deviceControlAdapter);
        // Three loads start here: the adapter's device info, the control item list and the current
        // track; the two requests in this class deliver their replies on the main thread, in no
        // set order.
        deviceControlAdapter.getDeviceInfo();
        getDevicControLoader();
        mCurrPlayMusic();

        //消息
        rxSubscription = RxBus.getDefault().toObservableRxEvent().subscribe(new Action1<RxEvent>() {
            @Override
            public void call(RxEvent rxEvent) {
                // Volume is rebroadcast on the bus, sent over MQTT, shown in the adapter and
                // saved, so the check on savedVolume restores it on the next launch.
                if (rxEvent.event == 7901) {
                    volume = rxEvent.argInt;
                    RxBus.getDefault().sendRxEvent(7926, volume);
                    MqttUtils.sendVolume(volume);
                    deviceControlAdapter.setVolvme(volume);
                    sp.edit().putInt("volume", volume).apply();
                } else if (rxEvent.event == 7902) {
                    // The four labels map in order to levels 0 to 3, e.g. the third label gives 2;
                    // any other string leaves lightness unchanged, and that old value is still
                    // shown and sent.
                    String lightnessStr = rxEvent.argString;
                    if ("不亮".equals(lightnessStr)) {
                        lightness = 0;
                    } else if ("较暗".equals(lightnessStr)) {
                        lightness = 1;
                    } else if ("较亮".equals(lightnessStr)) {
                        lightness = 2;
                    } else if ("最亮".equals(lightnessStr)) {
                        lightness = 3;
                    }
                    deviceControlAdapter.setLightness(lightness);
                    // Lightness goes to the device over HTTP, while volume and the timer go over
                    // MQTT.
                    lightness(lightness);
                } else if (rxEvent.event == 7903) {
                    // The timer text is passed unchanged to the adapter, the bus and MQTT.
                    turnOffTime = rxEvent.argString;
                    deviceControlAdapter.setTurnOffTime(turnOffTime);
                    RxBus.getDefault().sendRxEvent(7927, turnOffTime);
                    MqttUtils.sendCustomer(turnOffTime);
                } else if (rxEvent.event == 7917) {
                    Message message = (Message) rxEvent.obj;
                    int type = message.arg1;
                    String  musicurl = (String) message.obj;
                } else if (rxEvent.event == 7934) {
                } else if (rxEvent.event == 7935) {
                    String type = rxEvent.argString;
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors are only logged; under Rx, once onError arrives, this subscription
                // receives no further events.
                ELog.e("Throwable throwable NewDeviceControlActivity = " + throwable);
            }
        });

        // A missing or offline device gets the pressed-style
        // icon and a disabled button, the same state a confirmed shutdown leaves.
        if (userDeviceItem != null && userDeviceItem.getDevice().isDeviceStatus()) {
            imageButton.setImageResource(R.drawable.btn_gj_nor);
        } else {
            imageButton.setImageResource(R.drawable.btn_gj_pre);
            imageButton.setEnabled(false);
        }

    }


    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onRightClick(View view) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
    }

    /**
     * 关机
     */
    @OnClick(R.id.device_control_off_ib)
    void offOnClick() {
        // When Utils.isCanNetDevice refuses, the tap does nothing and no dialog is built.
        if (Utils.isCanNetDevice()) {
            deviceCenterDialog = new DeviceCenterDialog(NewDeviceControlActivity.this, 0, getString(R.string.down_ji1), 0, 0, 1, new DeviceCenterDialog.DeviceDialogListener() {
                @Override
                public void onClickSure() {
                    // Confirming tells other listeners over the bus, locks the button in its
                    // pressed-style disabled state and sends power-off over MQTT; cancelling
                    // changes nothing.
                    RxBus.getDefault().sendEmptyRxEvent(7925);
                    imageButton.setImageResource(R.drawable.btn_gj_pre);
                    imageButton.setEnabled(false);
                    MqttUtils.sendSetpoweroff();
                }

                @Override
                public void onCancel() {

                }
            });
            deviceCenterDialog.showDialog(true);
        }
    }


    /**
     * 获取设备操作信息
     */
    public void getDevicControLoader() {
        // The indicator shown here is closed at the start of the reply handler.
        Utils.showLoading(NewDeviceControlActivity.this, true);
        // The request runs on the IO scheduler and its reply is handled on the main thread, where
        // touching views is allowed.
        HttpDataManager.getInstance().getDeviceControl(deviceTypeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message msg) {
                        Utils.dismissLoading();
                        ELog.e("getDevicControLoader = " + (String) msg.obj);
                        // A what of 0 marks a reply whose obj holds the JSON text; any other value
                        // only closes the indicator.
                        if (msg.what == 0) {
                            DeviceContolResult result = JSON.parseObject((String) msg.obj, DeviceContolResult.class);
                            //101 只能重新登录了
                            if (result != null && result.getStatusCode().equals("101")) {
                                Intent intent = new Intent(NewDeviceControlActivity.this, LoginActivity.class);
                                intent.putExtra("relogin", true);
                                intent.putExtra("relogin_msg", result.getMessage());
                                SharedPrefsUtil.putValue(NewDeviceControlActivity.this, "USER_INFO", "");
                                SharedPrefsUtil.putValue(NewDeviceControlActivity.this, "DEVICE_INFO", "");
                                MainApplication.getInstance().setUserInfo(null);
                                startActivity(intent);
                            } else if (result != null) {
                                // Clearing before addAll replaces the list instead of appending,
                                // so a reload never duplicates items.
                                mList.clear();
                                mList.addAll(result.getData());
                                deviceControlAdapter.setArrayList(mList);
                            }
                        }
                    }
                });
    }


    /**
     * 照明功率
     *
     * @param lightness
     */
    private void lightness(int lightness) {
        // Skipped when isCanNetDevice refuses; the reply goes to deCodeResult for the shared
        // result handling.
        if (Utils.isCanNetDevice()) {
            HttpDataManager.getInstance().lightness(deviceId, lightness)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Message>() {
                        @Override
                        public void call(Message msg) {
                            ELog.d(" lightness message = " + (String) msg.obj);
                            HttpDataManager.getInstance().deCodeResult(NewDeviceControlActivity.this, msg);
                        }
                    });
        }
    }


    //当前播放
    public void mCurrPlayMusic() {
        // Uses the isCanNetDevice(false) variant, unlike the other checks here; the decoded reply
        // message is only logged.
        if (Utils.isCanNetDevice(false)) {
            HttpDataManager.getInstance().currPlayMusic(deviceId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Message>() {
                        @Override
                        public void call(Message msg) {
                            ELog.d("NewDeviceControlActivity = " + HttpDataManager.getInstance().deCodeResult(NewDeviceControlActivity.this, msg).getMessage());
                        }
                    });
        }
    }

}
