/*
 * Shows the current device's call records in two tabbed lists, all calls and unanswered calls.
 * Each list has its own RecyclerView and its own CallRecordsAllAdapter. initData wires both lists
 * and sends a single request, and checkAppResult fills each adapter from the parsed
 * CallRecordsBean. clickAll and clickMiss only swap tab styling and which list is visible, so
 * switching tabs never fetches again.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.adapter.CallRecordsAllAdapter;
import com.gallazo.bbtzhuangyuanmao.bean.CallRecordsBean;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CallRecordsActivity extends BaseActivity {

    @BindView(R.id.call_records_titleBar)
    SimpleTitleBar titleBar;

    @BindView(R.id.call_records_all)
    TextView allTv;

    @BindView(R.id.call_records_miss)
    TextView missTv;

    @BindView(R.id.call_records_all_recyclerview)
    RecyclerView allRecyclerView;

    @BindView(R.id.call_records_miss_recyclerview)
    RecyclerView missRecyclerView;

    /**
     * The same adapter class serves both lists, one instance per tab, so each tab keeps its own
     * data.
     */
    CallRecordsAllAdapter callRecordsAdapterAll;
    CallRecordsAllAdapter callRecordsAdapterMiss;

    @Override
    public int initContentView() {
        return R.layout.activity_call_records;
    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onRightClick(View v) {

    }

    @Override
    public void initData() {
        setTranslucentStatus(R.id.call_records_layout);
        titleBar.setOnItemClickListener(this);

        callRecordsAdapterAll=new CallRecordsAllAdapter(this);
        callRecordsAdapterMiss=new CallRecordsAllAdapter(this);

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        allRecyclerView.setLayoutManager(linearLayoutManager);
        allRecyclerView.setAdapter(callRecordsAdapterAll);

        // Each RecyclerView needs its own layout manager; a single instance cannot be attached to
        // two lists.
        LinearLayoutManager linearLayoutManager2=new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        missRecyclerView.setLayoutManager(linearLayoutManager2);
        missRecyclerView.setAdapter(callRecordsAdapterMiss);

        // Records load once, when the screen is set up; they are not reloaded on resume.
        getNewAppVersion();

    }


    @OnClick(R.id.call_records_all)
    void clickAll(){
        // The selected tab gets the bg_bai background and title-bar-coloured text, the other tab
        // the bg_orange background and white text. Example: tapping miss gives allTv
        // bg_orange_left with white text and missTv bg_bai_right, then shows only
        // missRecyclerView.
        allTv.setBackgroundResource(R.drawable.bg_bai_left);
        allTv.setTextColor(ContextCompat.getColor(this,R.color.title_bar_bg_color));
        missTv.setBackgroundResource(R.drawable.bg_orange_right);
        missTv.setTextColor(ContextCompat.getColor(this,R.color.white));

        allRecyclerView.setVisibility(View.VISIBLE);
        missRecyclerView.setVisibility(View.GONE);
    }

    @OnClick(R.id.call_records_miss)
    void clickMiss(){
        allTv.setBackgroundResource(R.drawable.bg_orange_left);
        allTv.setTextColor(ContextCompat.getColor(this,R.color.white));
        missTv.setBackgroundResource(R.drawable.bg_bai_right);
        missTv.setTextColor(ContextCompat.getColor(this,R.color.title_bar_bg_color));

        allRecyclerView.setVisibility(View.GONE);
        missRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * 获取通话记录
     */
    public void getNewAppVersion(){

        // Requests the records for the device attached to the current user; the reply is handled
        // on the main thread.
        HttpDataManager.getInstance().getFamilyPhoneRecord(MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        checkAppResult(message);
                    }
                });
    }

    private void checkAppResult(Message message){
        ResultItem item=HttpDataManager.getInstance().deCodeResult(this,message);
        // Needs both a zero status code and non-empty data; otherwise both adapters keep their
        // current lists.
        if(item.getStatusCode()==0) {
            if(!TextUtils.isEmpty(item.getData())) {
                CallRecordsBean callRecordsBean = JSONObject.parseObject(item.getData(), CallRecordsBean.class);
                // Each list is set only when present, so a null list leaves that tab's adapter
                // unchanged while the other tab can still update.
                if(callRecordsBean.getAllPhones()!=null)
                    callRecordsAdapterAll.setArraylist(callRecordsBean.getAllPhones());

                if(callRecordsBean.getUnansweredPhones()!=null)
                    callRecordsAdapterMiss.setArraylist(callRecordsBean.getUnansweredPhones());

            }
        }
    }
}
