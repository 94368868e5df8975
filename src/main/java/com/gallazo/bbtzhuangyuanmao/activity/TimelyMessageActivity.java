/*
 * Lets the user send text and voice messages to the device held by MainApplication, and lists
 * earlier messages. initData asks for storage and audio permissions, prepares the AudioUtil
 * recorder, loads the message list into RealTimeMessageAdapter and wires the input bar. Text goes
 * out through send and sendTimelyMessage. Voice is recorded by the activity's own onTouchEvent,
 * with flag tracking idle (1) or recording (2) and mHandler enforcing a time limit, and sendVoice
 * uploads the wav file. An RxBus subscription lives between onResume and onStop.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.adapter.RealTimeMessageAdapter;
import com.gallazo.bbtzhuangyuanmao.model.RealMessageBean;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.model.UserDeviceRootBean;
import com.gallazo.bbtzhuangyuanmao.utils.AudioUtil;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;
import com.jianxi.me.utillibrary.rxbus.RxBus;
import com.jianxi.me.utillibrary.rxbus.RxEvent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 即使通讯
 */
public class TimelyMessageActivity extends BaseActivity implements RealTimeMessageAdapter.IRealMessageCallback {

    @BindView(R.id.baby_tell_me_titleBar)
    SimpleTitleBar titleBar;
    @BindView(R.id.baby_tell_me_ptr_frame)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.baby_tell_me_lv)
    RecyclerView mListView;
    /**
     * Stays null until audio permission is granted, either at startup or in
     * onRequestPermissionsResult, and start and stop use it directly.
     */
    AudioUtil audioUtil;
    /**
     * Index 0 is the btn_bottom text bar and index 1 is rl_bottom, following the order of ids in
     * the annotation.
     */
    @BindViews({R.id.btn_bottom, R.id.rl_bottom})
    List<RelativeLayout> mBottom;
    @BindView(R.id.btn_rcd)
    TextView mBtnRcd;
    @BindView(R.id.btn_send)
    Button mBtnSend;
    @BindView(R.id.ivPopUp) // 语音/文字输入切换按钮
            ImageView ivPopUp;
    @BindView(R.id.rcChat_rcd_iv) // 录音小红点
            ImageView ivRcChat;
    private Subscription rxSubscription;
    // 发送消息输入框
    @BindView(R.id.et_sendmessage)
    EditText mEditTextContent;
    private InputMethodManager imm;
    /**
     * True while the record button shows in place of the text bar, and onTouchEvent records only
     * in this mode.
     */
    private boolean btn_vocie = false;// 是否显示语音按钮layout
    private AnimationDrawable animationDrawable;// 语音红点放大缩小动画
    /**
     * Milliseconds from System.currentTimeMillis, used for the length limit and the one-second
     * minimum.
     */
    private long startVoiceT, endVoiceT;// 录音开始时间、结束时间
    /**
     * The press Y saved on ACTION_DOWN, which the release compares against to decide whether to
     * discard the clip.
     */
    private float touchY;// 录音界面按钮点击Y值
    /**
     * File name under the YJ263 folder on external storage, set anew at each recording start.
     */
    private String voiceName;// 语音名字
    private RealTimeMessageAdapter mAdapter;

    @Override
    public int initContentView() {
        return R.layout.activity_real_message;
    }

    @Override
    public void initData() {
        setTranslucentStatus(R.id.activity_baby_tell_me);
        titleBar.setOnItemClickListener(this);
        String deviceModuleName = getIntent().getStringExtra("deviceModuleName");
        titleBar.setCenterTv(deviceModuleName);
        ELog.d("deviceModuleName = " + ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // On API 23+ storage access is asked for under code START2, together with audio in one
        // dialog when that is missing too. Recording checks the permission again on each touch.
        if (Build.VERSION.SDK_INT >= 23
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                            ? new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}
                            : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_RECORD_AUDIO_START2);
        }
        // The recorder is created here only if audio is already allowed. Otherwise it is created
        // when the START or START2 grant arrives.
        if (Build.VERSION.SDK_INT >= 23
                && ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // When audio is missing but storage is granted, audio is asked for alone under START.
            // When storage is missing too, the START2 request above already included audio.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, MY_PERMISSIONS_RECORD_AUDIO_START);
            }
        } else {
            // Also taken below API 23. Message 123, one second later, has the handler run start
            // then stop once on the new recorder.
            audioUtil = AudioUtil.getInstance();
            audioUtil.stopRecord();
            mHandler.sendEmptyMessageDelayed(123,1000);
        }


        // Keeps the keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The pull-to-refresh header takes 1500 ms to close.
        ptrFrameLayout.setDurationToCloseHeader(1500);
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);

        // Shows the rl_bottom container on entry.
        mBottom.get(1).setVisibility(View.VISIBLE);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(manager);
        // The activity implements IRealMessageCallback, so the adapter can call back into
        // clickMessageItem.
        mAdapter = new RealTimeMessageAdapter(this, this);

        mListView.setAdapter(mAdapter);
        getRealMessage();

        initEvent();

    }


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 111:
                    endVoiceT = System.currentTimeMillis();
                    // The limit is 120 000 ms. A press started at 0 ms is still running at the 120
                    // 500 ms poll, so it is stopped, flag returns to idle and sendVoice uploads it
                    // without waiting for release.
                    if (endVoiceT - startVoiceT > 120 * 1000) {
                        mBtnRcd.setBackgroundResource(R.drawable.voice_rcd_btn_nor);
                        ivRcChat.setVisibility(View.GONE);
                        stop();
                        flag = 1;
                        sendVoice();

                    } else {
                        // Re-posts itself, so polling goes on until the limit is passed or until
                        // ACTION_UP or onDestroy removes the message.
                        mHandler.sendEmptyMessageDelayed(111, 500);
                    }
                    break;
                case 123:
                    start();
                    stop();
                    break;
            }
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    int curPage = 1;

    @Override
    protected void onResume() {
        super.onResume();
        curPage = 1;
        // Drops any earlier subscription, subscribes on every resume and unsubscribes in onStop, so
        // only one subscription is live while the screen is visible.
        if (rxSubscription != null && !rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
        rxSubscription = RxBus.getDefault().toObservableRxEvent().subscribe(action1);
    }

    private void initEvent() {

        // 点击进入说话
        ivPopUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // In voice mode this switches back to the text bar, toggles the keyboard and puts
                // the cursor after any text already typed.
                if (btn_vocie) {
                    mBtnRcd.setVisibility(View.GONE);
                    mBottom.get(0).setVisibility(View.VISIBLE);
                    btn_vocie = false;
                    ivPopUp.setImageResource(R.drawable.chatting_setmode_msg_btn);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                    mEditTextContent.setFocusable(true);
                    mEditTextContent.setFocusableInTouchMode(true);
                    mEditTextContent.requestFocus();
                    mEditTextContent.requestFocusFromTouch();
                    mEditTextContent.setSelection(mEditTextContent.getText().length());
                } else {
                    // In text mode this shows the record button, hides the text bar and closes the
                    // keyboard.
                    mBtnRcd.setVisibility(View.VISIBLE);
                    mBottom.get(0).setVisibility(View.GONE);
                    ivPopUp.setImageResource(R.drawable.chatting_setmode_voice_btn);
                    btn_vocie = true;
                    imm.hideSoftInputFromWindow(ivPopUp.getWindowToken(), 0);
                }
            }
        });

        mBtnSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                send();
            }
        });
        // Returning false leaves the touch unconsumed by this listener. Events that no view
        // consumes reach the activity's onTouchEvent, where recording happens.
        mBtnRcd.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the handler first keeps a pending 111 or 123 from touching the recorder or
        // views after destruction. A recording still running (flag 2) is then stopped.
        mHandler.removeCallbacksAndMessages(null);
        if (flag == 2) {
            stop();
            flag = 1;
        }
        super.onDestroy();
    }

    public void getRealMessage() {
        HttpDataManager.getInstance().getTimelymessage().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Message>() {
            @Override
            public void call(Message message) {
                getTimelymessageResult(message);
            }
        });
    }


    private void getTimelymessageResult(Message message) {

        ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(this, message);
        // An empty data string is skipped as well as a non-zero status, so the list keeps its
        // current contents.
        if (resultItem.getStatusCode() == 0 && !TextUtils.isEmpty(resultItem.getData())) {
            ArrayList<RealMessageBean> arraylist = (ArrayList) JSON.parseArray(resultItem.getData(), RealMessageBean.class);
            mAdapter.setArraylist(arraylist);
        }
    }

    @Override
    public void onLeftClick(View view) {
        this.finish();
    }

    @Override
    public void onRightClick(View view) {
    }

    private void send() {
        String contString = mEditTextContent.getText().toString();

        // Needs non-empty text and a device that reports online, has box info and a battery level
        // of 0 or more; otherwise only a toast is shown.
        if (!TextUtils.isEmpty(contString)) {
            UserDeviceRootBean userDeviceRootBean = MainApplication.getInstance().getUserDeviceItem();
            if (userDeviceRootBean.getDevice().isDeviceStatus() && userDeviceRootBean.getDevice().getBoxinfo() != null && userDeviceRootBean.getDevice().getBoxinfo().getElectricity() >= 0) {
                sendTimelyMessage(contString);
            } else {
                Utils.showToast(this, "设备不在线");
            }
        } else {
            Utils.showToast(this, "请输入要发送的消息");
        }
    }

    public void sendTimelyMessage(String contString) {
        // Addressed to the current device id taken from MainApplication.
        HttpDataManager.getInstance().sendTimelyMessage(MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId(), contString).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Message>() {
            @Override
            public void call(Message message) {
                sendTimelyMessageResult(message);
            }
        });

    }

    private void sendTimelyMessageResult(Message message) {
        ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(this, message);
        if (resultItem.getStatusCode() == 0) {
            Utils.showToast(this, "发送成功！");
            // The input is cleared only on status 0, so after a failure the text stays for another
            // try.
            mEditTextContent.setText("");
        }
    }

    Action1<RxEvent> action1 = new Action1<RxEvent>() {
        @Override
        public void call(RxEvent rxEvent) {


            int what = rxEvent.event;

        }
    };

    /**
     * 1 means idle and 2 means recording. ACTION_DOWN starts only from 1 and ACTION_UP finishes
     * only from 2.
     */
    private int flag = 1;

    /**
     * Request codes: the plain one is for a touch-time audio request, START for the audio-only
     * request in initData, and START2 for the storage request in initData.
     */
    private final int MY_PERMISSIONS_RECORD_AUDIO = 4386;
    private final int MY_PERMISSIONS_RECORD_AUDIO_START = 4387;
    private final int MY_PERMISSIONS_RECORD_AUDIO_START2 = 4388;

    /******
     * 录音功能
     ****/
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each touch first checks for external storage and both permissions, and a missing one
        // shows a toast and returns false.
        if (!Environment.getExternalStorageDirectory().exists()) {
            Utils.customShowToast("No SDCard");
            return false;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

            Utils.customShowToast("请先设置权限");
            return false;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            Utils.customShowToast("请先设置权限");
            return false;
        }
        if (btn_vocie) {
            // Window coordinates of the record button, read fresh on each event and compared below
            // with the touch point.
            int[] location = new int[2];
            mBtnRcd.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
            int btn_rc_Y = location[1];
            int btn_rc_X = location[0];
            int[] del_location = new int[2];
            ivRcChat.getLocationInWindow(del_location);
            int del_Y = del_location[1];
            int del_x = del_location[0];

            if (event.getAction() == MotionEvent.ACTION_DOWN && flag == 1) {
                if (!Environment.getExternalStorageDirectory().exists()) {
                    Utils.customShowToast("No SDCard");
                    return false;
                }
                // A press counts when it lies below and to the right of the button's top-left
                // corner.
                if (event.getY() > btn_rc_Y && event.getX() > btn_rc_X) {// 判断手势按下的位置是否是语音录制按钮的范围内
                    if (Build.VERSION.SDK_INT >= 23
                            && ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, MY_PERMISSIONS_RECORD_AUDIO);
                        return super.onTouchEvent(event);
                    }
                    mBtnRcd.setBackgroundResource(R.drawable.voice_rcd_btn_pressed);
                    ivRcChat.setVisibility(View.VISIBLE);
                    // The dot's background must be an AnimationDrawable, or this cast throws.
                    animationDrawable = (AnimationDrawable) ivRcChat.getBackground();
                    animationDrawable.start();
                    mHandler.sendEmptyMessageDelayed(111, 500);
                    startVoiceT = System.currentTimeMillis();
                    // Named after the start time in milliseconds, so each recording gets a new
                    // file name.
                    voiceName = startVoiceT + ".wav";
                    touchY = event.getY();
                    start();
                    flag = 2;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP && flag == 2) { // 松开手势时执行录制完成
                mBtnRcd.setBackgroundResource(R.drawable.voice_rcd_btn_nor);
                // Stops the length poll, so the 120 s limit no longer applies once the finger is
                // released.
                mHandler.removeMessages(111);
                // Moving more than 200 px down from the press point cancels. For a press at y 900
                // and a release at y 1150, 250 > 200, so the file is deleted and nothing is sent.
                if (event.getY() - touchY > 200) {
                    ivRcChat.setVisibility(View.GONE);
                    stop();

                    flag = 1;
                    File file = new File(Environment.getExternalStorageDirectory() + "/YJ263/" + voiceName);
                    if (file.exists()) {
                        file.delete();
                    }
                } else {
                    ivRcChat.setVisibility(View.GONE);
                    stop();
                    endVoiceT = System.currentTimeMillis();
                    flag = 1;
                    // Whole seconds by integer division: 900 ms gives 0, so the clip is not
                    // uploaded, while 1 500 ms gives 1 and is sent.
                    int time = (int) ((endVoiceT - startVoiceT) / 1000);
                    if (time < 1) {
                        return false;
                    }
                    sendVoice();
                }
            }
        }

        return super.onTouchEvent(event);
    }

    private void sendVoice() {
        // Stops any pending length poll, whether this was reached from a release or from the time
        // limit.
        mHandler.removeMessages(111);
        File file = new File(Environment.getExternalStorageDirectory() + "/YJ263/", voiceName);// 获取录音wav音频
        ivRcChat.setVisibility(View.GONE);
        // convertWaveFile runs only with audio access or below API 23, and the upload goes ahead
        // either way.
        if (Build.VERSION.SDK_INT < 23
                || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            audioUtil.stopRecord();
            audioUtil.convertWaveFile(voiceName);// 录音文件保存名为xxx.wav
        }
        List<File> files = new ArrayList<File>();
        files.add(file);
        // Uploads the single file for the current device, and success shows a toast in
        // onUpLoadVoidResult.
        HttpDataManager.getInstance().upLoadTimelyVoiceTalk(MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId(), files, -1).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Message>() {
            @Override
            public void call(Message message) {
                onUpLoadVoidResult(message);
            }
        });
    }

    private void onUpLoadVoidResult(Message message) {
        ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(this, message);
        if (resultItem.getStatusCode() == 0) {
            Utils.showToast(this, "发送成功！");
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // When the request came from a touch and was denied, this hides the red dot and returns to
        // idle so the next press can start again.
        if (requestCode == MY_PERMISSIONS_RECORD_AUDIO) {
            // 请求被取消时结果为空，按拒绝处理
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Utils.customShowToast(getString(R.string.str_getpermissions_failed));
                ivRcChat.setVisibility(View.GONE);
                flag = 1;
            }
        }else if (requestCode == MY_PERMISSIONS_RECORD_AUDIO_START || requestCode == MY_PERMISSIONS_RECORD_AUDIO_START2) {
            // A late audio grant, alone or with storage, creates the recorder here. Unlike
            // initData, no message 123 is posted afterwards.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                audioUtil = AudioUtil.getInstance();
                audioUtil.stopRecord();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * startRecord runs before recordData. Both need audioUtil to be set, which needs audio
     * permission.
     */
    private void start() {
        audioUtil.startRecord();
        audioUtil.recordData();

    }

    private void stop() {
        audioUtil.stopRecord();
    }

    @Override
    public void clickMessageItem(String content) {
        mEditTextContent.setText(content);
    }
}
