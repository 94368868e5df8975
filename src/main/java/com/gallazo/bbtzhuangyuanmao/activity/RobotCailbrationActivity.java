/*
 * Runs a calibration screen for a device reached through BleManager. initData registers the notify
 * callback and sends commands, the last one after a one-second delay. The device answers with a DC
 * message that supplies the current value and unlocks the four adjust buttons. Each adjust step
 * sends the new value, sends the same start command clickStart uses, and updates the text and the
 * start icon. bStart mirrors that start/stop state, and onDestroy sends the stop command.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.ble.BleManager;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;

import java.text.DecimalFormat;
import java.util.UUID;

public class RobotCailbrationActivity extends BaseActivity {
    @BindView(R.id.calibration_text)
    TextView cailbrationTv;
    @BindView(R.id.calibration_start)
    ImageView startIv;

    /**
     * True after the start command was last sent, while the start icon shows the stop image.
     */
    boolean bStart;
    /**
     * False until a DC notification arrives; until then the four adjust buttons do nothing.
     */
    boolean bCanCailbration;
    /**
     * Current value, kept between 0.01 and 1.99 by the adjust buttons and replaced by the device's
     * value on each DC notification.
     */
    double calibrationIndex = 1;

    @Override
    public int initContentView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_robot_calibration;
    }

    @Override
    public void initData() {
        // Registering the callback first means replies to these commands reach mNotifyRsp. The
        // Handler posts to the current thread's looper, so the second command follows one second
        // later.
        BleManager.getInstance().notify(mNotifyRsp);
        BleManager.getInstance().parseCmd("M228 0");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BleManager.getInstance().parseCmd("M210");
            }
        }, 1000);
    }

    @OnClick(R.id.robot_back)
    void clickBack() {
        finish();
    }

    @OnClick(R.id.btn_xfmrz)
    void clickReset() {
        if(bStart){
            bStart = false;
            startIv.setImageResource(R.drawable.calibration_start);
        }
        calibrationIndex = 1;
        cailbrationTv.setText("1.0");
        BleManager.getInstance().parseCmd("M209 1");
    }

    @Override
    protected void onDestroy() {
        // Sends the same stop command clickStart uses, before the base class tears down.
        BleManager.getInstance().parseCmd("M200 0 0");
        super.onDestroy();
    }

    @Override
    public void onLeftClick(View v) {

    }

    @Override
    public void onRightClick(View v) {

    }

    @OnClick(R.id.calibration_start)
    void clickStart() {
        if (bStart) {
            startIv.setImageResource(R.drawable.calibration_start);
            BleManager.getInstance().parseCmd("M200 0 0");
        } else {
            BleManager.getInstance().parseCmd("M210");
            startIv.setImageResource(R.drawable.calibration_stop);
            BleManager.getInstance().parseCmd("M200 0 150");
        }
        bStart = !bStart;
    }

    @OnClick(R.id.calibration_left_big)
    void clickLeftBig() {
        if(!bCanCailbration)
            return;
        calibrationIndex -= 0.1;
        if(calibrationIndex < 0)
            calibrationIndex = 0.01;
        BleManager.getInstance().parseCmd("M209 " + doubleToString(calibrationIndex));
        BleManager.getInstance().parseCmd("M200 0 150");
        startIv.setImageResource(R.drawable.calibration_stop);
        bStart = true;
        cailbrationTv.setText(doubleToString(calibrationIndex));
    }

    @OnClick(R.id.calibration_left_small)
    void clickLeftSmall() {
        if(!bCanCailbration)
            return;
        calibrationIndex -= 0.01;
        if(calibrationIndex < 0)
            calibrationIndex = 0.01;
        BleManager.getInstance().parseCmd("M209 " + doubleToString(calibrationIndex));
        BleManager.getInstance().parseCmd("M200 0 150");
        startIv.setImageResource(R.drawable.calibration_stop);
        bStart = true;
        cailbrationTv.setText(doubleToString(calibrationIndex));
    }

    @OnClick(R.id.calibration_right_big)
    void clickRightBig() {
        if(!bCanCailbration)
            return;
        calibrationIndex += 0.1;
        if(calibrationIndex > 1.99)
            calibrationIndex = 1.99;
        BleManager.getInstance().parseCmd("M209 " + doubleToString(calibrationIndex));
        BleManager.getInstance().parseCmd("M200 0 150");
        startIv.setImageResource(R.drawable.calibration_stop);
        bStart = true;
        cailbrationTv.setText(doubleToString(calibrationIndex));
    }

    @OnClick(R.id.calibration_right_small)
    void clickRightSmall() {
        if(!bCanCailbration)
            return;
        calibrationIndex += 0.01;
        if(calibrationIndex > 1.99)
            calibrationIndex = 1.99;
        BleManager.getInstance().parseCmd("M209 " + doubleToString(calibrationIndex));
        BleManager.getInstance().parseCmd("M200 0 150");
        startIv.setImageResource(R.drawable.calibration_stop);
        bStart = true;
        cailbrationTv.setText(doubleToString(calibrationIndex));
    }

    /**
     * DecimalFormat rounds half-even by default, which also hides drift from repeated double
     * steps; for example, 1.1 + 0.1 held as 1.2000000000000002 still prints 1.20.
     */
    public String doubleToString(double num){
        //使用0.00不足位补0，#.##仅保留有效位
        return new DecimalFormat("0.00").format(num);
    }

    /**
     * Ignores notifications not from the read characteristic, and handles nothing while no read
     * characteristic is set.
     */
    private final BleNotifyResponse mNotifyRsp = new BleNotifyResponse() {
        @Override
        public void onNotify(UUID service, UUID character, byte[] value) {
            String values = Utils.byteToHextoString(value);
            ELog.e("value =" + values);
            if (BleManager.getInstance().getRead() != null) {
                if (!service.equals(BleManager.getInstance().getRead().service) ||
                        !character.equals(BleManager.getInstance().getRead().uuid)) {
                    return;
                }

                ELog.e("onNotify:" + values);
                // "DC:<value>" reports the current calibration value
                if(values.startsWith("DC")) {
                    // Enables the adjust buttons and takes the field after the first colon, so
                    // DC:1.05 gives 1.05. The text shows it through string concatenation, so 1.0
                    // appears as 1.0 rather than 1.00.
                    bCanCailbration = true;
                    calibrationIndex = Double.parseDouble(values.split(":")[1]);
                    ELog.w("cail =" + calibrationIndex);
                    cailbrationTv.setText(calibrationIndex + "");
                }
            }
        }

        @Override
        public void onResponse(int code) {

        }
    };

}
