/*
 * Drives the registration screen: the phone, password and verification-code fields are checked on
 * every text change to restyle the get-code and register controls, and are validated with toasts
 * when they lose focus. Tapping the code control checks the phone, starts a countdown and requests
 * a code, then stops the countdown again if the reply status is nonzero. Tapping register
 * revalidates all three fields and sends the phone, the transformed password and the code. On a
 * zero status it opens LoginActivity with the entered phone and password. The from extra decides
 * whether leaving by back also reopens LoginActivity.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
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

import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.utils.Encryption;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.widget.ClearEditText;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;
import com.jianxi.me.utillibrary.widget.CodeTextView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 注册
 */

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.register_titleBar)
    SimpleTitleBar titleBar;
    @BindView(R.id.register_phoneEtv)
    ClearEditText phoneEtv;
    @BindView(R.id.register_passwordEtv)
    EditText passwordEtv;
    @BindView(R.id.register_eyeImg)
    ImageView eyeImg;
    @BindView(R.id.register_codeEtv)
    EditText codeEtv;
    @BindView(R.id.register_codeTv)
    CodeTextView codeTv;

    @BindView(R.id.register_sure_btn)
    Button registerBtn;

    /**
     * True while the password is shown as plain text; starts false and is toggled only by
     * clickEye.
     */
    boolean eyeOpen;
    /**
     * Read from the "from" intent extra in initData, 0 when the extra is absent; the value 1 makes
     * both back paths start LoginActivity before finishing.
     */
    int from;

    @Override
    public int initContentView() {
        return R.layout.activity_register;
    }

    @Override
    public void initData() {
        setTranslucentStatus(R.id.register_layout);
        titleBar.setOnItemClickListener(this);
        from = getIntent().getIntExtra("from", 0);
    }

    @Override
    public void onLeftClick(View v) {
        // Same rule as the hardware back key in onKeyDown, so the title bar's left item and the
        // back key behave alike.
        if (from == 1) {
            startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
        }
        finish();
    }

    @Override
    public void onRightClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // getRepeatCount() == 0 reacts only to the first press of a held key; returning true
        // consumes the event, so the default back handling in super does not also run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (from == 1) {
                startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @OnClick(R.id.register_eyeImg)
    void clickEye() {
        if (eyeOpen) {
            eyeOpen = false;
            eyeImg.setImageResource(R.drawable.icon_yan_nor2);
            passwordEtv.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // Changing the transformation method can move the cursor, so both branches put it back
            // after the last character.
            passwordEtv.setSelection(passwordEtv.length());
        } else {
            eyeOpen = true;
            eyeImg.setImageResource(R.drawable.icon_yan_sel2);
            passwordEtv.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordEtv.setSelection(passwordEtv.length());
        }
    }

    @OnFocusChange(R.id.register_phoneEtv)
    void phoneEtvFocusChange(boolean focus) {
        if (!focus) {
            // The result is ignored here; the check only shows a toast, and clickToSure repeats it
            // before submitting.
            checkePhone();
        }
    }

    private boolean checkePhone() {
        String phone = phoneEtv.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Utils.customShowToast(getString(R.string.tips_phone_null));
            return false;
        } else if (phone.length() < 11 || !phone.startsWith("1")) {
            Utils.customShowToast(getString(R.string.tips_phone_error1));
            return false;
        } else {
            return true;
        }
    }

    @OnFocusChange(R.id.register_passwordEtv)
    void pwdEtvFocusChange(boolean focus) {
        if (!focus) {
            checkePwd1();
        }
    }

    private boolean checkePwd1() {
        String passWord = passwordEtv.getText().toString();
        if (TextUtils.isEmpty(passWord)) {
            Utils.customShowToast(getString(R.string.tips_pwd_null3));
            return false;
        } else if (passWord.length() < 6) {
            Utils.customShowToast(getString(R.string.str_input_pwd1));
            return false;
        }
        return true;
    }

    @OnFocusChange(R.id.register_codeEtv)
    void codeEtvFocusChange(boolean focus) {
        if (!focus) {
            checkCode();
        }
    }

    private boolean checkCode() {
        String code = codeEtv.getText().toString();
        if (TextUtils.isEmpty(code)) {
            Utils.customShowToast(getString(R.string.tips_code_null));
            return false;
        } else {
            return true;
        }
    }


    @OnClick(R.id.register_codeTv)
    void clickToCode() {
        // The rest runs only when Utils.isFastClick() returns true; the same guard wraps
        // clickToSure.
        if (Utils.isFastClick()) {
            if (checkePhone()) {
                // The countdown starts before the request is sent; onGetCodeResult stops it if the
                // reply reports failure, so the user can ask again.
                codeTv.startCountDown();
                // The request is subscribed on the io scheduler and delivered on the main thread,
                // so the callback can touch views.
                HttpDataManager.getInstance().code(phoneEtv.getText().toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Message>() {
                            @Override
                            public void call(Message message) {
                                onGetCodeResult(message);
                            }
                        });
            }
        }

    }


    private void onGetCodeResult(Message message) {
        // deCodeResult interprets the reply with this activity as context; status 0 counts as
        // success, and any other status resets the countdown.
        if (HttpDataManager.getInstance().deCodeResult(this, message).getStatusCode() != 0) {
            codeTv.stopCountDown();
        }
    }


    @OnClick(R.id.register_sure_btn)
    void clickToSure() {
        if (Utils.isFastClick()) {
            // && short-circuits in the order phone, code, password, so only the first failing
            // check shows its toast.
            if (checkePhone() && checkCode() && checkePwd1()) {
                // Paired with dismissLoading in onGetRegisterResult, which runs for each reply
                // that arrives.
                showLoading(false);
//                注册时对用户的密码进行md5加密
                String pwd = passwordEtv.getText().toString();
                String pwdmd5 = Encryption.getMD5Str(pwd);
                // The MD5 string from the previous line is passed through Encryption.encode, and
                // only this result is sent as the password; the raw text is not given to register.
                String s64 = Encryption.encode(pwdmd5);
                HttpDataManager.getInstance().register(phoneEtv.getText().toString(), s64, codeEtv.getText().toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Message>() {
                            @Override
                            public void call(Message message) {
                                onGetRegisterResult(message);
                            }
                        });
            }
        }
    }

    private void onGetRegisterResult(Message message) {
        // Runs before the status check so the loading indicator closes on failure as well as on
        // success.
        dismissLoading();
        if (HttpDataManager.getInstance().deCodeResult(this, message).getStatusCode() == 0) {
            Intent i = new Intent(RegisterActivity.this, LoginActivity.class);
            // LoginActivity receives the phone and the untransformed password text under
            // "login_phone" and "login_pwd", read from the fields when the reply arrives.
            i.putExtra("login_phone", phoneEtv.getText().toString());
            i.putExtra("login_pwd", passwordEtv.getText().toString());
            startActivity(i);
            finish();
        }
    }

    @OnClick(R.id.register_user_url)
    void clickXieyi() {
        Intent intent = new Intent(RegisterActivity.this, WebViewActivity.class);
        intent.putExtra("webview_title", getString(R.string.str_user_agreement));
        // The URL is relative, with MainApplication.appType appended as the type query parameter;
        // the page title goes under "webview_title".
        intent.putExtra("webview_url", "UserAgreement.html?type=" + MainApplication.appType);
        startActivity(intent);
    }

    @OnTextChanged(value = R.id.register_phoneEtv, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void phoneEtvChange(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s)) {
            // The code control is only restyled; clicks on it still reach clickToCode, which
            // validates the phone itself.
            setCodeTextView(true);
        } else {
            setCodeTextView(false);
        }
        // All three text watchers apply the same rule: the register button looks active only when
        // the phone, password and code are all non-empty, each watcher using its own s for its
        // field and the current text of the other two.
        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(passwordEtv.getText().toString())
                && !TextUtils.isEmpty(codeEtv.getText().toString())) {
            setRegistBtn(true);
        } else {
            setRegistBtn(false);
        }
    }

    @OnTextChanged(value = R.id.register_passwordEtv, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void passwordEtvChange(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(phoneEtv.getText().toString())
                && !TextUtils.isEmpty(codeEtv.getText().toString())) {
            setRegistBtn(true);
        } else {
            setRegistBtn(false);
        }
    }

    @OnTextChanged(value = R.id.register_codeEtv, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void codeEtvChange(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(phoneEtv.getText().toString())
                && !TextUtils.isEmpty(passwordEtv.getText().toString())) {
            setRegistBtn(true);
        } else {
            setRegistBtn(false);
        }
    }


    /**
     * Only the background and text colour change; the enabled state and click handling stay as
     * they are.
     */
    private void setCodeTextView(boolean enable) {
        if (enable) {
            codeTv.setBackgroundResource(R.drawable.btn_bai03_selector);
            codeTv.setTextColor(ContextCompat.getColor(this, R.color.text_bai_bg_black_font));
        } else {
            codeTv.setBackgroundResource(R.drawable.bg_bai_unclikc);
            codeTv.setTextColor(ContextCompat.getColor(this, R.color.md_bai_bg_gray_font));
        }
    }

    /**
     * Only the background switches between the active and grey drawables; the button stays
     * clickable, and clickToSure does the real validation.
     */
    public void setRegistBtn(boolean value) {
        if (value) {
            registerBtn.setBackgroundResource(R.drawable.btn_cheng_selector);
        } else {
            registerBtn.setBackgroundResource(R.drawable.bg_gray_unclick);
        }
    }


}
