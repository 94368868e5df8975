/*
 * Collects free-text feedback, checks it locally and posts it along with the device type taken
 * from the launching intent. initData reads that extra and hooks up the title bar. A click on
 * commit trims the text and rejects it with a toast when it is too short. Otherwise it sends the
 * text on an IO thread and handles the reply on the main thread, where a zero status closes the
 * screen.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 意见反馈
 * The feedback is filed under the device type passed in "feedback_flag".
 */
public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    SimpleTitleBar titleBar;
    @BindView(R.id.feed_back_edit)
    EditText feedBackEdit;
    @BindView(R.id.feed_back_commit)
    Button commitBtn;

    /**
     * Read once in initData from the intent, and null when the caller did not pass the extra.
     */
    String deviceTypeId;

    @Override
    public int initContentView() {
        return R.layout.activity_feed_back;
    }

    @Override
    public void initData() {
        titleBar.setOnItemClickListener(this);
        deviceTypeId = getIntent().getStringExtra("feedback_flag");
    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onRightClick(View view) {

    }

    @OnClick(R.id.feed_back_commit)
    void clickCommit() {
        // The text is trimmed before both checks, so "   abc   " becomes "abc" with length 3 and
        // gets the second toast, while "short text" has exactly 10 characters and passes.
        String text = feedBackEdit.getText().toString().trim();
        // Same rule as the alarm tips: not empty, at least 10 characters.
        if (TextUtils.isEmpty(text)) {
            Utils.customShowToast(getString(R.string.str_feed_back_error));
            return;
        } else if (text.length() < 10) {
            Utils.customShowToast(getString(R.string.str_feed_back_error1));
            return;
        }
        // The request goes out only when Utils.isFastClick() returns true; otherwise the click
        // does nothing and no loading view appears.
        if (Utils.isFastClick()) {
            showLoading(false);
            // feedBack's first parameter is the path segment after /advices/deviceTypes/.
            HttpDataManager.getInstance().feedBack(deviceTypeId, text)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Message>() {
                        @Override
                        public void call(Message message) {
                            onFeedBackResult(message);
                        }
                    });
        }
    }

    private void onFeedBackResult(Message message) {
        // The loading view shown by clickCommit is dismissed before the status is checked, so it
        // goes away whatever the result.
        dismissLoading();
        if (HttpDataManager.getInstance().deCodeResult(this, message).getStatusCode() == 0) {
            Utils.customShowToast("提交成功，感谢您的反馈");
            finish();
        }
    }
}
