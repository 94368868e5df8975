/*
 * Login screen: validates a phone number and password and sends them through HttpDataManager with
 * the password hashed and encoded. On a zero status code it stores the returned user, publishes it
 * to MainApplication and opens MainAppNewActivity. initData chooses among three starts from the
 * intent: a relogin notice, an immediate login with supplied credentials, or a plain form
 * prefilled with the last saved phone. The text-change handlers keep the login button enabled only
 * while both fields hold text, and the focus-loss handlers and button click run the same checks.
 * Back exits the app.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.dialog.BaseNormalDialog;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.model.UserInfo;
import com.gallazo.bbtzhuangyuanmao.utils.Encryption;
import com.gallazo.bbtzhuangyuanmao.utils.SharedPrefsUtil;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.widget.ClearEditText;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.login_titleBar)
    SimpleTitleBar titleBar;
    @BindView(R.id.login_eyeImg)
    ImageView eyeImg;
    @BindView(R.id.login_passwordEtv)
    EditText passwordEtv;
    @BindView(R.id.login_phoneEtv)
    ClearEditText phoneEtv;
    @BindView(R.id.login_login_btn)
    Button loginBtn;
    boolean eyeOpen = false;
    BaseNormalDialog dialog = null;
    /**
     * Set from the isFrist extra; when false the title bar's back image is hidden.
     */
    boolean isFrist = false;//是不是第一次进入Login
    @Override
    public int initContentView() {
        return R.layout.activity_login;
    }

    @Override
    public void initData() {
        // Resets the isLogin_flag preference to false each time this screen starts, before any
        // login attempt.
        SharedPrefsUtil.putValue(LoginActivity.this,"isLogin_flag",false);
        setTranslucentStatus(R.id.login_layout);
        titleBar.setOnItemClickListener(this);
        String login_phone = getIntent().getStringExtra("login_phone");
        String login_pwd = getIntent().getStringExtra("login_pwd");
        boolean relogin = getIntent().getBooleanExtra("relogin", false);
        String relogin_msg = getIntent().getStringExtra("relogin_msg");
        isFrist = getIntent().getBooleanExtra("isFrist",false);
        if (!isFrist){
            titleBar.setLeftImgVisibile(false);
        }
        // relogin wins over supplied credentials: with relogin set, login_phone and login_pwd are
        // ignored and only the saved phone is prefilled.
        if(relogin){
            showAccountErrorDialog(relogin_msg);
            String phoneNumber = SharedPrefsUtil.getValue(this, "USER_PHONE", "");
            if(!TextUtils.isEmpty(phoneNumber)){
                phoneEtv.setText(phoneNumber);
            }
        }else if(!TextUtils.isEmpty(login_phone) && !TextUtils.isEmpty(login_pwd)){
            phoneEtv.setText(login_phone);
            passwordEtv.setText(login_pwd);
            // Logs in straight away with the supplied pair, without the length and prefix checks
            // that clickToLogin applies.
            login(login_phone,login_pwd);
        }else{
            // USER_PHONE is written by onLoginResult after a successful login, so this prefills
            // the number last used.
            String phoneNumber = SharedPrefsUtil.getValue(this, "USER_PHONE", "");
                if(!TextUtils.isEmpty(phoneNumber)){
                    phoneEtv.setText(phoneNumber);
                }
        }

    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onRightClick(View view) {

    }

    @OnClick(R.id.login_eyeImg)
    void clickEye(){
        if(eyeOpen){
            eyeOpen = false;
            eyeImg.setImageResource(R.drawable.icon_yan_sel);
            passwordEtv.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // Puts the cursor back at the end of the text after the transformation change.
            passwordEtv.setSelection(passwordEtv.length());
        }else{
            eyeOpen = true;
            eyeImg.setImageResource(R.drawable.icon_yan_nor);
            passwordEtv.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordEtv.setSelection(passwordEtv.length());
        }
    }

    @OnClick(R.id.login_forget_pwd)
    void clickForgetPwd(){
        Intent intent = new Intent(LoginActivity.this,FindPwdActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.login_register)
    void clickRegister(){
        Intent intent = new Intent(LoginActivity.this,RegisterActivity.class);
        intent.putExtra("from",1);
        startActivity(intent);
        // This screen closes after opening registration; from=1 differs from the 0 that
        // LoadingActivity sends.
        finish();
    }

    @OnFocusChange(R.id.login_phoneEtv)
    void phoneEtvFocusChange(boolean hasFocus){
        // Validates only when focus leaves the field, so an error toast appears after editing
        // rather than on each keystroke.
        if(!hasFocus)
        checkePhone();
    }

    /**
     * Returns true only for a non-empty number of at least 11 characters starting with '1',
     * showing a toast on failure; e.g. 13812345678 passes, while 2381234567 fails both rules.
     */
    private boolean checkePhone(){
        String phoneStr = phoneEtv.getText().toString();
        if(TextUtils.isEmpty(phoneStr)){
            Utils.customShowToast(getString(R.string.tips_phone_null));
            return false;
        }else{
            if(phoneStr.length() < 11 || !phoneStr.startsWith("1")){
                Utils.customShowToast(getString(R.string.tips_phone_error1));
                return false;
            }
        }
        return true;
    }
    @OnFocusChange(R.id.login_passwordEtv)
    void pwdEtvFocusChange(boolean hasFocus){
        if(!hasFocus)
        checkePwd1();
    }

    /**
     * Returns true only for a password of at least 6 characters; an empty field gets its own
     * toast.
     */
    private boolean checkePwd1(){
        String pwdStr = passwordEtv.getText().toString();
        if(TextUtils.isEmpty(pwdStr)){
            Utils.customShowToast(getString(R.string.tips_pwd_null3));
            return false;
        }else{
            if(pwdStr.length() < 6){
                Utils.customShowToast(getString(R.string.str_input_pwd1));
                return false;
            }
        }
        return true;
    }

    @OnTextChanged(R.id.login_phoneEtv)
    void phoneEtvChange(CharSequence s, int start, int before, int count){
        // s is the phone field's new text; the password field is read directly, so the button is
        // enabled only when both are non-empty.
        if(TextUtils.isEmpty(s) || TextUtils.isEmpty(passwordEtv.getText().toString())){
            setLoginBtn(false);
        }else{
            setLoginBtn(true);
        }
    }

    @OnTextChanged(R.id.login_passwordEtv)
    void passwordChange(CharSequence s, int start, int before, int count){
        if(TextUtils.isEmpty(s) || TextUtils.isEmpty(phoneEtv.getText().toString())){
            setLoginBtn(false);
        }else{
            setLoginBtn(true);
        }
    }

    @OnClick(R.id.login_login_btn)
    void clickToLogin(){
        // The phone is checked first and && stops there on failure, so at most one toast appears
        // per click.
        if(checkePhone() && checkePwd1()){
            login(phoneEtv.getText().toString(),passwordEtv.getText().toString());
        }
    }

    private void login(String phoneStr,String pwdStr) {
        // The raw password is MD5-hashed and then passed through Encryption.encode; only that
        // result is sent.
        pwdStr = Encryption.encode(Encryption.getMD5Str(pwdStr));
        showLoading(false);
        // The request runs on the IO scheduler and its Message is delivered on the main thread,
        // where onLoginResult can touch views.
        HttpDataManager.getInstance().login(phoneStr,pwdStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message msg) {
                        LoginActivity.this.onLoginResult(msg);
                    }
                });
    }

    /**
     * Hides the loading view first, then acts only on status code 0 with data that parses to a
     * non-null UserInfo; any other result ends here after decoding.
     */
    private void onLoginResult(Message msg){
        dismissLoading();
        ResultItem deCodeResult = HttpDataManager.getInstance().deCodeResult(this, msg);
        if(deCodeResult.getStatusCode() == 0){
            UserInfo userInfo = JSON.parseObject(deCodeResult.getData(),UserInfo.class);
            if(userInfo != null){
                // Raw JSON is kept under USER_INFO and the phone under USER_PHONE, which initData
                // reads to prefill the next visit.
                SharedPrefsUtil.putValue(LoginActivity.this, "USER_INFO", deCodeResult.getData());
                SharedPrefsUtil.putValue(LoginActivity.this, "USER_PHONE", userInfo.getPhoneNumber());
                MainApplication.getInstance().setUserInfo(userInfo);
                Intent intent = new Intent(LoginActivity.this,MainAppNewActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    private void showAccountErrorDialog(String msg){
        // Cancel exits the app and confirm does nothing.
        dialog = new BaseNormalDialog(this, R.string.logout_notify,msg, 0, 0
                , false , new BaseNormalDialog.NormalDialogListener() {
            @Override
            public void onCancel() {

                MainApplication.getInstance().exit();
            }

            @Override
            public void onClickSure() {

            }
        });
        dialog.setOnKeyDownListener(new BaseNormalDialog.NormalDialogOnKeyDownListener() {
            @Override
            public boolean onKeyDownListener(int keyCode, KeyEvent event) {
                // Consumes a first Back press (repeat count 0) and leaves other keys to the
                // dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
                    return true;
                }else {
                    return false;
                }
            }
        });
        dialog.showDialog(false);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first Back press exits the whole app through MainApplication rather than returning
        // to an earlier screen; repeats and other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            MainApplication.getInstance().exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * true gives the active background and makes the button clickable; false grays it and blocks
     * clicks.
     */
    private void setLoginBtn(boolean b){
        if(b){
            loginBtn.setBackgroundResource(R.drawable.btn_cheng_selector);
            loginBtn.setClickable(true);
        }else{
            loginBtn.setBackgroundResource(R.drawable.bg_gray_unclick);
            loginBtn.setClickable(false);

        }
    }
}
