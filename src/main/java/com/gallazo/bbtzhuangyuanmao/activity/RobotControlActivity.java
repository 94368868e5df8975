/*
 * Robot control screen. A joystick sends a command per direction, a circular pan selects one of
 * eight colour indices, and three face buttons select an expression; every action goes out as a
 * text command through BleManager.getInstance().parseCmd. selectColorIndex and selectEmjoIndex are
 * shared state: sendColorToDevice and the face clicks update them and then call setEmojiRes, which
 * redraws all three faces from both values. isClose records whether the pan and faces are hidden
 * and is toggled by the colour button. initData registers listeners on the bound RockerViews, so
 * it depends on binding having happened first.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.ble.BleManager;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.gallazo.bbtzhuangyuanmao.widget.RockerView;

public class RobotControlActivity extends BaseActivity {

    @BindView(R.id.robot_control_rockerView)
    RockerView controlRockerView;

    @BindView(R.id.robot_control_color_btn)
    ImageView controlColor;

    @BindView(R.id.robot_control_color_pan)
    RockerView colorRockerView;

    @BindView(R.id.robot_emoji_1)
    ImageView emoji1;

    @BindView(R.id.robot_emoji_2)
    ImageView emoji2;

    @BindView(R.id.robot_emoji_3)
    ImageView emoji3;


    /**
     * False while the pan and faces are showing; the first tap on the colour button hides them.
     */
    boolean isClose = false;
    /**
     * Starts at 6, so faces drawn before the pan is ever moved use the case-6 drawables.
     */
    int selectColorIndex = 6;
    /**
     * 0, 1 or 2 for the first, second or third face; setEmojiRes treats any other value like 2.
     */
    int selectEmjoIndex = 0;
    @Override
    public int initContentView() {
        // requestWindowFeature must come before the content view is set, so it runs here before
        // the returned layout is used.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_robot_control;
    }

    @Override
    public void initData() {
        // Sent once on entry, before the joystick and pan listeners are registered.
        BleManager.getInstance().parseCmd("M228 0");
       controlRockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE);
        controlRockerView.setOnShakeListener(RockerView.DirectionMode.DIRECTION_4_ROTATE_45, new RockerView.OnShakeListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void direction(RockerView.Direction direction) {
                // The centre position sends zero in both numeric fields, which is the same string
                // clickStyle sends before leaving the screen.
                if (direction == RockerView.Direction.DIRECTION_CENTER) {
                    ELog.w("当前方向：中心");
                    BleManager.getInstance().parseCmd("M200 0 0");
                } else if (direction == RockerView.Direction.DIRECTION_DOWN) {
                    ELog.w("当前方向：下");
                    BleManager.getInstance().parseCmd("M200 0 -150");
                } else if (direction == RockerView.Direction.DIRECTION_LEFT) {
                    ELog.w("当前方向：左");
                    // Left and right each send two commands, using 1 and 2 in the second field
                    // with opposite signs. Left sends "M200 1 -100" then "M200 2 100"; right sends
                    // "M200 2 -100" then "M200 1 100".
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
                } else if (direction == RockerView.Direction.DIRECTION_DOWN_RIGHT) {
                    ELog.w("当前方向：右下");
                } else if (direction == RockerView.Direction.DIRECTION_UP_LEFT) {
                    ELog.w("当前方向：左上");
                } else if (direction == RockerView.Direction.DIRECTION_UP_RIGHT) {
                    ELog.w("当前方向：右上");
                }
            }

            @Override
            public void onFinish() {
            }
        });
        colorRockerView.setOnAngleChangeListener( new RockerView.OnAngleChangeListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void angle(double angle) {
                ELog.w("当前角度：" + angle);
                // The angle is split into 45-degree bands starting at 15: [15,60) gives 0,
                // [60,105) gives 1, and so on up to [285,330), which gives 6. Anything below 15 or
                // from 330 up falls to the else and gives 7, so that band wraps around zero. For
                // example, 200.0 lies in [195,240) and sends index 4.
                if (angle >= 15.0 && angle < 60.0) {
                    sendColorToDevice(0);
                } else if (angle >= 60.0 && angle < 105.0) {
                    sendColorToDevice(1);
                } else if (angle >= 105.0 && angle < 150.0) {
                    sendColorToDevice(2);
                } else if (angle >= 150.0 && angle < 195.0) {
                    sendColorToDevice(3);
                } else if (angle >= 195.0 && angle < 240.0) {
                    sendColorToDevice(4);
                } else if (angle >= 240.0 && angle < 285.0) {
                    sendColorToDevice(5);
                } else if (angle >= 285.0 && angle < 330.0) {
                    sendColorToDevice(6);
                } else {
                    sendColorToDevice(7);
                }
            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * These are empty overrides of the BaseActivity hooks, so left and right clicks do nothing on
     * this screen.
     */
    @Override
    public void onLeftClick(View v) {

    }

    @Override
    public void onRightClick(View v) {

    }

    @OnClick(R.id.robot_back)
    void clickBack() {
        finish();
    }


    @Override
    protected void onDestroy() {
        // Only calls super; no command is sent and no listener is removed when the screen closes.
        super.onDestroy();
    }

    @OnClick(R.id.robot_control_color_btn)
    void clickColorBtn() {
        // When isClose is false, the pan and faces are hidden and "M221 0" is sent. Otherwise they
        // are shown and "M200 0" then "M221 2" are sent. The flag flips at the end either way.
        if (!isClose) {
            //关
            colorRockerView.setVisibility(View.GONE);
            controlColor.setImageResource(R.drawable.btn_led_9_on);
            //关闭表头候选显示
            emoji1.setVisibility(View.INVISIBLE);
            emoji2.setVisibility(View.INVISIBLE);
            emoji3.setVisibility(View.INVISIBLE);
            BleManager.getInstance().parseCmd("M221 0");
        } else {
            //开
            controlColor.setImageResource(R.drawable.bg_00);
            colorRockerView.setVisibility(View.VISIBLE);
            //显示表头候选
            emoji1.setVisibility(View.VISIBLE);
            emoji2.setVisibility(View.VISIBLE);
            emoji3.setVisibility(View.VISIBLE);
            // Showing the pan again leaves selectColorIndex unchanged, so the faces keep the tint
            // of the last colour picked on the pan.
            BleManager.getInstance().parseCmd("M200 0");
            BleManager.getInstance().parseCmd("M221 2");
        }
        isClose = !isClose;
    }

    /**
     * Records index as the current colour, sends the matching "M221 n" string, then redraws the
     * faces. The mapping is not in order: 0 sends 5, 1 sends 8, 6 sends 1 and 7 sends 4. An index
     * outside 0 to 7 sends nothing but is still stored, and setEmojiRes then leaves all three
     * faces plain.
     */
    void sendColorToDevice(int index) {
        selectColorIndex = index; //当前选择的颜色
        switch (index) {
        case 0:
            BleManager.getInstance().parseCmd("M221 5");
            break;
        case 1:
            BleManager.getInstance().parseCmd("M221 8");

            break;
        case 2:
            BleManager.getInstance().parseCmd("M221 6");
            break;
        case 3:
            BleManager.getInstance().parseCmd("M221 7");
            break;
        case 4:
            BleManager.getInstance().parseCmd("M221 3");
            break;
        case 5:
            BleManager.getInstance().parseCmd("M221 2");
            break;
        case 6:
            BleManager.getInstance().parseCmd("M221 1");
            break;
        case 7:
            BleManager.getInstance().parseCmd("M221 4");
            break;
        }
        setEmojiRes();
    }
    /**
     * Resets all three faces to their _nor images, then gives only the selected face the drawable
     * for the current colour, so exactly one face is highlighted whenever selectColorIndex is 0 to
     * 7. For example, selectColorIndex 2 with selectEmjoIndex 1 leaves emoji1 and emoji3 plain and
     * sets emoji2 to face_oh_b.
     */
    void setEmojiRes() {
        //显示表头候选
        emoji1.setImageResource(R.drawable.face_hp_nor);
        emoji2.setImageResource(R.drawable.face_oh_nor);
        emoji3.setImageResource(R.drawable.face_un_nor);
        switch (selectColorIndex) {
            case 0:
                if (selectEmjoIndex == 0) {
                    emoji1.setImageResource(R.drawable.face_hp_c);
                } else if (selectEmjoIndex == 1) {
                    emoji2.setImageResource(R.drawable.face_oh_c);
                } else {
                    emoji3.setImageResource(R.drawable.face_un_c);
                }

                break;
            case 1:
                //白色
                if (selectEmjoIndex == 0) {
                    emoji1.setImageResource(R.drawable.face_hp_w);
                } else if (selectEmjoIndex == 1) {
                    emoji2.setImageResource(R.drawable.face_oh_w);
                } else {
                    emoji3.setImageResource(R.drawable.face_un_w);
                }
                break;
            case 2:
                //蓝色
                if (selectEmjoIndex == 0) {
                    emoji1.setImageResource(R.drawable.face_hp_b);
                } else if (selectEmjoIndex == 1) {
                    emoji2.setImageResource(R.drawable.face_oh_b);
                } else {
                    emoji3.setImageResource(R.drawable.face_un_b);
                }
                break;
            case 3:
                //紫色
                if (selectEmjoIndex == 0) {
                    emoji1.setImageResource(R.drawable.face_hp_p);
                } else if (selectEmjoIndex == 1) {
                    emoji2.setImageResource(R.drawable.face_oh_p);
                } else {
                    emoji3.setImageResource(R.drawable.face_un_p);
                }
                break;
            case 4:
                //黄色
                if (selectEmjoIndex == 0) {
                    emoji1.setImageResource(R.drawable.face_hp_y);
                } else if (selectEmjoIndex == 1) {
                    emoji2.setImageResource(R.drawable.face_oh_y);
                } else {
                    emoji3.setImageResource(R.drawable.face_un_y);
                }
                break;
            case 5:
                //橙色
                if (selectEmjoIndex == 0) {
                    emoji1.setImageResource(R.drawable.face_hp_o);
                } else if (selectEmjoIndex == 1) {
                    emoji2.setImageResource(R.drawable.face_oh_o);
                } else {
                    emoji3.setImageResource(R.drawable.face_un_o);
                }
                break;
            case 6:
                //红色
                if (selectEmjoIndex == 0) {
                    emoji1.setImageResource(R.drawable.face_hp_r);
                } else if (selectEmjoIndex == 1) {
                    emoji2.setImageResource(R.drawable.face_oh_r);
                } else {
                    emoji3.setImageResource(R.drawable.face_un_r);
                }
                break;
            case 7:
                if (selectEmjoIndex == 0) {
                    emoji1.setImageResource(R.drawable.face_hp_g);
                } else if (selectEmjoIndex == 1) {
                    emoji2.setImageResource(R.drawable.face_oh_g);
                } else {
                    emoji3.setImageResource(R.drawable.face_un_g);
                }
                break;
        }

    }
    /**
     * Each face click stores its index, redraws the faces, then sends "M220 n". The numbers do not
     * follow the index order: the first face sends 1 and the second sends 0.
     */
    @OnClick(R.id.robot_emoji_1)
    void clickHappy() {
        selectEmjoIndex = 0;
        setEmojiRes();
        //发送机器人
        BleManager.getInstance().parseCmd("M220 1");
    }
    @OnClick(R.id.robot_emoji_2)
    void clickOh() {
        selectEmjoIndex = 1;
        setEmojiRes();
        BleManager.getInstance().parseCmd("M220 0");
    }
    @OnClick(R.id.robot_emoji_3)
    void clickCry() {
        selectEmjoIndex = 2;
        setEmojiRes();
        BleManager.getInstance().parseCmd("M220 2");
    }

    @OnClick(R.id.robot_control_color_style)
    void clickStyle() {//跳转巡线
        // Sends the same "M200 0 0" as the joystick's centre position before opening
        // RobotLinePatrolActivity.
        BleManager.getInstance().parseCmd("M200 0 0");
        startActivity(new Intent(this, RobotLinePatrolActivity.class));
    }

}
