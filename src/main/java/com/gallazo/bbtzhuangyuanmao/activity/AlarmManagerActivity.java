/*
 * Shows the alarm list for the current user's device and lets the user toggle an edit mode or open
 * the alarm editor. Each onResume refetches the list on an io thread and delivers the response on
 * the main thread. getAlarmRingsResult then gives the result to the adapter and switches between
 * the empty layout and the list, and a delete reported through the adapter's callback triggers the
 * same refetch. Edit mode lives in three places: mEditing, the title bar's right text and the
 * adapter's operate flag, which onResume and onRightClick keep in step.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.adapter.AlarmSettingsAdapter;
import com.gallazo.bbtzhuangyuanmao.bean.AlarmInfoBean;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AlarmManagerActivity extends BaseActivity {

    @BindView(R.id.alarm_manager_titleBar)
    SimpleTitleBar titleBar;
    @BindView(R.id.alarm_manager_add_iv)
    ImageView ivAdd;
    @BindView(R.id.alarm_manager_empty_layout)
    LinearLayout emptyLayout;
    @BindView(R.id.alarm_manager_recyclerview)
    RecyclerView recyclerView;

    private AlarmSettingsAdapter mAdapterList;

    /**
     * True while the adapter is in operate mode; the title bar's right text reads finish then and
     * editor otherwise.
     */
    private boolean mEditing;

    @Override
    public int initContentView() {
        return R.layout.activity_alarm_manager;
    }

    @Override
    public void initData() {
        setTranslucentStatus(R.id.alarm_manager_layout);
        titleBar.setOnItemClickListener(this);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager1);

        // The adapter is given callback, so a delete finished inside the list reloads it from the
        // server.
        mAdapterList = new AlarmSettingsAdapter(this, callback);
        recyclerView.setAdapter(mAdapterList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume also picks up changes made in AlarmSettingActivity once the
        // user comes back.
        getAlarm();
        titleBar.setRightTv(R.string.editor);
        // Edit mode is reset each time the screen returns, so the adapter never stays in operate
        // mode after the user leaves and comes back.
        mAdapterList.setOperate(false);
        mEditing = false;
    }

    AlarmSettingsAdapter.IDeleteAlarmCallback callback = new AlarmSettingsAdapter.IDeleteAlarmCallback() {

        @Override
        public void deleteComption() {
            getAlarm();
        }
    };

    /**
     * Stays null until the first response that has status 0.
     */
    private ArrayList<AlarmInfoBean> list;

    public void getAlarm() {
        // The response is observed on the main thread because getAlarmRingsResult changes view
        // visibility and the adapter's data.
        HttpDataManager.getInstance().getAlarmList(MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message s) {
                        getAlarmRingsResult(s);
                    }
                });
    }

    private void getAlarmRingsResult(Message data) {
        // deCodeResult turns the Message into a ResultItem, and only status code 0 counts as a
        // successful reply.
        ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(this, data);
        if (resultItem.getStatusCode() == 0) {
            // A nonzero status leaves list and the adapter holding the previous result, and empty
            // data clears them. The visibility check below then reflects the last successful load.
            if (!TextUtils.isEmpty(resultItem.getData())) {
                // The data string is parsed as a JSON array of AlarmInfoBean, and the adapter is
                // handed the same list object that this field keeps.
                list = (ArrayList) JSONObject.parseArray(resultItem.getData(), AlarmInfoBean.class);
                mAdapterList.setArraylist(list);
            } else {
                list = new ArrayList<>();
                mAdapterList.setArraylist(list);
            }
        }
        // For example, before any successful load list is null, so a failed first request shows
        // the empty layout and hides both the add icon and the list.
        if (list == null || list.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            ivAdd.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            ivAdd.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onRightClick(View v) {
        // Each right-button tap toggles edit mode. onResume also turns it off.
        mEditing = !mEditing;
        titleBar.setRightTv(mEditing ? R.string.str_finish : R.string.editor);
        mAdapterList.setOperate(mEditing);
    }

    /**
     * Both the add icon and the add view in the empty layout open AlarmSettingActivity with no
     * extras.
     */
    @OnClick({R.id.alarm_manager_add_iv, R.id.alarm_manager_add})
    void clickAdd() {
        startActivity(new Intent(AlarmManagerActivity.this, AlarmSettingActivity.class));
    }
}
