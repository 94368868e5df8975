/*
 * Fullscreen screen with two actions: back closes it, and the jiaozhun button passes the command
 * string "M231" to parseCmd on the BleManager singleton.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.OnClick;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.ble.BleManager;

public class RobotCailbrationXunxianActivity extends BaseActivity {
    @Override
    public int initContentView() {
        // The title bar has to be removed before the layout returned by this method is set,
        // because Android rejects requestWindowFeature after that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_robot_calibration_xunxian;
    }

    @Override
    public void initData() {

    }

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
    @OnClick(R.id.btn_jiaozhun)
    void clickJiaozhun() {
        BleManager.getInstance().parseCmd("M231");
    }
}
