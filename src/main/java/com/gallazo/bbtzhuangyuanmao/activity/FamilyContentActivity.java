/*
 * Shows one family invitation, identified by the "invitationId" extra, and lets the receiver
 * accept or decline it. initData checks the id and starts the fetch. onMessageResult fills the
 * views and sets status to 1 when the current user is the sender or the invitation is no longer
 * pending, or to 2 when the user is the pending receiver. The sure and cancel buttons send the
 * chosen answer through putMessageStatus. onOperateResult then hands the id and the answer back to
 * the caller through setResult and closes the screen.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.bean.FamilyContentBean;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleCompanyView;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FamilyContentActivity extends BaseActivity {
    @BindView(R.id.family_message_titleBar)
    SimpleTitleBar titleBar;
    @BindView(R.id.family_message_group_name)
    SimpleCompanyView group_name;
    @BindView(R.id.family_message_sender_name)
    SimpleCompanyView sender_name;
    @BindView(R.id.family_message_receiver_name)
    SimpleCompanyView receiver_name;
    @BindView(R.id.family_message_hint)
    SimpleCompanyView family_hint;
    @BindView(R.id.family_sure_button)
    Button sure_button;
    @BindView(R.id.family_cancel_button)
    Button cancel_button;
    /**
     * Read from the launching intent; -1 means the extra was absent.
     */
    long invitationId;
    /**
     * Stays -1 until the fetched invitation shows the user as sender (1) or receiver (2); 1 also
     * marks an invitation that has already been answered, and clickSure ignores taps while it
     * holds.
     */
    int status = -1;
    /**
     * The answer last sent, 1 for accept and 2 for decline, copied into the result intent as
     * "status".
     */
    private int flag;

    @Override
    public int initContentView() {
        return R.layout.activity_family_message;
    }

    @Override
    public void initData() {
        setTranslucentStatus(R.id.family_message_layout);
        titleBar.setOnItemClickListener(this);
        invitationId = getIntent().getLongExtra("invitationId", -1);
        // Without an id there is nothing to fetch, so the screen closes before any request is
        // made.
        if (invitationId == -1) {
            Utils.customShowToast(getString(R.string.str_family_id_null));
            finish();
            return;
        }
        getMessageContent();
    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onRightClick(View view) {

    }

    private void getMessageContent() {
        showLoading(true);
        // The fetch runs on the io scheduler and its result is handled on the main thread, where
        // the views can be touched.
        HttpDataManager.getInstance().getFamilyContent(invitationId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Message>() {
            @Override
            public void call(Message message) {
                onMessageResult(message);
            }
        });
    }

    private void onMessageResult(Message message) {
        dismissLoading();
        ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(this, message);
        // Only status code 0 fills the screen; for any other code the loading indicator is
        // dismissed and the fields stay empty.
        if (resultItem.getStatusCode() == 0) {
            FamilyContentBean familyContentBean = JSON.parseObject(resultItem.getData(), FamilyContentBean.class);
            group_name.setRightText(familyContentBean.getFamily().getFamilyName());
            String senderName = familyContentBean.getSender().getNickName();
            String receiverName = familyContentBean.getReceiver().getNickName();
            // The current user's id is matched against the sender first, then the receiver, and
            // the matching side is shown as the "me" string. A sender gets a grey button with the
            // invitation status text; a receiver gets the active button plus the cancel button.
            if (familyContentBean.getSender().getUserId().equals(MainApplication.getInstance().getUserInfo().getUserId())) {
                status = 1;
                senderName = getString(R.string.str_me);
                sure_button.setBackgroundResource(R.drawable.bg_gray_unclick);
                sure_button.setText(familyContentBean.getInvitationStatus().getText());
            } else if (familyContentBean.getReceiver().getUserId().equals(MainApplication.getInstance().getUserInfo().getUserId())) {
                status = 2;
                receiverName = getString(R.string.str_me);
                sure_button.setBackgroundResource(R.drawable.btn_lv02_selector);
                cancel_button.setVisibility(View.VISIBLE);
            }
            sure_button.setVisibility(View.VISIBLE);
            // Neither party matches the current user, so the invitation is not theirs to view.
            if (status == -1) {
                Utils.customShowToast(getString(R.string.str_family_id_null));
                finish();
            }
            sender_name.setRightText(senderName);
            receiver_name.setRightText(receiverName);
            family_hint.setRightText(familyContentBean.getInvitationMessage());
            // Any status value other than 0 overrides the receiver layout. For example, a receiver
            // whose invitation has value 1 gets status 1, the grey button with the status text and
            // a hidden cancel button.
            if (familyContentBean.getInvitationStatus().getValue() != 0) {
                status = 1;
                sure_button.setBackgroundResource(R.drawable.bg_gray_unclick);
                sure_button.setText(familyContentBean.getInvitationStatus().getText());
                cancel_button.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.family_sure_button)
    public void clickSure() {
        // Sender views and answered invitations ignore the tap.
        if (status == 1) return;
        putMessageStatus(1);
        // The response comes back through the main-thread scheduler, so this assignment is done
        // before onOperateResult reads flag.
        flag = 1;
    }

    @OnClick(R.id.family_cancel_button)
    public void clickCancel() {
        putMessageStatus(2);
        flag = 2;
    }

    private void putMessageStatus(int status) {
        HttpDataManager.getInstance().putFamilyStatus(invitationId, status).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Message>() {
            @Override
            public void call(Message message) {
                onOperateResult(message);
            }
        });
    }

    private void onOperateResult(Message message) {
        ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(this, message);
        // Status codes 0 and 1401 both return result code 1 with the id and flag, then close the
        // screen; any other code keeps the screen open.
        if (resultItem.getStatusCode() == 0) {
            Intent intent = new Intent();
            intent.putExtra("invitationId", invitationId);
            intent.putExtra("status", flag);
            setResult(1, intent);
            finish();
        } else if (resultItem.getStatusCode() == 1401) {
            Intent intent = new Intent();
            intent.putExtra("invitationId", invitationId);
            intent.putExtra("status", flag);
            setResult(1, intent);
            finish();
        }
    }
}
