package com.gallazo.bbtzhuangyuanmao.activity;

import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.model.UserInfo;
import com.gallazo.bbtzhuangyuanmao.utils.SharedPrefsUtil;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 修改昵称
 * "nick_flag": 0 (or absent) own nickname, 1 device name, 2 own name in the device's family
 * (member id in "getFamilyMemberId"), 3 the device's phone number. "device_name" is the current
 * value for 1 to 3.
 */
public class ChangeNickActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    SimpleTitleBar titleBar;
    @BindView(R.id.change_nick_edit)
    EditText nickEdit;
    @BindView(R.id.change_nick_sure)
    Button sureBtn;

    int nickFlag;
    String nick;

    @Override
    public int initContentView() {
        return R.layout.activity_change_nick;
    }

    @Override
    public void initData() {
        titleBar.setOnItemClickListener(this);
        nickFlag = getIntent().getIntExtra("nick_flag", 0);
        String oldName = null;
        if (nickFlag == 0) {
            if (MainApplication.getInstance().getUserInfo() != null)
                oldName = MainApplication.getInstance().getUserInfo().getNickName();
        } else {
            oldName = getIntent().getStringExtra("device_name");
        }
        if (nickFlag == 1) {
            titleBar.setCenterTv("修改设备名称");
        } else if (nickFlag == 3) {
            titleBar.setCenterTv("修改设备号码");
            nickEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            titleBar.setCenterTv("修改昵称");
        }
        if (!TextUtils.isEmpty(oldName)) {
            nickEdit.setText(oldName);
            nickEdit.setSelection(oldName.length());
        }
    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onRightClick(View view) {

    }

    @OnClick(R.id.change_nick_sure)
    void clickSure() {
        nick = nickEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nick)) {
            Utils.customShowToast(nickFlag == 3 ? "号码不能为空" : "名称不能为空");
            return;
        }
        if (!Utils.isFastClick()) {
            return;
        }
        Observable<Message> observable;
        switch (nickFlag) {
            case 1:
                observable = HttpDataManager.getInstance().changeDeviceNick(currentDeviceId(), nick);
                break;
            case 2:
                observable = HttpDataManager.getInstance().changeFamilyNick(SharedPrefsUtil.getValue(this, "familyId", ""), getIntent().getStringExtra("getFamilyMemberId"), nick);
                break;
            case 3:
                observable = HttpDataManager.getInstance().getDevicePhone(currentDeviceId(), nick);
                break;
            default:
                // Only the nickname is sent; empty fields are left as they are.
                observable = HttpDataManager.getInstance().updateUserInfo(MainApplication.getInstance().getUserInfo().getUserId(), nick, "", "");
                break;
        }
        showLoading(false);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        onChangeResult(message);
                    }
                });
    }

    private String currentDeviceId() {
        return MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId();
    }

    private void onChangeResult(Message message) {
        dismissLoading();
        if (HttpDataManager.getInstance().deCodeResult(this, message).getStatusCode() == 0) {
            if (nickFlag == 0) {
                UserInfo userInfo = MainApplication.getInstance().getUserInfo();
                userInfo.setNickName(nick);
                MainApplication.getInstance().setUserInfo(userInfo);
                SharedPrefsUtil.putValue(this, "USER_INFO", JSON.toJSONString(userInfo));
            } else if (nickFlag == 1) {
                // DeviceCenterFragment shows the name of the current device item on resume.
                MainApplication.getInstance().getUserDeviceItem().getDevice().setDeviceName(nick);
            }
            finish();
        }
    }
}
