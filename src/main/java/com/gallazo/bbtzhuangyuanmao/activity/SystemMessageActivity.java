/*
 * Shows a single system notice. initData reads the notice id from the intent and requests its
 * content on an IO thread. Back on the main thread, it fills the title, content and time views
 * when the decoded status code is 0. The subscription is kept in a field so onDestroy can cancel a
 * request still in flight, and the left title button closes the screen.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.bean.SystemContentBean;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 系统消息
 */

public class SystemMessageActivity extends BaseActivity {

    @BindView(R.id.system_message_titleBar)
    SimpleTitleBar titleBar;
    @BindView(R.id.system_message_title)
    TextView title;
    @BindView(R.id.system_message_time)
    TextView time;
    @BindView(R.id.system_message_content)
    TextView content;

    private Subscription systemMessageSubscription;

    @Override
    public int initContentView() {
        return R.layout.activity_system_message;
    }

    @Override
    public void initData() {
        setTranslucentStatus(R.id.system_message_layout);
        titleBar.setOnItemClickListener(this);
        // A missing extra gives id 0. The value is then sent as a string, so 42 becomes "42".
        Long systemNoticeId = getIntent().getLongExtra("systemNoticeId",0);

        systemMessageSubscription = HttpDataManager.getInstance().getSystemMessageContent(systemNoticeId + "").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Message>() {
            @Override
            public void call(Message message) {
                onSystemMessageResult(message);
            }
        });
    }


    private void onSystemMessageResult(Message message) {

        ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(this, message);
        // Any non-zero status leaves the three views as the layout set them.
        if (resultItem.getStatusCode() == 0) {
            SystemContentBean item = JSON.parseObject(resultItem.getData(), SystemContentBean.class);
            title.setText(item.getTitle());
            content.setText(item.getContent());
            // The publish time is formatted by Utils.messageDate before it is displayed.
            time.setText(Utils.messageDate(item.getPublishtime()));
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy keeps a late response from writing into the views of a
        // destroyed screen.
        if (systemMessageSubscription != null && !systemMessageSubscription.isUnsubscribed()) {
            systemMessageSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onLeftClick(View view) {
        this.finish();
    }

    @Override
    public void onRightClick(View view) {

    }
}
