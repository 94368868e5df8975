/*
 * Screen for inviting another user into a family. The user types a phone number and presses Enter;
 * the number is checked locally and then looked up on the server. A successful lookup fills a
 * result panel with the user's nickname and avatar and stores that user's id under the shared
 * preference key "userId". The invite button then asks for confirmation and sends the invitation
 * with the family id, that stored id and the message text. Network calls run on the io scheduler
 * and deliver results on the main thread, where views are updated, and a watcher counts message
 * characters and trims input past 100.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.content.Context;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.dialog.DeviceCenterDialog;
import com.gallazo.bbtzhuangyuanmao.model.PhonNumber;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.utils.SharedPrefsUtil;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class InvitedJoinMActivity extends BaseActivity {
    @BindView(R.id.invited_join_rl)
    RelativeLayout mRelativLayout;

    @BindView(R.id.invited_join_imageview)
    ImageView mImageView;

    @BindView(R.id.invited_join_sdv)
    ImageView simpleDraweeView;

    /**
     * Index order follows the id list: 0 is the not-found text, 1 is the nickname and 2 is the
     * message counter.
     */
    @BindViews({R.id.invited_join_big_tv, R.id.invited_join_name_tv, R.id.invited_join_number})
    List<TextView> mTextView;

    /**
     * Index 0 is the phone input and index 1 is the invitation message.
     */
    @BindViews({R.id.invited_join_edittext, R.id.invited_join_msg_et})
    List<EditText> editTexts;

    /**
     * Set by checkePhone and read by getPhone, so the check must run before the lookup.
     */
    private String phone;

    private DeviceCenterDialog mDeviceCenter;

    /**
     * Null until a lookup succeeds, and replaced on each later success.
     */
    private PhonNumber phonNumber;

    @Override
    public void onLeftClick(View v) {
    }

    @OnClick(R.id.invited_join_left_img)
    void invited_join_left_img() {
    }

    @Override
    public void onRightClick(View v) {
    }

    @OnClick(R.id.invited_join_imageview)
    void invited_join_imageview() {
        // Emptying the phone field also hides this clear icon, through the watcher added in
        // initData.
        editTexts.get(0).setText("");
    }

    @OnClick(R.id.invited_join_btn)
    void invited_join_btn() {
        finish();
    }

    /**
     * The dialog is built once per found user, so its text names the last user found. It needs
     * phonNumber, which is set only by a successful getPhone().
     */
    @OnClick(R.id.invited_join__btn)
    void invited_join__btn() {
        if (mDeviceCenter == null) {
            mDeviceCenter = new DeviceCenterDialog(this, 0, getString(R.string.determine_invited_join) + phonNumber.getNickName() + getString(R.string.determine_invited_join1), 0, 0, 1, new DeviceCenterDialog.DeviceDialogListener() {

                @Override
                public void onClickSure() {
                    postInvitation();
                    // This finish runs as soon as the request is subscribed, not when its reply
                    // arrives.
                    finish();
                }

                @Override
                public void onCancel() {

                }
            });
        }
        mDeviceCenter.showDialog(true);
    }

    /**
     * 邀请加入
     */
    private void postInvitation() {
        // The family id is whatever was saved earlier under "familyId". The user id is the value
        // getPhone last stored.
        String userid = SharedPrefsUtil.getValue(this, "userId", "");
        String familyid = SharedPrefsUtil.getValue(this, "familyId", "");
        HttpDataManager.getInstance().postInvitation(familyid, userid, editTexts.get(1).getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        // Only status 0 counts as success. Any other status code does nothing
                        // here.
                        ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(InvitedJoinMActivity.this, message);
                        if (resultItem.getStatusCode() == 0) {
                            Utils.customShowToast(getString(R.string.determine_invited_join_success));
                            finish();
                        }
                    }
                });


    }

    public void getPhone() {
        HttpDataManager.getInstance().getPhone(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(InvitedJoinMActivity.this, message);
                        if (resultItem.getStatusCode() == 0) {
                            mRelativLayout.setVisibility(View.VISIBLE);
                            mTextView.get(0).setVisibility(View.GONE);
                            mDeviceCenter = null;
                            phonNumber = JSON.parseObject(resultItem.getData(), PhonNumber.class);
                            mTextView.get(1).setText(phonNumber.getNickName());
                            // The default icon shows while the avatar loads and also if the load
                            // fails.
                            RequestOptions requestOptions = new RequestOptions().fitCenter().placeholder(R.drawable.icon_tx01).error(R.drawable.icon_tx01);
                            // Glide is given the application context, so this request is not tied
                            // to the activity's lifecycle.
                            Glide.with(MainApplication.getInstance()).load(phonNumber.getUserIcon()).apply(requestOptions).into(simpleDraweeView);
                            // Overwrites the "userId" preference with the found user's id, which
                            // postInvitation later sends.
                            SharedPrefsUtil.putValue(InvitedJoinMActivity.this, "userId", phonNumber.getUserId());
                        } else {
                            // Any non-zero status shows the not-found text and hides the result
                            // panel.
                            mTextView.get(0).setVisibility(View.VISIBLE);
                            mRelativLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private boolean checkePhone() {
        // Example: "13800001234" passes because it has 11 characters and starts with 1, while
        // "23800001234" and "1380000" fail with tips_phone_error1. Longer strings and non-digits
        // are not rejected here.
        phone = editTexts.get(0).getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Utils.customShowToast(getString(R.string.tips_phone_null));
            return false;
        } else if (phone.length() < 11 || !phone.startsWith("1")) {
            Utils.customShowToast(getString(R.string.tips_phone_error1));
            return false;
        }
        return true;
    }

    @Override
    public int initContentView() {
        return R.layout.activity_invited_join_m;
    }

    @Override
    public void initData() {
        setTranslucentStatus(R.id.activity_invited_join_m);
        editTexts.get(0).addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the phone field has text.
                if (s.length() == 0) {
                    mImageView.setVisibility(View.GONE);
                } else {
                    mImageView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editTexts.get(1).addTextChangedListener(mTextWatcher);

        editTexts.get(0).setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Checking for ACTION_DOWN means one Enter press starts the lookup once, not again
                // when the key comes up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (checkePhone()) {
                        getPhone();
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);//自动隐藏键盘
                    }
                }
                // Returning false lets the EditText still handle the key itself.
                return false;
            }
        });
        // INVISIBLE keeps the panel's space in the layout until the first lookup result sets it to
        // VISIBLE or GONE.
        mRelativLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Counts the message field's length and rolls back input beyond 100 characters. It is attached
     * only to editTexts.get(1).
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Saves the text reference given before the change. The counter and the limit check
            // below both read their length from this saved value.
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mTextView.get(2).setText(temp.length() + "/100");
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = editTexts.get(1).getSelectionStart();
            editEnd = editTexts.get(1).getSelectionEnd();
            // Past 100, everything from one place before the selection start to the selection end
            // is removed, and the cursor is put back one place left. Example: typing a 101st
            // character at the end leaves the cursor at 101, so the range 100 to 101 is deleted
            // and the cursor goes to 100.
            if (temp.length() > 100) {
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart - 1;
                editTexts.get(1).setText(s);
                editTexts.get(1).setSelection(tempSelection);
                Toast.makeText(InvitedJoinMActivity.this, R.string.invited_join_edit_msg, Toast.LENGTH_SHORT).show();
            }
        }
    };
}
