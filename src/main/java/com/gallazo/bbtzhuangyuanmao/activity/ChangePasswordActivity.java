/*
 * Lets a signed-in user change their password through three password fields, each with an eye icon
 * that switches it between masked and plain text. Each field is checked when it loses focus, and a
 * toast explains the first rule it breaks, while the submit button's background shows whether all
 * three fields hold text. On submit the same checks run in order old, new, confirm, and only if
 * all pass are the old and new passwords passed through Encryption.getMD5Str then
 * Encryption.encode and sent with the current user id to HttpDataManager.updatePwd on an IO
 * thread. The result is handled on the main thread, where a status code of 0 clears the stored
 * user and device info and the in-memory user, then opens LoginActivity and closes this screen.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.content.Intent;
import android.os.Message;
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

import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.utils.Encryption;
import com.gallazo.bbtzhuangyuanmao.utils.SharedPrefsUtil;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChangePasswordActivity extends BaseActivity {
    @BindView(R.id.change_password_titleBar)
    SimpleTitleBar titleBar;
    @BindView(R.id.change_password_old)
    EditText edtOld;
    @BindView(R.id.change_password_new1)
    EditText edtNew1;
    @BindView(R.id.change_password_new2)
    EditText edtNew2;
    @BindView(R.id.change_password_old_img)
    ImageView eyeOld;
    @BindView(R.id.change_password_new1_img)
    ImageView eyeNew1;
    @BindView(R.id.change_password_new2_img)
    ImageView eyeNew2;
    @BindView(R.id.change_password_btn)
    Button changeBtn;
    /**
     * Whether each field is currently shown as plain text; all start false (masked), so the first
     * tap on an eye icon reveals that field.
     */
    boolean isOld,isNew1,isNew2;
    @Override
    public int initContentView() {
        return R.layout.activity_change_password;
    }

    @Override
    public void initData() {
        setTranslucentStatus(R.id.change_password_layout);

        // Routes the title bar's left and right taps to onLeftClick and onRightClick below; the
        // right tap does nothing.
        titleBar.setOnItemClickListener(this);

    }

    @Override
    public void onRightClick(View v) {

    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @OnClick(R.id.change_password_old_img)
    void clickOldEye(){
        // Toggles between masked and plain text and swaps the eye icon to match; setSelection puts
        // the cursor back at the end of the text after the transformation change.
        if (isOld){
            isOld=false;
            eyeOld.setImageResource(R.drawable.icon_yan_nor2);
            edtOld.setTransformationMethod(PasswordTransformationMethod.getInstance());
            edtOld.setSelection(edtOld.length());
        }else{
            isOld=true;
            eyeOld.setImageResource(R.drawable.icon_yan_sel2);
            edtOld.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            edtOld.setSelection(edtOld.length());
        }
    }

    @OnClick(R.id.change_password_new1_img)
    void clickNew1Eye(){
        // Same toggle as clickOldEye, applied to the first new-password field and isNew1.
        if (isNew1){
            isNew1=false;
            eyeNew1.setImageResource(R.drawable.icon_yan_nor2);
            edtNew1.setTransformationMethod(PasswordTransformationMethod.getInstance());
            edtNew1.setSelection(edtNew1.length());
        }else{
            isNew1=true;
            eyeNew1.setImageResource(R.drawable.icon_yan_sel2);
            edtNew1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            edtNew1.setSelection(edtNew1.length());
        }
    }

    @OnClick(R.id.change_password_new2_img)
    void clickNew2Eye(){
        // Same toggle again, for the confirmation field and isNew2.
        if (isNew2){
            isNew2=false;
            eyeNew2.setImageResource(R.drawable.icon_yan_nor2);
            edtNew2.setTransformationMethod(PasswordTransformationMethod.getInstance());
            edtNew2.setSelection(edtNew2.length());
        }else{
            isNew2=true;
            eyeNew2.setImageResource(R.drawable.icon_yan_sel2);
            edtNew2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            edtNew2.setSelection(edtNew2.length());
        }
    }

    @OnFocusChange(R.id.change_password_old)
    void oldEtvFocusChange(boolean hasFocus) {
        // Validation runs when the field loses focus only to show a toast; the boolean result is
        // ignored here, and the checks run again on submit.
        if(!hasFocus){
            checkeOldPwd();
        }
    }
    /**
     * Returns false with a toast for empty text or fewer than 6 characters, e.g. "12345" (length
     * 5) fails with str_input_pwd1; no upper limit or character rules are checked.
     */
    private boolean checkeOldPwd(){
        String temp=edtOld.getText().toString();
        if (TextUtils.isEmpty(temp)) {
            Utils.customShowToast(getString(R.string.tips_input_old_password));
            return false;
        }
        if (temp.length()<6) {
            Utils.customShowToast(getString(R.string.str_input_pwd1));
            return false;
        }
        return true;
    }

    @OnFocusChange(R.id.change_password_new1)
    void new1EtvFocusChange(boolean hasFocus) {
        if(!hasFocus){
            checkeNew1Pwd();
        }
    }
    /**
     * Same two rules as checkeOldPwd, with a different empty-field message, applied to the first
     * new-password field.
     */
    private boolean checkeNew1Pwd(){
        String temp1=edtNew1.getText().toString();
        if (TextUtils.isEmpty(temp1)) {
            Utils.customShowToast(getString(R.string.tips_pwd_null1));
            return false;
        }
        if (temp1.length()<6) {
            Utils.customShowToast(getString(R.string.str_input_pwd1));
            return false;
        }
        return true;
    }

    @OnFocusChange(R.id.change_password_new2)
    void new2EtvFocusChange(boolean hasFocus) {
        if(!hasFocus){
            checkeNew2Pwd();
        }
    }
    /**
     * Checks the confirmation field for emptiness, then a length under 6, then an exact match with
     * the first new field. E.g. "abcdef" against "abcdeg" passes the length check and fails the
     * equality test, showing tips_pwd_error2. Only the first failing rule produces a toast.
     */
    private boolean checkeNew2Pwd(){
        String temp2=edtNew2.getText().toString();
        String temp1=edtNew1.getText().toString();
        if (TextUtils.isEmpty(temp2)) {
            Utils.customShowToast(getString(R.string.tips_pwd_null2));
            return false;
        }
        if (temp2.length()<6) {
            Utils.customShowToast(getString(R.string.tips_pwd_error1));
            return false;
        }
        if (!temp2.equals(temp1)) {
            Utils.customShowToast(getString(R.string.tips_pwd_error2));
            return false;
        }
        return true;
    }

    @OnClick(R.id.change_password_btn)
    void clickSure(){
        // The nested checks stop at the first failure, so at most one toast appears per tap; the
        // tap is handled even while the background is gray, since setChangeBtn only changes the
        // drawable.
        if (checkeOldPwd()){
            if(checkeNew1Pwd()){
                if(checkeNew2Pwd()){
                    // The loading indicator shown here is dismissed in onUpdatePwd when the result
                    // arrives.
                    showLoading(false);
                    String oldPwd=Encryption.encode(Encryption.getMD5Str(edtOld.getText().toString()));
                    String newPwd=Encryption.encode(Encryption.getMD5Str(edtNew1.getText().toString()));
                    // The request runs on Schedulers.io and its result is delivered on the main
                    // thread, because onUpdatePwd touches views and starts an activity.
                    HttpDataManager.getInstance().updatePwd(MainApplication.getInstance().getUserInfo().getUserId(),oldPwd,newPwd)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Message>() {
                                @Override
                                public void call(Message msg) {
                                    onUpdatePwd(msg);
                                }
                            });
                }
            }
        }
    }
    private void onUpdatePwd(Message msg) {
        dismissLoading();
        // Any non-zero status keeps the user on this screen with the fields unchanged; only status
        // 0 logs the user out.
        if (HttpDataManager.getInstance().deCodeResult(this,msg).getStatusCode()==0){
            // Stored user and device info are overwritten with empty strings and the in-memory
            // user cleared, so the user must sign in again with the new password.
            SharedPrefsUtil.putValue(this,"USER_INFO","");
            SharedPrefsUtil.putValue(this,"DEVICE_INFO","");
            MainApplication.getInstance().setUserInfo(null);
            Intent i = new Intent(ChangePasswordActivity.this, LoginActivity.class);
            startActivity(i);
            finish();
        }
    }

    @OnTextChanged(R.id.change_password_old)
    void phoneEtvChange(CharSequence s, int start, int before, int count) {
        // s is the changed field's new text and the other two are read from their views, so the
        // button looks active only while all three fields are non-empty; the two handlers below
        // repeat this pattern.
        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(edtNew1.getText().toString()) && !TextUtils.isEmpty(edtNew2.getText().toString()))
            setChangeBtn(true);
        else {
            setChangeBtn(false);
        }
    }
    @OnTextChanged(R.id.change_password_new1)
    void passwordEtvChange(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(edtOld.getText().toString()) && !TextUtils.isEmpty(edtNew2.getText().toString()))
            setChangeBtn(true);
        else {
            setChangeBtn(false);
        }
    }
    @OnTextChanged(R.id.change_password_new2)
    void passwordEtv2Change(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(edtOld.getText().toString()) && !TextUtils.isEmpty(edtNew1.getText().toString()))
            setChangeBtn(true);
        else {
            setChangeBtn(false);
        }
    }

    /**
     * Only swaps the background drawable; it does not enable or disable the button.
     */
    public void setChangeBtn(boolean able) {
        if (able) {
            changeBtn.setBackgroundResource(R.drawable.btn_cheng_selector);
        } else {
            changeBtn.setBackgroundResource(R.drawable.bg_gray_unclick);
        }
    }
}
