/*
 * Lists the alarm rings from the server and hands the chosen one back to the caller as an activity
 * result. The caller's current sound id arrives as the "rings_soundis" extra and goes, with the
 * fetched list, to the adapter, which tracks the selection. onRightClick finds the ring that
 * matches that selection and returns its name and id under "rings" and "rings_soundis". Destroying
 * the activity stops MusicService playback.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.adapter.AlarmRingsAdapter;
import com.gallazo.bbtzhuangyuanmao.bean.AlarmRingsBean;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.service.MusicService;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AlarmRingsActivity extends BaseActivity {

    @BindView(R.id.alarm_rings_titleBar)
    SimpleTitleBar titleBar;
    @BindView(R.id.alarm_rings_recycler)
    RecyclerView recyclerView;
    private AlarmRingsAdapter mAdapterList;

    ArrayList<AlarmRingsBean> list = new ArrayList<>();
    /**
     * The sound id that starts out selected; it is 0 when the extra is absent.
     */
    int index = 0;

    @Override
    public int initContentView() {
        return R.layout.activity_alarm_rings;
    }

    @Override
    public void initData() {
        setTranslucentStatus(R.id.alarm_rings_layout);
        titleBar.setOnItemClickListener(this);
        index = getIntent().getIntExtra("rings_soundis", 0);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        mAdapterList = new AlarmRingsAdapter(this);
        recyclerView.setAdapter(mAdapterList);
        getAlarmRings();
    }

    public void getAlarmRings() {
        HttpDataManager.getInstance().getAlarmRings().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Message>() {
            @Override
            public void call(Message s) {
                getAlarmRingsResult(s);
            }
        });
    }

    private void getAlarmRingsResult(Message data) {
        ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(this, data);
        // A nonzero status or empty data keeps the previous list, which starts empty, so
        // onRightClick then returns without setting a result.
        if (resultItem.getStatusCode() == 0) {
            if (!TextUtils.isEmpty(resultItem.getData())) {
                list = (ArrayList) JSONObject.parseArray(resultItem.getData(), AlarmRingsBean.class);
                mAdapterList.setArraylist(list, index);
            }
        }
    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onRightClick(View v) {
        // The adapter holds the chosen sound id, so the ring with that id is handed back; the
        // first ring when none has it.
        if (list == null || list.isEmpty()) {
            return;
        }
        AlarmRingsBean ring = list.get(0);
        // The loop does not break, so when several rings share the selected id the last one is
        // returned.
        for (AlarmRingsBean r : list) {
            if (r.getSoundId() == mAdapterList.getCurIndex()) {
                ring = r;
            }
        }
        Intent intent = new Intent();
        intent.putExtra("rings", ring.getSoundName());
        intent.putExtra("rings_soundis", ring.getSoundId());
        // This is the only place a result is set; leaving through the left button finishes without
        // one, which the caller receives as RESULT_CANCELED.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the service here ends any ring still sounding once this screen is gone.
        MusicService.instance().stop();
    }
}
