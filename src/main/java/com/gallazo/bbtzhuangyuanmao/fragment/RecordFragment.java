/*
 * Shows the user's purchase records. onCreateView inflates the list with an empty adapter and
 * starts the course-order request on an io thread, with its Message delivered on the main thread.
 * recordsResult then decodes that Message and fills the adapter. The subscription is kept so
 * onDestroyView can cancel it, and context is set in onAttach before onCreateView uses it.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.example.englishlearn.adapter.RecordAdapter;
import com.example.englishlearn.model.BuyRecordsBean;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 购买记录
 * Lists the user's course orders loaded from the network.
 */
public class RecordFragment extends Fragment {

    RecyclerView recordRecycler;
    RecordAdapter recordAdapter;
    Context context;
    /**
     * Live request for the current view; null before onCreateView and after onDestroyView.
     */
    Subscription recordSubscription;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record, container, false);
        recordRecycler = view.findViewById(R.id.record_recycler);
        recordRecycler.setLayoutManager(new LinearLayoutManager(context));
        // Starts with null data, so rows appear only after a successful reply.
        recordAdapter = new RecordAdapter(context, null);
        recordRecycler.setAdapter(recordAdapter);
        recordSubscription = HttpDataManager.getInstance().getCourseorder().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message msg) {
                        recordsResult(msg);
                    }
                });
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing stops a late reply from reaching an adapter whose view is gone.
        if (recordSubscription != null) {
            recordSubscription.unsubscribe();
            recordSubscription = null;
        }
        super.onDestroyView();
    }

    /**
     * 网络数据返回
     */
    private void recordsResult(Message msg) {
        ResultItem rs = HttpDataManager.getInstance().deCodeResult(getActivity(), msg);
        // Only statusCode 0 with non-empty data text replaces the rows, parsing the JSON array
        // into BuyRecordsBean items; any other reply leaves the list as it was.
        if (rs.getStatusCode() == 0 && !TextUtils.isEmpty(rs.getData())) {
            recordAdapter.updateData(JSON.parseArray(rs.getData(), BuyRecordsBean.class));
        }
    }
}
