/*
 * Hosts a DeviceCenterFragment inside device_center_container, below a title bar whose left button
 * closes the screen. initData sets up the status bar and title bar. It then reuses a fragment
 * already present in the container, as after a restore, or adds a new one.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.BindView;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.fragment.DeviceCenterFragment;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

public class DeviceCenterActivity extends BaseActivity {
    @BindView(R.id.device_center_titleBar) SimpleTitleBar titleBar;
    Fragment deviceCenterFragment;

    @Override
    public int initContentView() {
        return R.layout.activity_device_center;
    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onRightClick(View view) {

    }

    @Override
    public void initData() {
        setTranslucentStatus(R.id.device_center_layout);
        titleBar.setOnItemClickListener(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Checking the container first avoids adding a second fragment when the activity is
        // recreated with its fragments restored.
        deviceCenterFragment = fragmentManager.findFragmentById(R.id.device_center_container);
        if (deviceCenterFragment == null) {
            deviceCenterFragment = new DeviceCenterFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The fragment is added into device_center_container when none is there yet.
            transaction.add(R.id.device_center_container, deviceCenterFragment);
            transaction.commit();
        }
    }
}
