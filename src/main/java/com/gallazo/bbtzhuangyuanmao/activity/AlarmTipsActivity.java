/*
 * Lets the user write the alarm tip text and returns it to the caller. initData puts the incoming
 * "tips" extra into the editor and shows three preset phrases through AlarmTipsAdapter; tapping a
 * phrase appends it through adapterItemClick. afterTextChanged keeps a length counter out of 200.
 * onRightClick is the only place that sets a result: valid text is returned as RESULT_OK under
 * "tips". Leaving any other way returns no text, and the caller keeps its old value.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.adapter.AlarmTipsAdapter;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.widget.EmojiEditText;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

import java.util.ArrayList;

public class AlarmTipsActivity extends BaseActivity implements AlarmTipsAdapter.IAlarmTipsCallback {

    @BindView(R.id.alarm_tips_titleBar)
    SimpleTitleBar titleBar;

    @BindView(R.id.alarm_tips_hint_tv)
    TextView tvCount;

    @BindView(R.id.alarm_tips_contentEtv)
    EmojiEditText contentEtv;

    @BindView(R.id.alarm_tips_recycler)
    RecyclerView recyclerView;

    private AlarmTipsAdapter mAdapterList;

    @Override
    public int initContentView() {
        return R.layout.activity_alarm_tips;
    }

    @Override
    public void initData() {
        setTranslucentStatus(R.id.alarm_tips_layout);
        titleBar.setOnItemClickListener(this);
        String tips = getIntent().getStringExtra("tips");
        contentEtv.setText(tips);
        if (!TextUtils.isEmpty(tips)) {
            // Puts the cursor after the existing text so that typing continues at the end.
            contentEtv.setSelection(tips.length());
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The activity is passed as the adapter's callback, so a tapped phrase arrives in
        // adapterItemClick.
        mAdapterList = new AlarmTipsAdapter(this, this);
        recyclerView.setAdapter(mAdapterList);
        ArrayList<String> arraylist = new ArrayList<>();
        arraylist.add("宝宝该睡觉了，早睡早起身体好");
        arraylist.add("宝宝起床了，上学要迟到了");
        arraylist.add("宝宝起床啦");
        mAdapterList.setArraylist(arraylist);
        // Keeps the keyboard hidden when the screen opens, leaving the presets visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onRightClick(View view) {
        String text = contentEtv.getText().toString();
        // Empty text shows one error and fewer than 10 characters shows another. For example, 9
        // characters are rejected and 10 accepted, so the 5-character preset "宝宝起床啦" alone is not
        // enough.
        if (TextUtils.isEmpty(text)) {
            Utils.customShowToast(getString(R.string.str_feed_back_error));
        } else if (text.length() < 10){
            Utils.customShowToast(getString(R.string.str_feed_back_error1));
        } else {
            String content = contentEtv.getText().toString();
            Intent intent = new Intent();
            intent.putExtra("tips", content);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @OnTextChanged(value = R.id.alarm_tips_contentEtv, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable s) {
        // Shows the current length against 200, e.g. 12 characters display "12/200".
        tvCount.setText(String.format("%s/200", s.length()));
    }

    @Override
    public void adapterItemClick(String tips) {
        String s = contentEtv.getText().toString();
        // Appends the preset to whatever is already typed rather than replacing it, then moves the
        // cursor to the new end.
        contentEtv.setText(s + tips);
        contentEtv.setSelection(contentEtv.getText().toString().length());
    }
}
