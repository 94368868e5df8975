/*
 * Runs a full-screen line-patrol session that drives a robot over BLE and plays a sequence of
 * story audio clips. initData registers a notification callback, sends start-up commands, plays
 * the first clip, maps each joystick direction to M200 commands and starts a 500 ms handler loop
 * that sends M226. Notifications of the form "CL:n" move the story forward only when station n is
 * the expected next one. Each accepted station sends M221 n and M200 0 0 and plays the next clip.
 * The bPlaying flag, set while a clip plays and cleared when it completes, blocks both joystick
 * commands and the M226 poll. After the last station, the end of its clip closes the activity, and
 * onDestroy stops the loop and frees the player.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.ble.BleManager;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.widget.RockerView;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;

import java.util.UUID;

public class RobotLinePatrolActivity extends BaseActivity {

    @BindView(R.id.robot_control_rockerView)
    RockerView controlRockerView;
    /**
     * True from the start of a clip until its completion listener runs. While it is true, joystick
     * input is dropped and the poll loop sends nothing.
     */
    boolean bPlaying;

    private MediaPlayer mPlayer;

    /**
     * The station number that will be accepted next. It starts at 3 and becomes 0 once the last
     * station is reached, which the completion listener uses as the signal to finish.
     */
    int storyIndex = 3;
    /**
     * Keeps message 809 rescheduling itself. onDestroy clears it together with removing any
     * pending message.
     */
    boolean bHave = false;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 809 reschedules itself every 500 ms for as long as bHave is true. It
                // sends M226 only when no clip is playing.
                case 809:
                    if (bHave) {
                        if (!bPlaying) {
                            BleManager.getInstance().parseCmd("M226");
                        }
                        // The loop is rescheduled during playback as well, so polling resumes
                        // within 500 ms of a clip ending.
                        mHandler.sendEmptyMessageDelayed(809, 500);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public int initContentView() {
        // requestWindowFeature only takes effect before content is added, so these window calls
        // have to stay ahead of the layout being set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        return R.layout.activity_robot_line_patrol;
    }

    @Override
    public void initData() {
        // Station notifications arrive through mNotifyRsp, and the story cannot advance without
        // them.
        BleManager.getInstance().notify(mNotifyRsp);
        BleManager.getInstance().parseCmd("M228 0");
        BleManager.getInstance().parseCmd("M200 0 0");

        // bPlaying is set before the intro clip starts, so the joystick is disabled and mNotifyRsp
        // will not release this player while it plays.
        bPlaying = true;
        mPlayer = MediaPlayer.create(MainApplication.getInstance(), R.raw.robot_story_1);
        mPlayer.setOnCompletionListener(completionListener);
        mPlayer.start();

        controlRockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE);
        controlRockerView.setOnShakeListener(RockerView.DirectionMode.DIRECTION_4_ROTATE_45, new RockerView.OnShakeListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void direction(RockerView.Direction direction) {
                // Joystick directions are ignored while any story clip is playing.
                if (bPlaying) {
                    return;
                }
                if (direction == RockerView.Direction.DIRECTION_CENTER) {
                    ELog.w("当前方向：中心");
                    BleManager.getInstance().parseCmd("M200 0 0");
                } else if (direction == RockerView.Direction.DIRECTION_DOWN) {
                    ELog.w("当前方向：下");
                    BleManager.getInstance().parseCmd("M200 0 -150");
                } else if (direction == RockerView.Direction.DIRECTION_LEFT) {
                    ELog.w("当前方向：左");
                    // A left turn sends -100 to 1 and 100 to 2. A right turn sends the same two
                    // values with the channels swapped.
                    BleManager.getInstance().parseCmd("M200 1 -100");
                    BleManager.getInstance().parseCmd("M200 2 100");
                } else if (direction == RockerView.Direction.DIRECTION_UP) {
                    ELog.w("当前方向：上");
                    BleManager.getInstance().parseCmd("M200 0 150");
                } else if (direction == RockerView.Direction.DIRECTION_RIGHT) {
                    ELog.w("当前方向：右");
                    BleManager.getInstance().parseCmd("M200 2 -100");
                    BleManager.getInstance().parseCmd("M200 1 100");
                } else if (direction == RockerView.Direction.DIRECTION_DOWN_LEFT) {
                    ELog.w("当前方向：左下");
                    // The diagonals pair 150 with 80 across channels 1 and 2. Down-left is 1:-150
                    // and 2:-80, down-right swaps them, and the up variants use positive values
                    // with the same swap.
                    BleManager.getInstance().parseCmd("M200 1 -150");
                    BleManager.getInstance().parseCmd("M200 2 -80");
                } else if (direction == RockerView.Direction.DIRECTION_DOWN_RIGHT) {
                    ELog.w("当前方向：右下");
                    BleManager.getInstance().parseCmd("M200 1 -80");
                    BleManager.getInstance().parseCmd("M200 2 -150");
                } else if (direction == RockerView.Direction.DIRECTION_UP_LEFT) {
                    ELog.w("当前方向：左上");
                    BleManager.getInstance().parseCmd("M200 1 80");
                    BleManager.getInstance().parseCmd("M200 2 150");
                } else if (direction == RockerView.Direction.DIRECTION_UP_RIGHT) {
                    ELog.w("当前方向：右上");
                    BleManager.getInstance().parseCmd("M200 1 150");
                    BleManager.getInstance().parseCmd("M200 2 80");
                }

            }

            @Override
            public void onFinish() {
            }
        });

        // Set before the first 809 message is posted, because the handler only sends M226 and
        // reschedules while this is true.
        bHave = true;
        mHandler.sendEmptyMessageDelayed(809, 500);
    }

    @OnClick(R.id.robot_back)
    void clickBack() {
        finish();
    }

    @Override
    public void onLeftClick(View v) {
    }

    @Override
    public void onRightClick(View v) {
    }

    private final BleNotifyResponse mNotifyRsp = new BleNotifyResponse() {
        @Override
        public void onNotify(UUID service, UUID character, byte[] value) {
            String hexValue = Utils.byteToHextoString(value);
            ELog.e("===>>>", "value =" + hexValue);

            // Until BleManager has a read characteristic, every notification is ignored after it
            // has been logged.
            if (BleManager.getInstance().getRead() == null) {
                return;
            }

            // Only notifications from the read service and characteristic are treated as station
            // reports.
            if (service.equals(BleManager.getInstance().getRead().service)
                    && character.equals(BleManager.getInstance().getRead().uuid)) {
                ELog.e("onNotify:" + hexValue);
                // Only a player whose clip has already finished is released here. A player that is
                // still playing is left alone.
                if (mPlayer != null && !bPlaying) {
                    mPlayer.release();
                    mPlayer = null;
                }
                // Each station advances the story only when reached in the expected order: 3, 1, 4, 2, 6
                if (!TextUtils.isEmpty(hexValue) && hexValue.startsWith("CL")) {
                    // For "CL:3", str_1[1] is "3", and that value picks the case below.
                    String[] str_1 = hexValue.split(":");
                    // The order traces as 3→1→4→2→6. "CL:3" while storyIndex is 3 plays story_2
                    // and sets the index to 1, "CL:1" plays story_3 and sets 4, "CL:4" plays
                    // story_4 and sets 2, "CL:2" plays story_5 and sets 6, and "CL:6" plays
                    // story_6 and sets 0. A station that arrives out of turn, or a label with no
                    // case, changes nothing.
                    switch (str_1[1]) {
                        case "1":
                            if (storyIndex == 1) {
                                BleManager.getInstance().parseCmd("M221 1");
                                BleManager.getInstance().parseCmd("M200 0 0");
                                storyIndex = 4;
                                bPlaying = true;
                                mPlayer = MediaPlayer.create(MainApplication.getInstance(), R.raw.robot_story_3);
                                mPlayer.setOnCompletionListener(completionListener);
                                mPlayer.start();
                            }
                            break;
                        case "2":
                            if (storyIndex == 2) {
                                BleManager.getInstance().parseCmd("M221 2");
                                BleManager.getInstance().parseCmd("M200 0 0");
                                storyIndex = 6;
                                bPlaying = true;
                                mPlayer = MediaPlayer.create(MainApplication.getInstance(), R.raw.robot_story_5);
                                mPlayer.setOnCompletionListener(completionListener);
                                mPlayer.start();
                            }
                            break;
                        case "3":
                            if (storyIndex == 3) {
                                BleManager.getInstance().parseCmd("M221 3");
                                BleManager.getInstance().parseCmd("M200 0 0");
                                storyIndex = 1;
                                bPlaying = true;
                                mPlayer = MediaPlayer.create(MainApplication.getInstance(), R.raw.robot_story_2);
                                mPlayer.setOnCompletionListener(completionListener);
                                mPlayer.start();
                            }
                            break;
                        case "4":
                            if (storyIndex == 4) {
                                BleManager.getInstance().parseCmd("M221 4");
                                BleManager.getInstance().parseCmd("M200 0 0");
                                storyIndex = 2;
                                bPlaying = true;
                                mPlayer = MediaPlayer.create(MainApplication.getInstance(), R.raw.robot_story_4);
                                mPlayer.setOnCompletionListener(completionListener);
                                mPlayer.start();
                            }
                            break;
                        case "6":
                            if (storyIndex == 6) {
                                BleManager.getInstance().parseCmd("M221 6");
                                BleManager.getInstance().parseCmd("M200 0 0");
                                // No case matches 0, so every later station is ignored and the
                                // completion listener finishes the activity when story_6 ends.
                                storyIndex = 0;
                                bPlaying = true;
                                mPlayer = MediaPlayer.create(MainApplication.getInstance(), R.raw.robot_story_6);
                                mPlayer.setOnCompletionListener(completionListener);
                                mPlayer.start();
                            }
                            break;
                    }
                }
            }
        }

        @Override
        public void onResponse(int code) {
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending 809 messages are removed and bHave is cleared before mHandler is nulled. This
        // keeps handleMessage from running again and reaching the null handler.
        mHandler.removeMessages(809);
        bHave = false;
        mHandler = null;
        // stop runs inside the try because MediaPlayer.stop throws IllegalStateException when the
        // player is in a state that cannot be stopped. In that case the exception is only printed.
        try {
            if (mPlayer != null) {
                mPlayer.stop();
                mPlayer.release();
            }
            mPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Clearing bPlaying turns the joystick and the M226 poll back on until the next
            // station starts another clip.
            bPlaying = false;
            if (storyIndex == 0) {
                finish();
            }
        }
    };
}
