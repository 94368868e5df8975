/*
 * Shows a full-screen splash, checks storage permission, and after a two-second delay opens a
 * loading, login or main screen and finishes. initData either schedules that routing at once or
 * first shows a permission dialog, whose buttons open the permissions fragment or route anyway. A
 * bus event with code 17 also schedules routing. onDestroy drops any pending routing and ends the
 * bus subscription.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.dialog.BaseNormalDialog;
import com.gallazo.bbtzhuangyuanmao.fragment.PermissionsFragment;
import com.gallazo.bbtzhuangyuanmao.utils.SharedPrefsUtil;
import com.gallazo.bbtzhuangyuanmao.zj.FileUtil;
import com.jianxi.me.utillibrary.rxbus.RxBus;
import com.jianxi.me.utillibrary.rxbus.RxEvent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import rx.Subscription;
import rx.functions.Action1;

public class WelcomeActivity extends BaseActivity{

    Handler mHandler = new Handler();
    private Subscription rxSubscription;

    @Override
    public int initContentView() {

        // requestWindowFeature only takes effect before a content view is set, which is why it
        // sits here beside the layout id.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        return R.layout.activity_welcome;
    }

    @Override
    public void initData() {
        MobclickAgent.openActivityDurationTrack(false);
        // The login flag is reset to false on each launch of this screen.
        SharedPrefsUtil.putValue(WelcomeActivity.this, "isLogin_flag", false);
        // Below API 23 permissions come with installation, so routing starts directly. From 23 on,
        // a missing storage permission routes at once only when PermissionsFragment.haveAll
        // returns true; otherwise the explanation dialog is shown.
        if(Build.VERSION.SDK_INT >= 23) {
            if(ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                if(PermissionsFragment.haveAll(this, getSupportFragmentManager())) {
                    skip();
                }else {
                    dialogTips();
                }
            }else {
                skip();
            }
        }else {
            skip();
        }

        // Any bus event whose code is 17 schedules routing; the subscription is kept so onDestroy
        // can release it.
        rxSubscription = RxBus.getDefault().toObservableRxEvent()
                .subscribe(new Action1<RxEvent>() {
                    @Override
                    public void call(RxEvent rxEvent) {
                        if (rxEvent.event == 17) {
                            skip();
                        }
                    }
                });
    }

    @Override
    public void onLeftClick(View v) {

    }

    @Override
    public void onRightClick(View v) {

    }

    public void dialogTips() {
        BaseNormalDialog dialog = new BaseNormalDialog(this, R.string.str_premissions_title,
                getString(R.string.str_premissions_content), 0, 0,
                new BaseNormalDialog.NormalDialogListener() {
                    @Override
                    public void onClickSure() {
                        PermissionsFragment.show(getSupportFragmentManager());
                    }

                    @Override
                    public void onCancel() {
                        skip();
                    }
                });
        dialog.showDialog(true);
    }

    /**
     * After 2000 ms: with no user info and the frist_open flag still true (its default when
     * unset), it opens LoadingActivity and clears the flag. With no user info otherwise it opens
     * LoginActivity, and with a user it opens MainAppNewActivity. The activity finishes in every
     * case.
     */
    void skip() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(MainApplication.getInstance().getUserInfo()==null) {
                    if(SharedPrefsUtil.getValue(WelcomeActivity.this, "frist_open", true)) {
                        startActivity(new Intent(WelcomeActivity.this, LoadingActivity.class));
                        SharedPrefsUtil.putValue(WelcomeActivity.this, "frist_open", false);
                    }else {
                        startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                    }
                }else {
                    startActivity(new Intent(WelcomeActivity.this, MainAppNewActivity.class));
                }
                finish();
            }
        }, 2000);
    }

    /**
     * Request code handled in onRequestPermissionsResult; a grant creates the app directory if it
     * is absent.
     */
    final int MY_PERMISSIONS_WRITE_STORAGE_START = 17;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_WRITE_STORAGE_START: {
                // Only the first result is checked, and an empty result array counts as a denial.
                if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED) {
                    File file = FileUtil.getAppDir();
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping all callbacks cancels a pending routing runnable, so a destroyed activity
        // starts no other screen.
        mHandler.removeCallbacksAndMessages(null);
        // rxSubscription is assigned in initData, so this relies on initData having run.
        if (!rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
    }
}
