/*
 * Lets the user hold a button to record speech, uploads the recording, and acts on the server's
 * reply by forwarding device commands over BleManager or starting playback. A press starts
 * AudioUtil recording and an indicator animation. Release stops recording and, if the press lasted
 * at least one second, converts and uploads the file named after the press start time. The reply
 * arrives on the main thread through Rx and is handled by onUpLoadVoidResult. audioUtil, voiceName
 * and startVoiceT are shared by the touch handler, sendVoice and the permission callback, so the
 * down event sets the values the up event relies on.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnTouch;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.ble.BleManager;
import com.gallazo.bbtzhuangyuanmao.model.BabyPlayDateItem;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.model.RobotVolumeBean;
import com.gallazo.bbtzhuangyuanmao.service.MusicService;
import com.gallazo.bbtzhuangyuanmao.utils.AudioUtil;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RobotVolumeActivity extends BaseActivity {

    @BindView(R.id.robot_volume_titleBar)
    SimpleTitleBar titleBar;
    @BindView(R.id.robot_volume_iv)
    ImageView mBtnRcd;
    @BindView(R.id.robot_rcd_iv)
    ImageView ivRcChat;//图片动画
    /**
     * Set in initData when recording is already allowed; otherwise it is set in the permission
     * callback or lazily in start().
     */
    AudioUtil audioUtil;
    /**
     * Wall-clock milliseconds at press and at release; their difference decides whether the
     * recording is sent.
     */
    private long startVoiceT, endVoiceT;
    /**
     * File name for the current press, built from startVoiceT, for example 1500000000000.wav;
     * sendVoice reads it for conversion and upload.
     */
    private String voiceName;
    private AnimationDrawable animationDrawable;
    /**
     * Request codes that onRequestPermissionsResult uses to tell the two permission requests
     * apart.
     */
    private final int MY_PERMISSIONS_RECORD_AUDIO = 0x1122;
    private final int MY_PERMISSIONS_RECORD_AUDIO_START = 0x1123;

    @Override
    public int initContentView() {
        return R.layout.activity_robot_volume;
    }

    @Override
    public void initData() {
        // Below Android M, permissions are granted at install time, so the else branch sets up
        // recording directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(RobotVolumeActivity.this,
                    Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(RobotVolumeActivity.this,
                        new String[]{Manifest.permission.RECORD_AUDIO}, MY_PERMISSIONS_RECORD_AUDIO_START);
            } else {
                audioUtil = AudioUtil.getInstance();
                audioUtil.stopRecord();
                // Schedules the one-off message that mHandler handles after one second, which
                // starts and at once stops a recording.
                mHandler.sendEmptyMessageDelayed(123, 1000);
            }
        } else {
            audioUtil = AudioUtil.getInstance();
            audioUtil.stopRecord();
            mHandler.sendEmptyMessageDelayed(123, 1000);
        }
        setTranslucentStatus(R.id.robot_volume_layout);
        titleBar.setOnItemClickListener(this);
        // Sends a fixed command string through BleManager when the screen is set up.
        BleManager.getInstance().parseCmd("M228 0");

        // The title is replaced only when the caller passed a non-empty name; otherwise the
        // layout's title stays.
        String deviceModuleName = getIntent().getStringExtra("deviceModuleName");
        if (!TextUtils.isEmpty(deviceModuleName)) {
            titleBar.setCenterTv(deviceModuleName);
        }
    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onRightClick(View view) {
    }

    @OnTouch(R.id.robot_volume_iv)
    boolean touchVolume(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(RobotVolumeActivity.this,
                            Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        Utils.customShowToast("请先设置权限");
                        return false;
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(RobotVolumeActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        Utils.customShowToast("请先设置权限");
                        return false;
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(RobotVolumeActivity.this,
                            Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        //权限还没有授予，需要在这里写申请权限的代码
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.RECORD_AUDIO}, MY_PERMISSIONS_RECORD_AUDIO);
                        break;
                    }
                }
                // Shows the pressed image and starts the indicator animation. The indicator's
                // background must be an AnimationDrawable or the cast fails.
                mBtnRcd.setImageResource(R.drawable.mc_pre_z);
                ivRcChat.setVisibility(View.VISIBLE);
                animationDrawable = (AnimationDrawable) ivRcChat.getBackground();
                animationDrawable.start();
                // The press start time both names the file and is the baseline for the length
                // check on release.
                startVoiceT = System.currentTimeMillis();
                voiceName = startVoiceT + ".wav";
                start();
                break;
            case MotionEvent.ACTION_UP:
                mBtnRcd.setImageResource(R.drawable.mc_nor_z);
                ivRcChat.setVisibility(View.GONE);
                stop();
                endVoiceT = System.currentTimeMillis();
                // Integer division truncates, so a 900 ms press gives 0 and returns without
                // sending, while a 1500 ms press gives 1 and is uploaded. Recording has already
                // been stopped in either case.
                int time = (int) ((endVoiceT - startVoiceT) / 1000);
                if (time < 1) {
                    return false;
                }
                sendVoice();
                break;
            // A cancelled gesture stops recording and hides the indicator but never uploads.
            case MotionEvent.ACTION_CANCEL:
                mBtnRcd.setImageResource(R.drawable.mc_nor_z);
                ivRcChat.setVisibility(View.GONE);
                stop();
                break;
        }
        return true;
    }

    /**
     * Gets AudioUtil here when initData left it unset because permission was still pending, then
     * calls startRecord and recordData in that order.
     */
    private void start() {
        if (audioUtil == null) {
            audioUtil = AudioUtil.getInstance();
        }
        audioUtil.startRecord();
        audioUtil.recordData();
    }

    private void stop() {
        audioUtil.stopRecord();
    }


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 123) {
                start();
                stop();
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A denied microphone request hides the indicator and shows the failure text. A granted
        // start-up request only gets AudioUtil and stops any recording.
        if (requestCode == MY_PERMISSIONS_RECORD_AUDIO) {
            // 这里对相应的权限请求结果进行处理
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Utils.customShowToast(RobotVolumeActivity.this.getString(R.string.str_getpermissions_failed));
                ivRcChat.setVisibility(View.GONE);
            }
        }else if(requestCode==MY_PERMISSIONS_RECORD_AUDIO_START){
            // 这里对相应的权限请求结果进行处理
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                audioUtil = AudioUtil.getInstance();
                audioUtil.stopRecord();
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 录音结束，发送录音文件
     */
    private void sendVoice() {
// 创建要转化wav文件所在的路径
        File rcFile = new File(android.os.Environment.getExternalStorageDirectory() + "/YJ263/",
                voiceName);
        // The indicator is hidden before conversion. On Android M and later, conversion runs only
        // when microphone permission is held, while the upload below runs either way.
        ivRcChat.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                //权限已申请
                audioUtil.stopRecord();
                audioUtil.convertWaveFile(voiceName);
            }
        } else {
            audioUtil.stopRecord();
            audioUtil.convertWaveFile(voiceName);
        }


        // The upload takes a list; here it always holds the single file for this press, under
        // external storage in /YJ263/.
        List<File> voicefiles = new ArrayList<>();
        voicefiles.add(rcFile);

        // Uploads for the current user's device id. The request runs on the io scheduler and the
        // reply is delivered on the main thread, so onUpLoadVoidResult can show toasts and start
        // playback.
        HttpDataManager.getInstance().convertVoicetoMessage(MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId(), voicefiles).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        onUpLoadVoidResult(message);
                    }
                });
    }

    // 处理请求录制上传后返回的数据
    private void onUpLoadVoidResult(Message Jsondata) {
        // deCodeResult turns the raw Message into a ResultItem; only status code 0 goes on to
        // parse the data payload.
        ResultItem upLoadVoidResultItem = HttpDataManager.getInstance().deCodeResult(this, Jsondata);
        if (upLoadVoidResultItem.getStatusCode() == 0) {
            RobotVolumeBean robotVolumeBean = JSON.parseObject(upLoadVoidResultItem.getData(), RobotVolumeBean.class);
            if (robotVolumeBean != null) {
                // dataStatusCode selects the action. Code 1 forwards each control string to
                // BleManager in list order, codes 2 and 3 play the first track when it has a URL,
                // and any other value shows a toast.
                if (robotVolumeBean.getDataStatusCode()==1) {
                    List<String> controldata = robotVolumeBean.getControldata();
                    for (String str : controldata) {
                        BleManager.getInstance().parseCmd(str);
                    }
                } else if(robotVolumeBean.getDataStatusCode()==2){
                    List<BabyPlayDateItem> qAlbumDataTrackList = robotVolumeBean.getQAlbumDataTrackList();
                    if (qAlbumDataTrackList!=null&&qAlbumDataTrackList.size()>0&&!TextUtils.isEmpty(qAlbumDataTrackList.get(0).getPlayUrl())){
                        // Stops the current track before playing the first one, then stores the
                        // whole list and the first track id in MainApplication, which code 3 does
                        // not do.
                        MusicService.instance().stop();
                        MusicService.instance().play(qAlbumDataTrackList.get(0).getPlayUrl(), qAlbumDataTrackList.get(0).getTrackName());
                        MainApplication.getInstance().robotMusics = (ArrayList<BabyPlayDateItem>) qAlbumDataTrackList;
                        MainApplication.getInstance().robotTrackIds=qAlbumDataTrackList.get(0).getTrackId();
                    }
                }else if(robotVolumeBean.getDataStatusCode()==3){
                    List<BabyPlayDateItem> qAlbumDataTrackList = robotVolumeBean.getQAlbumDataTrackList();
                    if (qAlbumDataTrackList!=null&&qAlbumDataTrackList.size()>0&&!TextUtils.isEmpty(qAlbumDataTrackList.get(0).getPlayUrl())){
                        MusicService.instance().stop();
                        MusicService.instance().play(qAlbumDataTrackList.get(0).getPlayUrl(), qAlbumDataTrackList.get(0).getTrackName());
                    }
                }else {
                    // Shown for any dataStatusCode other than 1, 2 or 3.
                    Utils.customShowToast("没有听清你说的是什么");
                }
            }
        }
    }
}
