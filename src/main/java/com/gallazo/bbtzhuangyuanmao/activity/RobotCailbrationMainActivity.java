/*
 * Fullscreen calibration menu: the back button closes it, and two buttons open
 * RobotCailbrationActivity and RobotCailbrationXunxianActivity, with clicks arriving through the
 * @OnClick bindings.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.OnClick;

import com.gallazo.bbtzhuangyuanmao.R;

public class RobotCailbrationMainActivity extends BaseActivity {
    @Override
    public int initContentView() {
        // Android requires requestWindowFeature before the content view is set, so this must run
        // before the returned layout is installed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_robot_calibration_main;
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
    @OnClick(R.id.btn_zhixian)
    void clickZhixian() {
        startActivity(new Intent(this, RobotCailbrationActivity.class));
    }
    @OnClick(R.id.btn_xunxian)
    void clickXunxian() {
        startActivity(new Intent(this, RobotCailbrationXunxianActivity.class));
    }
}
