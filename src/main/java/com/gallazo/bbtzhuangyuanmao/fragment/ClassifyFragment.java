/*
 * Shows the content categories for the current user's device in a vertical RecyclerView. setData
 * runs when the view is created, when the fragment resumes and when it is un-hidden. Each time, it
 * shows a loading indicator and asks HttpDataManager for the categories of the device's type on an
 * IO thread. The answer comes back on the main thread to onGetDeviceClassifyResult, which rebuilds
 * classifyArraylist and hands it to ClassifyAdapter. The top image is hidden here, and page start
 * and end are reported to MobclickAgent.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.adapter.ClassifyAdapter;
import com.gallazo.bbtzhuangyuanmao.bean.ClassifySourceBean;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ClassifyFragment extends Fragment {
    @BindView(R.id.classify_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.fragment_classify_iv)
    ImageView mImageView;

    ClassifyAdapter mAdapterList;
    /**
     * Reused across loads; each successful answer clears it before refilling, so repeated loads do
     * not duplicate entries.
     */
    ArrayList<ClassifySourceBean> classifyArraylist = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(ClassifyFragment.class.getName());
        setData();

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(ClassifyFragment.class.getName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding maps onto the visibility hint, and showing the fragment again reloads the list,
        // since show and hide do not pass through onResume.
        super.setUserVisibleHint(!hidden);
        ELog.w("isVisibleToUser =" + hidden);
        if ( !hidden) {
            setData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classify,container,false);
        ButterKnife.bind(this,view);
        mImageView.setVisibility(View.GONE);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter gets the device id, while the category request uses the device type id; both
        // come from the user device held by MainApplication.
        mAdapterList = new ClassifyAdapter(getActivity(), MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId());
        recyclerView.setAdapter(mAdapterList);
        setData();
        return view;
    }

    /**
     * Called from onCreateView, onResume and onHiddenChanged, so opening the screen can send more
     * than one request; each answer replaces the list.
     */
    private void setData(){
        Utils.showLoading(getActivity(),true);
        HttpDataManager.getInstance().getDeviceClassify(MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceType().getDeviceTypeId()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Message>() {
            @Override
            public void call(Message message) {
                onGetDeviceClassifyResult(message);
            }
        });
    }

    private void onGetDeviceClassifyResult(Message message) {
        // The indicator is dismissed before the status check, so it also closes on a failed
        // answer.
        Utils.dismissLoading();
        ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(getActivity(), message);
        if ( resultItem.getStatusCode() == 0) {
            classifyArraylist.clear();
            JSONArray jsonArr = null;
            try {
                // The data string is a JSON array; each element is turned back into a string and
                // parsed by fastjson into a ClassifySourceBean.
                jsonArr = new JSONArray(resultItem.getData());
                for(int i=0;i<jsonArr.length();i++){
                    ClassifySourceBean classifyItem = JSON.parseObject(jsonArr.getString(i), ClassifySourceBean.class);
                    classifyArraylist.add(classifyItem);
                }
                // If any element fails to parse, the JSONException jumps past this call, so the
                // adapter is not given the new list.
                mAdapterList.setClassifyArraylist(classifyArraylist);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


}
