/*
 * Shows details of the currently bound device and lets the user rename it, unbind it or start a
 * firmware update. On view creation it fills the id row from the device held by MainApplication
 * and requests device info. That reply fills the battery, id and firmware rows and then starts a
 * firmware version check. The check's result fills the update row and is kept in appUpdateBean for
 * the update click. Unbinding calls the server, drops the device's MQTT topic, resets the stored
 * default device index and closes the activity. Only the device-info request is kept as a
 * Subscription and cancelled when the view is destroyed.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.activity.ChangeNickActivity;
import com.gallazo.bbtzhuangyuanmao.activity.CompanyActivity;
import com.gallazo.bbtzhuangyuanmao.bean.AppUpdateBean;
import com.gallazo.bbtzhuangyuanmao.bean.DeviceInfoBean;
import com.gallazo.bbtzhuangyuanmao.dialog.DeviceCenterDialog;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.model.UserDeviceRootBean;
import com.gallazo.bbtzhuangyuanmao.utils.Consts;
import com.gallazo.bbtzhuangyuanmao.utils.SharedPrefsUtil;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleItemView;
import com.umeng.analytics.MobclickAgent;

import org.eclipse.paho.client.mqttv3.MqttException;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DeviceCenterFragment extends Fragment {

    @BindView(R.id.device_name)
    SimpleItemView nameView;
    @BindView(R.id.device_imei)
    SimpleItemView imeiView;
    @BindView(R.id.device_version)
    SimpleItemView versionView;
    @BindView(R.id.device_provides)
    SimpleItemView providesView;
    @BindView(R.id.device_update)
    SimpleItemView updateView;

    /**
     * Read from MainApplication in onCreateView and read again on every resume, so the name row
     * and the click handlers use whatever device object the application holds when the user
     * returns to this screen.
     */
    UserDeviceRootBean userDeviceItem;
    private DeviceCenterDialog deviceOffDialog;
    private DeviceCenterDialog deviceUpdateDialog;
    /**
     * Set only by checkDeviceResult. While it is null, clickUpdate treats the device as already up
     * to date and shows a toast instead of a dialog.
     */
    private AppUpdateBean appUpdateBean;

    /**
     * Computed once per view creation. When true, the device-info result hides the battery,
     * version and update rows and shows the top-level device id.
     */
    private boolean isBianChengRobot;
    /**
     * The only request this fragment keeps a handle to; the version-check, unbind and update
     * requests are not stored.
     */
    private Subscription deviceInfoSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_device_center, container, false);
        ButterKnife.bind(this, rootView);
        userDeviceItem = MainApplication.getInstance().getUserDeviceItem();
        // Shows the id from the locally held device straight away; getDeviceInfoResult may later
        // overwrite it with the id the server reports.
        imeiView.setRightText(userDeviceItem.getDevice().getDeviceId());
        // The null check is needed because startsWith would throw on an unset name. The prefix is
        // compared against a localized string resource.
        isBianChengRobot = Consts.bindDeviceName!=null && Consts.bindDeviceName.startsWith(getString(R.string.str_bian_cheng));
        getDeviceInfo();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        UserDeviceRootBean deviceItem = MainApplication.getInstance().getUserDeviceItem();
        userDeviceItem = deviceItem;
        // Runs on every resume, so a name changed elsewhere shows up once the application's device
        // object reflects it.
        nameView.setRightText(userDeviceItem.getDevice().getDeviceName());
        // Paired with onPageEnd in onPause so the analytics page duration covers only the time the
        // fragment is in the foreground.
        MobclickAgent.onPageStart(DeviceCenterFragment.class.getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(DeviceCenterFragment.class.getName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here means a device-info reply that arrives after the view is gone never
        // reaches getDeviceInfoResult.
        if (deviceInfoSubscription != null) {
            deviceInfoSubscription.unsubscribe();
            deviceInfoSubscription = null;
        }
    }

    /**
     * 获取硬件最新版本
     */
    private void checkDeviceVersion(String deviceId) {
        // Online status is read from the application's device, not from the deviceId argument.
        // When the device is offline no request is sent and the update row keeps its current text.
        boolean online = MainApplication.getInstance().getUserDeviceItem().getDevice().isDeviceStatus();
        if (online){
            HttpDataManager.getInstance().checkDeviceVersion(deviceId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Message>() {
                @Override
                public void call(Message msg) {
                    checkDeviceResult(msg);
                }
            });
        }
    }

    /**
     * 检查设备请求返回结果
     */
    private void checkDeviceResult(Message msg) {
        ResultItem result = HttpDataManager.getInstance().deCodeResult(getActivity(), msg);
        try {
            if (!getActivity().isFinishing()) {
                // A non-zero status, a null parse result or a bean that reports the latest version
                // all show the same "latest version" text. Only a newer firmware shows its name.
                if (result.getStatusCode() == 0) {
                    appUpdateBean = JSON.parseObject(result.getData(), AppUpdateBean.class);
                    if (appUpdateBean == null || appUpdateBean.isLatestVersion()) {
                        updateView.setRightText(getString(R.string.str_is_new_version));
                    } else {
                        updateView.setRightText(appUpdateBean.getFirmwareName());
                    }
                } else {
                    updateView.setRightText(getString(R.string.str_is_new_version));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取设备基本信息
     */
    private void getDeviceInfo() {
        // Without a device id there is nothing to query, so no request is made and
        // deviceInfoSubscription stays null.
        if (userDeviceItem == null || userDeviceItem.getDevice() == null || TextUtils.isEmpty(userDeviceItem.getDevice().getDeviceId()))
            return;
        deviceInfoSubscription = HttpDataManager.getInstance().getDeviceInfo(userDeviceItem.getDevice().getDeviceId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Message>() {
            @Override
            public void call(Message msg) {
                getDeviceInfoResult(msg);
            }
        });
    }

    /**
     * 获取设备基本信息返回结果
     */
    private void getDeviceInfoResult(Message msg) {
        ResultItem result = HttpDataManager.getInstance().deCodeResult(getActivity(), msg);
        // On a non-zero status none of the rows change and no version check is started.
        if (result.getStatusCode() == 0) {
            DeviceInfoBean deviceInfoBean = JSON.parseObject(result.getData(), DeviceInfoBean.class);
            if (deviceInfoBean != null) {
                //电量需要取绝对值
                if (deviceInfoBean.getBoxinfo() != null) {
                    // The battery value is shown as an absolute value, so a reported -85 displays
                    // as "85%".
                    providesView.setRightText(Math.abs(deviceInfoBean.getBoxinfo().getElectricity()) + "%");
                    imeiView.setRightText(deviceInfoBean.getBoxinfo().getDeviceId());
                    String firmwareVersion = deviceInfoBean.getBoxinfo().getFirmwareVersion();
                    try {
                        if (firmwareVersion != null) {
                            // Keeps the text between the first and second underscore. For example,
                            // "abc_1.2.3_xyz" becomes "1.2.3_xyz" and then "1.2.3".
                            if (firmwareVersion.contains("_")){
                                firmwareVersion = firmwareVersion.substring(firmwareVersion.indexOf("_")+1);
                                // With only one underscore, as in "abc_1.2", the first step gives
                                // "1.2". Then indexOf returns -1 and substring throws; the
                                // exception is caught and "1.2" is still shown.
                                firmwareVersion = firmwareVersion.substring(0,firmwareVersion.indexOf("_"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally {
                        // Runs whether or not the trimming throws, so the row always receives the
                        // latest value of firmwareVersion, including null when none was reported.
                        versionView.setRightText(firmwareVersion);
                    }

                }
                // Uses the top-level device id from the reply, not the boxinfo id. The check runs
                // even when boxinfo is null.
                checkDeviceVersion(deviceInfoBean.getDeviceId());
                // The version check has already been started, so its result still sets text on the
                // update row, but that row stays hidden.
                if (isBianChengRobot) {
                    imeiView.setRightText(deviceInfoBean.getDeviceId());
                    providesView.setVisibility(View.GONE);
                    versionView.setVisibility(View.GONE);
                    updateView.setVisibility(View.GONE);
                }
            }
        }

    }

    @OnClick(R.id.device_name)
    void clickNick() {
        Intent intent = new Intent(getActivity(), ChangeNickActivity.class);
        // ChangeNickActivity receives flag 1 and the current device name as extras.
        intent.putExtra("nick_flag", 1);
        intent.putExtra("device_name", userDeviceItem.getDevice().getDeviceName());
        startActivity(intent);
    }

    @OnClick(R.id.device_offbind)
    void clickOffBind() {
        // The dialog is built on the first click and reused after that. Its listener reads
        // userDeviceItem through the fragment when confirmed, so it always uses the current
        // device.
        if (deviceOffDialog == null) {
            deviceOffDialog = new DeviceCenterDialog(getActivity(), 0, getActivity().getString(R.string.tips_offbind_hint), 0, 0, 1, new DeviceCenterDialog.DeviceDialogListener() {
                @Override
                public void onClickSure() {
                    HttpDataManager.getInstance().offBindDevice(MainApplication.getInstance().getUserInfo().getUserId(), userDeviceItem.getDevice().getDeviceId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Message>() {
                        @Override
                        public void call(Message msg) {
                            onOffBindResult(msg);
                        }
                    });
                }

                @Override
                public void onCancel() {

                }
            });
        }
        deviceOffDialog.showDialog(true);
    }

    private void onOffBindResult(Message msg) {
        ResultItem result = HttpDataManager.getInstance().deCodeResult(getActivity(), msg);
        // Only a zero status triggers the cleanup. Any other result leaves the device bound and
        // the screen open.
        if (result.getStatusCode() == 0) {
            try {
                // The topic is built from the device id. A failed unsubscribe is only logged and
                // the remaining cleanup still runs.
                MainApplication.getMqttAndroidClient().unsubscribe("storybox/" + userDeviceItem.getDevice().getDeviceId() + "/client");
            } catch (MqttException e) {
                e.printStackTrace();
            }
            // The saved default device index goes back to 0 and the application's isDelete flag is
            // raised before the activity closes.
            SharedPrefsUtil.putValue(MainApplication.getInstance(), "def_device_index", 0);
            MainApplication.getInstance().isDelete = true;
            // The reply can arrive after the fragment has detached, when getActivity returns null.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }


    @OnClick(R.id.device_update)
    void clickUpdate() {
        // A dialog appears only after a version check has found newer firmware; every other state
        // shows the "latest version" toast.
        if (appUpdateBean != null && !appUpdateBean.isLatestVersion()) {
            // Built once, so the dialog keeps the version description that was current on the
            // first click, even if a later check replaces appUpdateBean.
            if (deviceUpdateDialog == null) {
                deviceUpdateDialog = new DeviceCenterDialog(getActivity(), 0, appUpdateBean.getVersionDescription(), R.string.str_start_update, 0, 0, new DeviceCenterDialog.DeviceDialogListener() {
                    @Override
                    public void onClickSure() {
                        HttpDataManager.getInstance().updataDevice(userDeviceItem.getDevice().getDeviceId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Message>() {
                            @Override
                            public void call(Message msg) {
                                onUpdataDeviceResult(msg);
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
            deviceUpdateDialog.showDialog(true);
        } else {
            Utils.customShowToast(getString(R.string.str_is_new_version));
        }

    }


    private void onUpdataDeviceResult(Message msg) {
        // The reply is only passed to deCodeResult; nothing on this screen changes based on it.
        HttpDataManager.getInstance().deCodeResult(getActivity(), msg);
    }

    @OnClick(R.id.device_company)
    void clickCompany() {
        Intent intent = new Intent(getActivity(), CompanyActivity.class);
        startActivity(intent);
    }
}
