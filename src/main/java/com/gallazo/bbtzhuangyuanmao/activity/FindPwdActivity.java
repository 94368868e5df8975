/*
 * Resets an account password with two server calls: one requests an SMS code for the typed phone,
 * the other sends the phone, the hashed new password and the code. Each field is checked, with a
 * toast, when it loses focus. All four checks run again, in order, before submitting. Text
 * watchers keep the code button and the submit button styled to match whether their fields are
 * filled, and the two eye icons toggle masking on each password field. Replies come back on the
 * main thread and are judged by a zero status code.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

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
 * 找回密码
 * Phone + SMS code + new password twice. On success the login screen opens with the new
 * password filled in, which logs in at once.
 */
public class FindPwdActivity extends BaseActivity {

    @BindView(R.id.find_pwd_titleBar)
    SimpleTitleBar titleBar;
    @BindView(R.id.find_pwd_phoneEtv)
    ClearEditText phoneEtv;
    @BindView(R.id.find_pwd_codeEtv)
    EditText codeEtv;
    @BindView(R.id.find_pwd_codeTv)
    CodeTextView codeTv;
    @BindView(R.id.find_pwd_passwordEtv)
    EditText passwordEtv;
    @BindView(R.id.find_pwd_eyeImg)
    ImageView eyeImg;
    @BindView(R.id.find_pwd_passwordEtv2)
    EditText passwordEtv2;
    @BindView(R.id.find_pwd_eyeImg2)
    ImageView eyeImg2;
    @BindView(R.id.find_pwd_sure_btn)
    Button findBtn;

    /**
     * Both start false, so the fields begin masked and the first tap on an eye reveals its field.
     */
    boolean eyeOpen, eyeOpen2;

    @Override
    public int initContentView() {
        return R.layout.activity_find_pwd;
    }

    @Override
    public void initData() {
        titleBar.setOnItemClickListener(this);
    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onRightClick(View v) {

    }

    @OnClick(R.id.find_pwd_eyeImg)
    void clickEye() {
        eyeOpen = !eyeOpen;
        setEye(eyeImg, passwordEtv, eyeOpen);
    }

    @OnClick(R.id.find_pwd_eyeImg2)
    void clickEye2() {
        eyeOpen2 = !eyeOpen2;
        setEye(eyeImg2, passwordEtv2, eyeOpen2);
    }

    /**
     * Shared by both eye toggles. The caller flips its own flag first and passes the new value, so
     * the icon and the masking always match that flag.
     */
    private void setEye(ImageView img, EditText edt, boolean open) {
        if (open) {
            img.setImageResource(R.drawable.icon_yan_sel2);
            edt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            img.setImageResource(R.drawable.icon_yan_nor2);
            edt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Places the cursor after the last character, so typing continues at the end after the
        // masking changes.
        edt.setSelection(edt.length());
    }

    @OnFocusChange(R.id.find_pwd_phoneEtv)
    void phoneEtvFocusChange(boolean focus) {
        // Only the loss of focus runs the check. The boolean result is ignored here and matters
        // only in clickToSure.
        if (!focus) {
            checkePhone();
        }
    }

    /**
     * Accepts a non-empty value of at least 11 characters starting with "1". For example,
     * "13800000000" passes, while "1380000" and "23800000000" both get the second toast. Nothing
     * is trimmed, so a leading space fails the prefix test.
     */
    private boolean checkePhone() {
        String phone = phoneEtv.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Utils.customShowToast(getString(R.string.tips_phone_null));
            return false;
        } else if (phone.length() < 11 || !phone.startsWith("1")) {
            Utils.customShowToast(getString(R.string.tips_phone_error1));
            return false;
        }
        return true;
    }

    @OnFocusChange(R.id.find_pwd_codeEtv)
    void codeEtvFocusChange(boolean focus) {
        if (!focus) {
            checkCode();
        }
    }

    private boolean checkCode() {
        if (TextUtils.isEmpty(codeEtv.getText().toString())) {
            Utils.customShowToast(getString(R.string.tips_code_null));
            return false;
        }
        return true;
    }

    @OnFocusChange(R.id.find_pwd_passwordEtv)
    void pwdEtvFocusChange(boolean focus) {
        if (!focus) {
            checkePwd1();
        }
    }

    /**
     * Needs at least 6 characters: "abc12" (5) is rejected and "abc123" passes.
     */
    private boolean checkePwd1() {
        String pwd = passwordEtv.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            Utils.customShowToast(getString(R.string.tips_pwd_null1));
            return false;
        } else if (pwd.length() < 6) {
            Utils.customShowToast(getString(R.string.str_input_pwd1));
            return false;
        }
        return true;
    }

    @OnFocusChange(R.id.find_pwd_passwordEtv2)
    void pwdEtv2FocusChange(boolean focus) {
        if (!focus) {
            checkePwd2();
        }
    }

    /**
     * Checks run in the order empty, too short, different from the first field, and stop at the
     * first failure, so at most one toast shows. The comparison with the first field is exact and
     * untrimmed.
     */
    private boolean checkePwd2() {
        String pwd2 = passwordEtv2.getText().toString();
        if (TextUtils.isEmpty(pwd2)) {
            Utils.customShowToast(getString(R.string.tips_pwd_null2));
            return false;
        } else if (pwd2.length() < 6) {
            Utils.customShowToast(getString(R.string.tips_pwd_error1));
            return false;
        } else if (!pwd2.equals(passwordEtv.getText().toString())) {
            Utils.customShowToast(getString(R.string.tips_pwd_error2));
            return false;
        }
        return true;
    }

    @OnClick(R.id.find_pwd_codeTv)
    void clickToCode() {
        if (Utils.isFastClick()) {
            if (checkePhone()) {
                // The countdown starts before the request is sent. onGetCodeResult stops it again
                // when the server reports a non-zero status, so the user can ask for a code once
                // more.
                codeTv.startCountDown();
                HttpDataManager.getInstance().codeByForgetPWD(phoneEtv.getText().toString())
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
        if (HttpDataManager.getInstance().deCodeResult(this, message).getStatusCode() != 0) {
            codeTv.stopCountDown();
        }
    }

    @OnClick(R.id.find_pwd_sure_btn)
    void clickToSure() {
        if (Utils.isFastClick()) {
            // The && chain stops at the first failing check, so the user sees only that check's
            // toast. The phone check runs first here even though it also ran on focus loss.
            if (checkePhone() && checkCode() && checkePwd1() && checkePwd2()) {
                showLoading(false);
                // 密码md5加密，同注册
                String s64 = Encryption.encode(Encryption.getMD5Str(passwordEtv.getText().toString()));
                // The phone and code are sent as typed; only the password is transformed.
                HttpDataManager.getInstance().findpwd(phoneEtv.getText().toString(), s64, codeEtv.getText().toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Message>() {
                            @Override
                            public void call(Message message) {
                                onFindPwdResult(message);
                            }
                        });
            }
        }
    }

    private void onFindPwdResult(Message message) {
        // The loading view shown by clickToSure is dismissed before the status is checked, so it
        // also closes on failure.
        dismissLoading();
        if (HttpDataManager.getInstance().deCodeResult(this, message).getStatusCode() == 0) {
            // CLEAR_TOP replaces the login screen below this one, so only one stays in the stack.
            Intent i = new Intent(FindPwdActivity.this, LoginActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("login_phone", phoneEtv.getText().toString());
            // The plain typed password, not the hashed one, is handed to LoginActivity.
            i.putExtra("login_pwd", passwordEtv.getText().toString());
            startActivity(i);
            finish();
        }
    }

    @OnTextChanged(value = R.id.find_pwd_phoneEtv, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void phoneEtvChange(CharSequence s, int start, int before, int count) {
        // Only the phone field controls the look of the code button; its length and format are
        // checked on click.
        setCodeTextView(!TextUtils.isEmpty(s));
        updateFindBtn();
    }

    @OnTextChanged(value = R.id.find_pwd_codeEtv, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void codeEtvChange(CharSequence s, int start, int before, int count) {
        updateFindBtn();
    }

    @OnTextChanged(value = R.id.find_pwd_passwordEtv, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void passwordEtvChange(CharSequence s, int start, int before, int count) {
        updateFindBtn();
    }

    @OnTextChanged(value = R.id.find_pwd_passwordEtv2, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void passwordEtv2Change(CharSequence s, int start, int before, int count) {
        updateFindBtn();
    }

    /**
     * Changes only the background and text colour. Clicks still reach clickToCode, which relies on
     * checkePhone instead.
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
     * The button looks enabled only when all four fields have text.
     */
    private void updateFindBtn() {
        // Only emptiness is tested, so a one-digit phone still gives the button its active
        // background; real validation waits for clickToSure.
        if (!TextUtils.isEmpty(phoneEtv.getText().toString()) && !TextUtils.isEmpty(codeEtv.getText().toString())
                && !TextUtils.isEmpty(passwordEtv.getText().toString()) && !TextUtils.isEmpty(passwordEtv2.getText().toString())) {
            findBtn.setBackgroundResource(R.drawable.btn_cheng_selector);
        } else {
            findBtn.setBackgroundResource(R.drawable.bg_gray_unclick);
        }
    }
}
