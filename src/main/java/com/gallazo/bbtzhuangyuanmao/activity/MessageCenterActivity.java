package com.gallazo.bbtzhuangyuanmao.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.DeviceMessage;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.bean.DeviceContentBean;
import com.gallazo.bbtzhuangyuanmao.bean.DeviceNotificationBean;
import com.gallazo.bbtzhuangyuanmao.bean.FamilyContentBean;
import com.gallazo.bbtzhuangyuanmao.bean.FamilyMessageBean;
import com.gallazo.bbtzhuangyuanmao.bean.MessageContent;
import com.gallazo.bbtzhuangyuanmao.bean.SystemMessages;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.utils.SharedPrefsUtil;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MessageCenterActivity extends BaseActivity {
    @BindView(R.id.message_main_titleBar)
    SimpleTitleBar titleBar;
    @BindView(R.id.message_main_xt_content)
    TextView xtContent;
    @BindView(R.id.message_main_tz_content)
    TextView sbContent;
    @BindView(R.id.message_main_yq_content)
    TextView jtContent;

    int xtPages;

    long publishTime;
    int pageSize = 20;


    @Override
    public int initContentView() {
        return R.layout.activity_message_main;
    }

    @Override
    public void initData() {
        setTranslucentStatus(R.id.message_main_layout);

        titleBar.setOnItemClickListener(this);

        publishTime = 1;
        getSystemMessages();
        getDeviceMessages();
        getFamilyMessage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPrefsUtil.putValue(getApplicationContext(), "message_status", false);
        setContentNum();
    }

    private void setContentNum() {
        setXtNum();
        setSbNum();
        setJtNum();
    }

    private void setXtNum() {
        Cursor cursor = MainApplication.getInstance().getDb().query(MainApplication
                        .getInstance().getDaoSession().getDeviceMessageDao().getTablename(),
                MainApplication.getInstance().getDaoSession().getDeviceMessageDao().getAllColumns(),
                " IS_SHOW = ? AND STATUS = ?",
                new String[]{"1", "0"},
                null, null, null);
        int num = cursor.getCount();
        cursor.close();
        if (num > 0) {
            xtContent.setText(String.format(getString(R.string.str_num_message), num));
        } else {
            xtContent.setText("");
        }
    }

    private void setSbNum() {
        Cursor cursor = MainApplication.getInstance().getDb().query(MainApplication
                        .getInstance().getDaoSession().getDeviceMessageDao().getTablename(),
                MainApplication.getInstance().getDaoSession().getDeviceMessageDao().getAllColumns(),
                " IS_SHOW = ? AND STATUS = ?",
                new String[]{"1", "1"},
                null, null, null);
        int num = cursor.getCount();
        cursor.close();
        if (num > 0) {
            sbContent.setText(String.format(getString(R.string.str_num_message), num));
        } else {
            sbContent.setText("");
        }
    }

    private void setJtNum() {
        Cursor cursor = MainApplication.getInstance().getDb().query(MainApplication
                        .getInstance().getDaoSession().getDeviceMessageDao().getTablename(),
                MainApplication.getInstance().getDaoSession().getDeviceMessageDao().getAllColumns(),
                " IS_SHOW = ? AND STATUS = ?",
                new String[]{"1", "2"},
                null, null, null);
        int num = cursor.getCount();
        cursor.close();
        if (num > 0) {
            jtContent.setText(String.format(getString(R.string.str_num_message), num));
        } else {
            jtContent.setText("");
        }
    }

    public void getSystemMessages() {
        HttpDataManager.getInstance().getSystemMessages(1, publishTime, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        getSystemResult(message);
                    }
                });
    }

    private void getSystemResult(Message message) {
        ResultItem item = HttpDataManager.getInstance().deCodeResult(this, message);
        if (item.getStatusCode() == 0) {
            SystemMessages systemMessages = JSON.parseObject(item.getData(), SystemMessages.class);
            xtPages = systemMessages.getPages();
            List<MessageContent> list = systemMessages.getList();
            DeviceMessage newMessage;
            for (MessageContent content : list) {
                newMessage = new DeviceMessage(content.getSystemNoticeId() + "xt", true, true, 0);
                Cursor cursor = MainApplication.getInstance().getDb().query(MainApplication
                                .getInstance().getDaoSession().getDeviceMessageDao().getTablename(),
                        MainApplication.getInstance().getDaoSession().getDeviceMessageDao().getAllColumns(),
                        " ID_STR = ? AND STATUS = ?",
                        new String[]{content.getSystemNoticeId() + "xt", "0"},
                        null, null, null);
                if (cursor == null || cursor.getCount() == 0) {
                    try {
                        MainApplication.getInstance().getDaoSession().getDeviceMessageDao().insert(newMessage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (cursor != null) cursor.close();
            }
            setXtNum();
        }
    }

    private void getDeviceMessages() {
        HttpDataManager.getInstance().getDeviceMessages(1, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        getDeviceResult(message);
                    }
                });
    }

    private void getDeviceResult(Message message) {
        ResultItem item = HttpDataManager.getInstance().deCodeResult(this, message);
        if (item.getStatusCode() == 0) {
            DeviceNotificationBean deviceNotificationBean = JSON.parseObject(item.getData(),
                    DeviceNotificationBean.class);
            xtPages = deviceNotificationBean.getPages();
            List<DeviceContentBean> list = deviceNotificationBean.getList();
            DeviceMessage newMessage;
            for (DeviceContentBean deviceContent : list) {
                newMessage = new DeviceMessage(deviceContent.getDeviceNoticeId() + "sb", true, true, 1);
                Cursor cursor = MainApplication.getInstance().getDb().query(MainApplication
                                .getInstance().getDaoSession().getDeviceMessageDao().getTablename(),
                        MainApplication.getInstance().getDaoSession().getDeviceMessageDao().getAllColumns(),
                        " ID_STR = ? AND STATUS = ?",
                        new String[]{deviceContent.getDeviceNoticeId() + "sb", "1"},
                        null, null, null);
                if (cursor == null || cursor.getCount() == 0) {
                    try {
                        MainApplication.getInstance().getDaoSession().getDeviceMessageDao().insert(newMessage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (cursor != null) cursor.close();
            }
            setSbNum();
        }
    }

    private void getFamilyMessage() {
        HttpDataManager.getInstance().getFamilyMessages(1, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        getFamilyMessage(message);
                    }
                });
    }

    private void getFamilyMessage(Message message) {
        ResultItem item = HttpDataManager.getInstance().deCodeResult(this, message);
        if (item.getStatusCode() == 0) {
            FamilyMessageBean deviceNotificationBean = JSON.parseObject(item.getData(),
                    FamilyMessageBean.class);
            xtPages = deviceNotificationBean.getPages();
            List<FamilyContentBean> list = deviceNotificationBean.getList();
            DeviceMessage newMessage;
            for (FamilyContentBean deviceContent : list) {
                newMessage = new DeviceMessage(deviceContent.getInvitationId() + "jt", true, true, 2);
                Cursor cursor = MainApplication.getInstance().getDb().query(MainApplication
                                .getInstance().getDaoSession().getDeviceMessageDao().getTablename(),
                        MainApplication.getInstance().getDaoSession().getDeviceMessageDao().getAllColumns(),
                        " ID_STR = ? AND STATUS = ?",
                        new String[]{deviceContent.getInvitationId() + "jt", "2"},
                        null, null, null);
                if (cursor == null || cursor.getCount() == 0) {
                    try {
                        MainApplication.getInstance().getDaoSession().getDeviceMessageDao().insert(newMessage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (cursor != null) cursor.close();
            }
            setJtNum();
        }
    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onRightClick(View view) {
        startActivity(new Intent(this, MessageSettingActivity.class));
    }

    @OnClick(R.id.message_main_xt)
    public void clickXt() {
        toContentActivity(0);
    }

    @OnClick(R.id.message_main_tz)
    public void clickTz() {
        toContentActivity(1);
    }

    @OnClick(R.id.message_main_yq)
    public void clickYq() {
        toContentActivity(2);
    }

    public void toContentActivity(int what) {
        Intent messageIntent = new Intent(this, MessageContentActivity.class);
        messageIntent.putExtra("index", what);
        startActivity(messageIntent);
    }
}
