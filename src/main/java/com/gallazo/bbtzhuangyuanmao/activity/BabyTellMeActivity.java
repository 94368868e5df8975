/*
 * Runs a family chat screen for the user's current device: it pages chat history from the server
 * into a list shown by ChatMsgViewAdapter, and lets the user send typed text or hold-to-record
 * voice clips. Outgoing messages are added to the list at once with status 2 and then uploaded;
 * the upload reply sets that row to 0 or 1 by its send id, and failedClick uploads a row again. An
 * RxBus subscription, opened in onResume and closed in onStop, appends incoming messages for the
 * same device and starts or stops the spin of the player image. Recording state lives in flag,
 * voiceName and startVoiceT, which onTouchEvent, the handler timer and sendVoice share.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.adapter.ChatMsgViewAdapter;
import com.gallazo.bbtzhuangyuanmao.bean.ChatMessageBean;
import com.gallazo.bbtzhuangyuanmao.bean.ChatMessageResultData;
import com.gallazo.bbtzhuangyuanmao.bean.Familymember;
import com.gallazo.bbtzhuangyuanmao.bean.InvitationStatusBean;
import com.gallazo.bbtzhuangyuanmao.model.BabyPlayDateItem;
import com.gallazo.bbtzhuangyuanmao.model.CurrMusicResult;
import com.gallazo.bbtzhuangyuanmao.model.FamilyDate;
import com.gallazo.bbtzhuangyuanmao.model.FamilyDateResult;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.gallazo.bbtzhuangyuanmao.utils.RecordUtil;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.widget.GlideCircleTransform;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jianxi.me.utillibrary.rxbus.RxBus;
import com.jianxi.me.utillibrary.rxbus.RxEvent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Besides being a BaseActivity screen, this activity is handed to ChatMsgViewAdapter in initData
 * as its listener.
 */
public class BabyTellMeActivity extends BaseActivity implements ChatMsgViewAdapter.IChatMsgListener {
    @BindView(R.id.baby_tell_me_titleBar)
    SimpleTitleBar titleBar;
    @BindView(R.id.baby_tell_me_sdv)
    ImageView simpleDraweeView;
    @BindView(R.id.baby_tell_me_lv)
    ListView mListView;
    /**
     * ButterKnife fills this list in annotation order, so index 0 is btn_bottom, the row swapped
     * with the record button, and index 1 is rl_bottom.
     */
    @BindViews({R.id.btn_bottom, R.id.rl_bottom})
    List<RelativeLayout> mBottom;
    @BindView(R.id.btn_rcd)
    TextView mBtnRcd;
    @BindView(R.id.btn_send)
    Button mBtnSend;
    @BindView(R.id.baby_tell_me_ptr_frame)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.rcChat_rcd_iv)
    ImageView ivRcChat;
    @BindView(R.id.et_sendmessage)
    EditText mEditTextContent;
    @BindView(R.id.ivPopUp)
    ImageView ivPopUp;
    private AnimationDrawable animationDrawable;
    /**
     * Wall-clock times in ms at press and at release or timeout. Their difference caps a clip at
     * two minutes and drops clips shorter than one second.
     */
    private long startVoiceT, endVoiceT;
    /**
     * File name of the current clip, startVoiceT plus .amr, inside basePath. startRecord, the
     * cancel path and sendVoice all use it.
     */
    private String voiceName;
    /**
     * App-private files folder set in initData. It is both RecordUtil's output folder and the
     * folder used to rebuild the clip's File.
     */
    private String basePath;
    /**
     * Y of the press that started recording. On release it is compared with the new Y to detect a
     * downward cancel swipe.
     */
    private float touchY;
    /**
     * True while the voice input mode is showing. onTouchEvent handles recording gestures only in
     * this mode.
     */
    private boolean btn_vocie = false;
    private InputMethodManager imm;
    /**
     * Recording state: 1 is idle and 2 is recording. ACTION_DOWN only starts when it is 1,
     * ACTION_UP only finishes when it is 2, and onDestroy stops the recorder if it is still 2.
     */
    private int flag = 1;
    private boolean isShosrt = false;
    /**
     * Created by the first startRecord call. stopRecord is reached only while flag is 2 or from
     * the timer, and both come after a start.
     */
    RecordUtil recordUtil;
    /**
     * Current RxBus subscription. onResume replaces it and onStop releases it.
     */
    private Subscription rxSubscription;
    /**
     * Message 111 is the recording timer, posted on press. Message 123 is posted once from
     * initData when audio permission is already granted.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 111:
                    endVoiceT = System.currentTimeMillis();
                    // The limit is 2*60*1000 = 120000 ms. Because the check runs every 500 ms, a
                    // clip can run up to half a second past it before it is stopped and sent like
                    // a normal release.
                    if ((endVoiceT - startVoiceT) > 2 * 60 * 1000) {
                        mBtnRcd.setBackgroundResource(R.drawable.voice_rcd_btn_nor);
                        ivRcChat.setVisibility(View.GONE);
                        stop();
                        stopRecord();
                        flag = 1;
                        sendVoice();
                    } else {
                        // While recording, this message re-posts itself every 500 ms. The
                        // removeMessages calls on finger release and in sendVoice end the loop.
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
    private ChatMsgViewAdapter mAdapter;
    /**
     * Rows shown by the adapter. History pages go in at the front; sent and incoming messages go
     * at the end. onTalkResult may replace this with a deduplicated list, so read the field each
     * time rather than keeping a reference.
     */
    private List<ChatMessageBean> mDataArrays = new ArrayList<ChatMessageBean>();
    /**
     * Paging state. curPage is the next page to ask for; it starts at 1 and advances after each
     * successful page. pages is the page count the server reports.
     */
    int pageSize = 20;
    int curPage = 1;
    int pages;
    int total;
    /**
     * Request codes that onRequestPermissionsResult tells apart. Only MY_PERMISSIONS_RECORD_AUDIO
     * has a case there; the others go straight to super.
     */
    private final int MY_PERMISSIONS_RECORD_AUDIO = 4386;
    private final int MY_PERMISSIONS_RECORD_AUDIO_START = 4387;
    private final int MY_PERMISSIONS_RECORD_AUDIO_START2 = 4388;

    @Override
    public int initContentView() {
        return R.layout.activity_baby_tell_me;
    }

    @Override
    public void initData() {
        // Voice clips are written and read here, under the app's own files folder.
        basePath = getFilesDir().getAbsolutePath();
        setTranslucentStatus(R.id.activity_baby_tell_me);
        titleBar.setOnItemClickListener(this);
        showLoading(true);
        String title = getIntent().getStringExtra("deviceModuleName");
        titleBar.setCenterTv(title);
        ELog.d("deviceModuleName = " + ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // When both the storage and audio permissions are missing they are requested together in
        // one dialog. Otherwise the missing one is requested with its own request code.
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                            ? new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}
                            : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_RECORD_AUDIO_START2);
        }
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO},
                        MY_PERMISSIONS_RECORD_AUDIO_START);
            }


        } else {
            // Reached when audio permission is already granted: no request is made, and message
            // 123 is posted after one second.
            mHandler.sendEmptyMessageDelayed(123, 1000);


        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The bbss extra picks the mode. bbss hides rl_bottom and the title's right item; sb shows
        // rl_bottom and hides the player image. Either mode replaces the deviceModuleName title
        // set above.
        String type = getIntent().getStringExtra("bbss");
        if (type.equals("bbss")) {
            mBottom.get(1).setVisibility(View.GONE);
            titleBar.setCenterTv(R.string.baby_tell_me);
            titleBar.setRightTvVisibile(false);
        } else if (type.equals("sb")) {
            mBottom.get(1).setVisibility(View.VISIBLE);
            titleBar.setCenterTv(R.string.home_rb_smalltalk);
            simpleDraweeView.setVisibility(View.GONE);
        }

        // Pulling down on the list loads the next older page rather than refreshing. The header
        // closes over 1500 ms once loading completes.
        ptrFrameLayout.setDurationToCloseHeader(1500);
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                ptrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: with pages 3, pages 1 to 3 are fetched and curPage becomes 4.
                        // The next pull then only closes the header and shows the no-more toast.
                        if (pages >= curPage) {
                            getTalkList();
                        } else {
                            ptrFrameLayout.refreshComplete();
                            Utils.customShowToast(getString(R.string.str_not_more_info));
                        }

                    }
                }, 100);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts when the list is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // The adapter shares mDataArrays and gets this activity as its listener for failed rows.
        mAdapter = new ChatMsgViewAdapter(this, mDataArrays,this);
        mListView.setAdapter(mAdapter);
        initEvent();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the player image when the user comes back from another screen, such as the
        // player opened by tapping that image.
        mCurrPlayMusic();
    }

    /**
     * Finds the current user among the device's family members and passes that member's nickname
     * to the adapter. Entries with an empty userId are skipped, and if none match, the adapter's
     * nickname is left unchanged.
     */
    public void getFamilyMembers() {
        final String device_id = MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId();
        HttpDataManager.getInstance().getFamilyMembers(device_id).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<android.os.Message>() {
            @Override
            public void call(android.os.Message message) {
                Utils.dismissLoading();
                ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(BabyTellMeActivity.this, message);
                if (resultItem.getStatusCode() == 0) {
                    FamilyDateResult memberRser = JSON.parseObject(resultItem.getData(), FamilyDateResult.class);
                    if (memberRser != null) {
                        for (FamilyDate item : memberRser.getFamilyMembers()) {
                            if (!TextUtils.isEmpty(item.getUserId())) {
                                if (item.getUserId().equals(MainApplication.getInstance().getUserInfo().getUserId())) {
                                    if(mAdapter!=null){
                                        mAdapter.setNick(item.getNickName());
                                    }

                                }
                            }

                        }
                    }

                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads from page 1. The list is cleared and curPage reset, so returning to
        // the screen shows the first page again rather than adding to the old rows.
        curPage = 1;
        mDataArrays.clear();
        getTalkList();
        getFamilyMembers();
        // Any older subscription is released first, so only one listener appends incoming
        // messages.
        if (rxSubscription != null && !rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
        rxSubscription = RxBus.getDefault().toObservableRxEvent()
                .subscribe(action1);
    }

    /**
     * Handles bus events. 4370 carries a ChatMessageBean, appended only when its family member's
     * device id matches the current device. 7913 carries a string: the player image spins when the
     * string ends with playing and stops otherwise, and an empty string is ignored.
     */
    Action1<RxEvent> action1 = new Action1<RxEvent>() {
        @Override
        public void call(RxEvent RxEvent) {
            switch (RxEvent.event) {
                case 4370:
                    if (MainApplication.getInstance().getUserInfo() == null) {
                        return;
                    }
                    final ChatMessageBean item = (ChatMessageBean) RxEvent.obj;
                    if (item.getFamilymember().getDeviceid().equals(MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId())) {
                        mDataArrays.add(item);
                        // runOnUiThread puts the adapter and ListView calls on the main thread,
                        // whatever thread delivered the event.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.setArrayList(mDataArrays, 0);
                                mListView.setSelection(mListView.getCount());
                            }
                        });

                    }

                    break;
                case 7913:
                    String str = RxEvent.argString;
                    if (!str.equals("")) {
                        if (str.endsWith("playing")) {
                            Utils.mStartRotatingAnimatiion(MainApplication.appContext, simpleDraweeView, R.anim.anim_rotaing);
                        } else {
                            Utils.mStopRotatingAnimatiion(simpleDraweeView);
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Wires the input controls. ivPopUp swaps text and voice modes, mBtnSend sends text, and
     * tapping the player image opens a player screen.
     */
    private void initEvent() {
        //点击切换按钮
        ivPopUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaving voice mode: show the text row, toggle the keyboard, and focus the edit
                // box with the caret at the end of its text.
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
                    // Entering voice mode: show the record button, hide the text row and close the
                    // keyboard. onTouchEvent reacts to presses only while btn_vocie is true.
                    mBtnRcd.setVisibility(View.VISIBLE);
                    mBottom.get(0).setVisibility(View.GONE);
                    ivPopUp.setImageResource(R.drawable.chatting_setmode_voice_btn);
                    btn_vocie = true;
                    imm.hideSoftInputFromWindow(ivPopUp.getWindowToken(), 0);
                }
            }
        });
        //发送按钮
        mBtnSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                send();
            }
        });
        mBtnRcd.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // A device program id of 3 opens RobotPlayActivity. Any other id opens
                // PlayActivity, but only when Utils.isCanNetDevice() returns true.
                if (MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceType().getDeivceProgramId() == 3) {
                    intent = new Intent(BabyTellMeActivity.this, RobotPlayActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_nor);
                } else {
                    if(Utils.isCanNetDevice()){
                        intent = new Intent(BabyTellMeActivity.this, PlayActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_nor);
                    }

                }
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
        // Dropping all pending messages stops the 111 timer and any delayed 123, so neither runs
        // after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        // A recording still in progress is stopped before the activity goes away.
        if (flag == 2) {
            stopRecord();
            flag = 1;
        }
        super.onDestroy();
        mAdapter.stop();
    }

    /**
     * Requests page curPage, pageSize messages long, for the current device. onTalkResult handles
     * the reply on the main thread.
     */
    private void getTalkList() {//私家微聊
        HttpDataManager.getInstance().getTalkListContent(MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId(),
                curPage, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<android.os.Message>() {
                    @Override
                    public void call(android.os.Message message) {
                        onTalkResult(message);
                    }
                });
    }

    /**
     * Merges one history page into the front of the list. The refresh header closes on every
     * reply, success or not. curPage only advances on status 0, so a failed page is requested
     * again on the next pull.
     */
    private void onTalkResult(android.os.Message message) {
        ptrFrameLayout.refreshComplete();
        ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(BabyTellMeActivity.this, message);
        if (resultItem.getStatusCode() == 0) {
            ChatMessageResultData item = JSON.parseObject(resultItem.getData(), ChatMessageResultData.class);
            pages = item.getPages();
            total = item.getTotal();
            List<ChatMessageBean> array = item.getList();
            // The page is reversed before it is prepended, so its rows go in front of the existing
            // ones in the opposite of the server's order.
            Collections.reverse(array);
            int count = mDataArrays.size();
            mDataArrays.addAll(0, array);
            mDataArrays = Utils.removeDuplicateWithOrderTalk(mDataArrays);
            int size = mDataArrays.size();
            // index is how many rows were added at the front. Example: 20 rows are shown, a page
            // of 20 arrives and 2 duplicates are dropped, so size is 38 and index is 18. Selecting
            // row 18 keeps the row that was first before the load near the top.
            int index = size - count;
            mAdapter.setArrayList(mDataArrays, index);
            // For page 1 the list keeps the adapter's position. For later pages it jumps to index,
            // so the view does not leap to the oldest rows.
            if (curPage != 1) {
                mListView.setSelection(index);
            }
            curPage++;
        }
        dismissLoading();

    }

    /**
     * Title bar callbacks: the left item closes this screen and the right item opens
     * MicroChatGroupActivity.
     */
    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onRightClick(View v) {
        startActivity(new Intent(BabyTellMeActivity.this, MicroChatGroupActivity.class));
    }

    public boolean isCanSend(String content) {
        return true;
    }

    /**
     * Adds the typed text to the list at once with status 2 and starts its upload. The reply
     * updates the row found by sendId. An empty box does nothing.
     */
    private void send() {
        String contString = mEditTextContent.getText().toString();
        if (isCanSend(contString)) {
            if (contString.length() > 0) {
                ChatMessageBean entity = new ChatMessageBean();
                entity.setCreatetime(Utils.messageTime(System.currentTimeMillis()));
                Familymember family = new Familymember();
                family.setNickname(MainApplication.getInstance().getUserInfo().getNickName());
                family.setUserid(MainApplication.getInstance().getUserInfo().getUserId());
                family.setFamilymembericon(MainApplication.getInstance().getUserInfo().getUserIcon());
                entity.setFamilymember(family);
                InvitationStatusBean rt = new InvitationStatusBean();
                // Record type 1 is set for text. failedClick resends any type other than 4 as
                // text.
                rt.setValue(1);
                entity.setRecordtype(rt);
                entity.setRecorddata(contString);
                entity.setRecordid(System.currentTimeMillis() + "");
                // Casting the millisecond clock to int keeps only its low 32 bits, so the id can
                // be negative. setStatusId later finds this row by this key.
                entity.setSendId((int) System.currentTimeMillis());
                // Status 2 is set before the upload and again on a retry. The reply replaces it
                // with 0 for server status code 0, and with 1 otherwise.
                entity.setStatus(2);
                mDataArrays.add(entity);
                HttpDataManager.getInstance().upLoadTextTalk(MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId(), contString, entity.getSendId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<android.os.Message>() {
                            @Override
                            public void call(android.os.Message message) {
                                onUpLoadTextResult(message);
                            }
                        });
                // The row shows and the box is cleared before any reply arrives, and the list
                // scrolls to its last row.
                mAdapter.setArrayList(mDataArrays, 0);
                mEditTextContent.setText("");
                mListView.setSelection(mListView.getCount() - 1);
            }
        } else {
            Utils.customShowToast(getString(R.string.str_send_word_error));
        }

    }

    private String getDate() {
        Calendar c = Calendar.getInstance();

        String year = String.valueOf(c.get(Calendar.YEAR));
        String month = String.valueOf(c.get(Calendar.MONTH));
        String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH) + 1);
        String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
        String mins = String.valueOf(c.get(Calendar.MINUTE));

        StringBuffer sbBuffer = new StringBuffer();
        sbBuffer.append(year + "-" + month + "-" + day + " " + hour + ":" + mins);
        return sbBuffer.toString();
    }


    /**
     * Drives hold-to-record in voice mode. Recording needs both the audio and storage permissions
     * and a present external storage; otherwise a toast is shown and the event is left unconsumed.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (!Environment.getExternalStorageDirectory().exists()) {
            Utils.customShowToast("No SDCard");
            return false;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            Utils.customShowToast("请先设置权限") ;
            return false;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            Utils.customShowToast("请先设置权限");
            return false;
        }
        if (btn_vocie) {
            int[] location = new int[2];
            mBtnRcd.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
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
                // Only lower bounds are checked, so a press anywhere below and to the right of the
                // button's top-left corner starts recording.
                if (event.getY() > btn_rc_Y && event.getX() > btn_rc_X) {//判断手势按下的位置是否是语音录制按钮的范围内
                    if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO},
                                MY_PERMISSIONS_RECORD_AUDIO);
                    }else{
                        mBtnRcd.setBackgroundResource(R.drawable.voice_rcd_btn_pressed);
                        ivRcChat.setVisibility(View.VISIBLE);
                        // The recording indicator's background is cast to AnimationDrawable, which
                        // animates while the finger is down.
                        animationDrawable = (AnimationDrawable) ivRcChat.getBackground();
                        animationDrawable.start();
                        // Starts the 500 ms timer that caps the clip at two minutes.
                        mHandler.sendEmptyMessageDelayed(111, 500);
                        startVoiceT = System.currentTimeMillis();
                        /**
                         * 创建amr格式的录音文件
                         */
                        voiceName = startVoiceT + ".amr";
                        touchY = event.getY();
                        start();
                        // flag becomes 2 just before the recorder starts, so the matching
                        // ACTION_UP finishes this recording.
                        flag = 2;
                        startRecord();
                    }

                }
            } else if (event.getAction() == MotionEvent.ACTION_UP && flag == 2) {  //松开手势时执行录制完成
                mBtnRcd.setBackgroundResource(R.drawable.voice_rcd_btn_nor);
                mHandler.removeMessages(111);
                if (event.getY() - touchY > 200) {//手指下移超过200像素时取消录音
                    ivRcChat.setVisibility(View.GONE);
                    stop();
                    stopRecord();
                    flag = 1;
                    // A cancelled clip's file is deleted, so it is never uploaded or retried.
                    File fN = new File(basePath, voiceName);
                    if (fN.exists()) {
                        fN.delete();
                    }
                } else {//不取消录音功能
                    ivRcChat.setVisibility(View.GONE);
                    stop();
                    stopRecord();
                    endVoiceT = System.currentTimeMillis();
                    flag = 1;
                    // Duration in whole seconds, truncated. A 900 ms press gives 0, so it returns
                    // without sending and leaves the event unconsumed.
                    int time = (int) ((endVoiceT - startVoiceT) / 1000);
                    if (time < 1) {
                        isShosrt = true;
                        return false;
                    }
                    sendVoice();
                }
            }
            return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Adds the finished clip to the list with type 4 and status 2, then uploads that one file. It
     * runs both on release and on the two-minute timeout, and first removes any pending 111 so the
     * timer stops.
     */
    private void sendVoice() {
        mHandler.removeMessages(111);
        File fS = new File(basePath, voiceName);
        ChatMessageBean entity = new ChatMessageBean();
        entity.setCreatetime(Utils.messageTime(System.currentTimeMillis()));
        Familymember family = new Familymember();
        family.setNickname(MainApplication.getInstance().getUserInfo().getNickName());
        family.setUserid(MainApplication.getInstance().getUserInfo().getUserId());
        family.setFamilymembericon(MainApplication.getInstance().getUserInfo().getUserIcon());
        entity.setFamilymember(family);
        InvitationStatusBean rt = new InvitationStatusBean();
        rt.setValue(4);
        entity.setRecordtype(rt);
        // The local file path is stored as the voice url, so failedClick can upload the same file
        // again.
        entity.setVoiceurl(fS.getAbsolutePath());
        entity.setRecordid(System.currentTimeMillis() + "");
        entity.setSendId((int) System.currentTimeMillis());
        entity.setStatus(2);
        mDataArrays.add(entity);
        mAdapter.setArrayList(mDataArrays, 0);
        mListView.setSelection(mListView.getCount() - 1);
        ivRcChat.setVisibility(View.GONE);
        List<File> list = new ArrayList<>();
        list.add(fS);
        HttpDataManager.getInstance().upLoadVoiceTalk(MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId(), list, entity.getSendId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<android.os.Message>() {
                    @Override
                    public void call(android.os.Message message) {
                        onUpLoadVoidResult(message);
                    }
                });
    }

    /**
     * Sets the row whose sendId equals message.arg1 to 0 when the server status code is 0, and to
     * 1 otherwise.
     */
    private void onUpLoadTextResult(android.os.Message message) {
        ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(BabyTellMeActivity.this, message);
        if (resultItem.getStatusCode() == 0) {
            mAdapter.setStatusId(message.arg1, 0);
        } else {
            mAdapter.setStatusId(message.arg1, 1);
        }
    }

    /**
     * Same status update as for text, used for voice uploads and for their retries.
     */
    private void onUpLoadVoidResult(android.os.Message message) {
        ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(BabyTellMeActivity.this, message);
        if (resultItem.getStatusCode() == 0) {
            mAdapter.setStatusId(message.arg1, 0);
        } else {
            mAdapter.setStatusId(message.arg1, 1);
        }
    }


    private void start() {
    }

    private void stop() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_RECORD_AUDIO:
                // This request asks for a single permission, so grantResults[0] is its result. On
                // refusal the recording state goes back to idle.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Utils.customShowToast(getString(R.string.str_getpermissions_failed));
                    ivRcChat.setVisibility(View.GONE);
                    flag = 1;
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Creates the recorder on first use and points it at basePath, then records into voiceName
     * there. voiceName must already be set for the current press.
     */
    private void startRecord() {
        if (recordUtil == null) {
            recordUtil = new RecordUtil();
            recordUtil.setRecordPath(basePath);
        }
        recordUtil.startRecord(voiceName);

    }

    private void stopRecord() {
        recordUtil.stopRecord();
    }

    /**
     * Uploads again a row the adapter reports as failed, keeping its original sendId so the reply
     * lands on the same row. Type 4 is sent as the file at its stored path; any other type is sent
     * as text.
     */
    @Override
    public void failedClick(ChatMessageBean item) {
        if (item.getRecordtype().getValue() == 4) {
            File fS = new File(item.getVoiceurl());
            List<File> fileList = new ArrayList<>();
            fileList.add(fS);
            HttpDataManager.getInstance().upLoadVoiceTalk(MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId(), fileList, item.getSendId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<android.os.Message>() {
                        @Override
                        public void call(android.os.Message message) {
                            onUpLoadVoidResult(message);
                        }
                    });

        } else {
            HttpDataManager.getInstance().upLoadTextTalk(MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId(), item.getRecorddata(), item.getSendId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<android.os.Message>() {
                        @Override
                        public void call(android.os.Message message) {

                            onUpLoadTextResult(message);
                        }
                    });

        }
        // Setting 2 after subscribing is still in time. The reply is delivered through the main
        // thread, so it cannot run before this method returns.
        mAdapter.setStatusId(item.getSendId(), 2);
    }

    /**
     * Asks for the device's current track and, when it has an icon, loads that icon cropped to a
     * circle into the player image. Nothing is requested when Utils.isCanNetDevice(false) returns
     * false.
     */
    public void mCurrPlayMusic() {
        if (Utils.isCanNetDevice(false)) {
            HttpDataManager.getInstance().currPlayMusic(MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<android.os.Message>() {
                        @Override
                        public void call(android.os.Message message) {
                            ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(BabyTellMeActivity.this, message);
                            if (resultItem.getStatusCode() == 0) {
                                if (!TextUtils.isEmpty(resultItem.getData())) {
                                    CurrMusicResult item = JSON.parseObject(resultItem.getData(), CurrMusicResult.class);
                                    if (item != null) {
                                        if (item.getTracks() != null && item.getTracks().size() > 0) {
                                            if (!TextUtils.isEmpty(((BabyPlayDateItem) item.getTracks().get(0)).getTrackIcon())) {
                                                // Spaces are escaped as %20 so the icon address
                                                // loads as a URL.
                                                String uri = ((BabyPlayDateItem) item.getTracks().get(0)).getTrackIcon().replace(" ", "%20");
                                                // The same drawable is shown while the icon loads
                                                // and when loading fails.
                                                RequestOptions options = new RequestOptions().fitCenter().placeholder(R.drawable.bar_bfq_selector).error(R.drawable.bar_bfq_selector);
                                                RequestOptions requestOptions = options.transform(new GlideCircleTransform());
                                                // The request is tied to the application object, so
                                                // Glide does not cancel it with this activity's
                                                // lifecycle.
                                                Glide.with(MainApplication.getInstance()).load(uri).apply(requestOptions).into(simpleDraweeView);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
        }

    }
}
