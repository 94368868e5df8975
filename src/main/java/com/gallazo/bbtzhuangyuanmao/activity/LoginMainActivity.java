/*
 * Shows the login-main layout with two buttons that open LoginActivity or RegisterActivity; a
 * first Back press exits the app through MainApplication.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import butterknife.OnClick;

import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.R;

public class LoginMainActivity extends BaseActivity {

    @Override
    public int initContentView() {
        return R.layout.activity_login_main;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onLeftClick(View view) {

    }

    @Override
    public void onRightClick(View view) {

    }

    @OnClick(R.id.login_main_login_btn)
    void clickLogin(){
        // No isFrist extra is sent, so LoginActivity hides its title-bar back image.
        Intent intent = new Intent(LoginMainActivity.this,LoginActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.login_main_regist_btn)
    void clickRegister(){
        Intent intent = new Intent(LoginMainActivity.this,RegisterActivity.class);
        // Started without the from extra that LoadingActivity and LoginActivity pass.
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back press exits; repeats and other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            MainApplication.getInstance().exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
