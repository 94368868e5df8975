package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.fragment.BindDeviceQRCodeFragment;
import com.gallazo.bbtzhuangyuanmao.fragment.BindDeviceScanFragment;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

/**
 * 扫码绑定设备
 * First the guide page (BindDeviceScanFragment), its next button opens the code page
 * (BindDeviceQRCodeFragment), which binds the device and closes this screen. Back on the code page
 * returns to the guide.
 */
public class BindDeviceByQRScanActivity extends BaseActivity implements BindDeviceScanFragment.IBindCallBack {

    @BindView(R.id.qr_scan_titleBar)
    SimpleTitleBar titleBar;

    private Fragment currentFragment = null;
    Fragment scanFragment;//扫码说明
    Fragment qrCodeFragment;//输入设备码

    @Override
    public int initContentView() {
        return R.layout.activity_bind_device_by_qrscan;
    }

    @Override
    public void initData() {
        titleBar.setOnItemClickListener(this);
        scanFragment = BindDeviceScanFragment.newInstance(this);
        changePage(scanFragment);
    }

    @Override
    public void clickNext() {
        if (qrCodeFragment == null) {
            qrCodeFragment = new BindDeviceQRCodeFragment();
        }
        changePage(qrCodeFragment);
    }

    private void changePage(Fragment fragment) {
        if (currentFragment != fragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(R.id.qr_scan_container, fragment);
            }
            transaction.commit();
            currentFragment = fragment;
        }
    }

    @Override
    public void onLeftClick(View view) {
        if (currentFragment == qrCodeFragment) {
            changePage(scanFragment);
        } else {
            finish();
        }
    }

    @Override
    public void onRightClick(View view) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onLeftClick(titleBar);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
