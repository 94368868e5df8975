/*
 * Shows the family members bound to the current device in a three-column grid and lets the user
 * unbind that device. initData builds the list and adapter, then getFamilyMembers fetches the
 * members off the main thread and replaces the list contents on the main thread. The same fetch
 * runs again on onRestart and whenever the bus delivers event 7920 with a true flag. The unbind
 * button confirms through a dialog and calls the unbind request; on success it drops the device's
 * MQTT topic, resets the stored device index and hands over to MainAppNewActivity. The bus and
 * fetch subscriptions are released in onDestroy.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.adapter.FamilyAdapter;
import com.gallazo.bbtzhuangyuanmao.adapter.PictureAdapter;
import com.gallazo.bbtzhuangyuanmao.dialog.DeviceCenterDialog;
import com.gallazo.bbtzhuangyuanmao.model.FamilyDate;
import com.gallazo.bbtzhuangyuanmao.model.FamilyDateResult;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.utils.SharedPrefsUtil;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;
import com.jianxi.me.utillibrary.rxbus.RxBus;
import com.jianxi.me.utillibrary.rxbus.RxEvent;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttException;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MicroChatGroupActivity extends BaseActivity {

    @BindView(R.id.micro_chat_group_gv)
    GridView mGridView;

    @BindView(R.id.micro_chat_rlv)
    RecyclerView recyclerView;

    @BindView(R.id.micro_chat_group_titleBar)
    SimpleTitleBar titleBar;

    private DeviceCenterDialog deviceCenterDialog;

    /**
     * Backing list shared with mAdapter; getFamilyMembers clears and refills this same instance
     * rather than replacing it.
     */
    private List<FamilyDate> mDatas;

    private FamilyAdapter mAdapter;

    /**
     * Bus subscription made in initEvent, held so onDestroy can release it.
     */
    private Subscription rxSubscription;

    /**
     * Current member request, kept so a new fetch can cancel one still pending and onDestroy can
     * cancel the last one.
     */
    private Subscription familySubscription;

    private PictureAdapter.OnRemoveClickListener onRemoveClickListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refetches when the activity comes back from a stopped state, so member changes made
        // while it was hidden show up.
        getFamilyMembers();
    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onRightClick(View v) {

    }

    /**
     * Asks for confirmation before unbinding; nothing is sent unless the user picks the sure
     * action, and cancel only closes the dialog.
     */
    @OnClick(R.id.micro_chat_group_btn)
    void mButtonOnClick() {
        deviceCenterDialog = new DeviceCenterDialog(this, 0, getString(R.string.remove_msg), 0, 0, 1, new DeviceCenterDialog.DeviceDialogListener() {
            @Override
            public void onClickSure() {
                // The user and device ids are read at the moment the user confirms. The reply is
                // handled on the main thread because the success path starts an activity and shows
                // a toast.
                HttpDataManager.getInstance().offBindDevice(
                        MainApplication.getInstance().getUserInfo().getUserId(),
                        MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Message>() {
                            @Override
                            public void call(Message message) {
                                ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(MicroChatGroupActivity.this, message);
                                // Only status 0 counts as success; any other code falls through
                                // with nothing done in this callback.
                                if (resultItem.getStatusCode() == 0) {
                                    try {
                                        // Stops listening on the topic storybox/<deviceId>/client
                                        // for the removed device; an MqttException is only logged,
                                        // so the rest of the success path still runs.
                                        MainApplication.getMqttAndroidClient().unsubscribe("storybox/" + MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId() + "/client");
                                    } catch (MqttException e) {
                                        e.printStackTrace();
                                    }
                                    // Sets the stored default device index back to 0 and flags the
                                    // deletion on the application object before the main screen
                                    // opens, so both are in place when MainAppNewActivity starts
                                    // with isMqtt set to "delete".
                                    SharedPrefsUtil.putValue(MainApplication.getInstance(), "def_device_index", 0);
                                    MainApplication.getInstance().isDelete = true;
                                    Intent intent = new Intent(MicroChatGroupActivity.this, MainAppNewActivity.class);
                                    intent.putExtra("isMqtt", "delete");
                                    startActivity(intent);
                                    finish();
                                    Utils.customShowToast(getString(R.string.str_delete_device_success));
                                }
                            }
                        });
            }

            @Override
            public void onCancel() {
            }
        });
        deviceCenterDialog.showDialog(true);
    }

    @Override
    public void initData() {
        // The list and adapter are created before getFamilyMembers runs, because its callback
        // writes into both.
        setTranslucentStatus(R.id.activity_micro_chat_group);
        titleBar.setOnItemClickListener(this);
        titleBar.setCenterTv(R.string.micro_chat_group);
        mDatas = new ArrayList<>();
        mAdapter = new FamilyAdapter(this, mDatas);
        // Three columns with vertical scrolling: members fill each row left to right, so seven
        // members take three rows of 3, 3 and 1.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        getFamilyMembers();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Listens for bus events for the activity's lifetime. Only code 7920 with argBoolean true
     * triggers a refetch; 7920 with false and every other code are ignored.
     */
    private void initEvent() {
        rxSubscription = RxBus.getDefault()
                .toObservableRxEvent()
                .subscribe(new Action1<RxEvent>() {
                    @Override
                    public void call(RxEvent event) {
                        switch (event.event) {
                            case 7920:
                                boolean b = event.argBoolean;
                                if (b) {
                                    getFamilyMembers();
                                }
                                break;
                        }
                    }
                });
    }

    @Override
    public int initContentView() {
        return R.layout.activity_micro_chat_group;
    }

    /**
     * Shows a loading indicator, then requests the member list for the current device. A previous
     * request still in flight is unsubscribed first, so when onRestart and a bus event fire close
     * together only the latest reply updates the grid.
     */
    public void getFamilyMembers() {
        Utils.showLoading(this,true);
        String deviceId = MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId();
        if (familySubscription != null && !familySubscription.isUnsubscribed()) {
            familySubscription.unsubscribe();
        }
        familySubscription = HttpDataManager.getInstance().getFamilyMembers(deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        // The loading indicator is dismissed for every reply before the status is
                        // checked, so it also goes away on failure codes.
                        Utils.dismissLoading();
                        ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(MicroChatGroupActivity.this, message);
                        if (resultItem.getStatusCode() == 0) {
                            // On success the reply's data is parsed into a FamilyDateResult; a
                            // null parse leaves the current list and the stored family id
                            // unchanged.
                            FamilyDateResult resultDate = JSON.parseObject(resultItem.getData(), FamilyDateResult.class);
                            if (resultDate != null) {
                                // Stores the family id under the key familyId on each successful
                                // fetch, overwriting the previous value.
                                SharedPrefsUtil.putValue(MicroChatGroupActivity.this,"familyId",resultDate.getFamilyId());
                                // The list is replaced, not appended to: with 4 members shown and
                                // a reply of 5, exactly 5 remain.
                                if (mDatas.size() > 0) {
                                    mDatas.clear();
                                }
                                mDatas.addAll(resultDate.getFamilyMembers());
                                mAdapter.setClassifyArraylist(mDatas);
                                mAdapter.setIsShow(true);
                            }
                        }
                    }
                });
    }


    @Override
    protected void onDestroy() {
        // Releases the bus listener and any pending member request so no callback touches this
        // activity's views after it is destroyed.
        super.onDestroy();
        if (!rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
        if (familySubscription != null && !familySubscription.isUnsubscribed()) {
            familySubscription.unsubscribe();
        }
    }
}
