/*
 * Shows a vertical list of bulletins and opens the tapped one in WebViewActivity. The list is
 * fetched with getBanner("0") on each onResume and again whenever the fragment is un-hidden, and
 * each accepted reply replaces the adapter through setInfo. The click callback looks up
 * bulletinBeans by position, so that field has to be the same list the adapter displays.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.content.Context;
import android.content.Intent;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.activity.WebViewActivity;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.example.englishlearn.adapter.AdvertAdapter;
import com.example.englishlearn.adapter.SpaceItemDecoration;
import com.example.englishlearn.model.BulletinBean;

import java.util.List;

import net.qiujuer.genius.ui.Ui;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BabyFragment extends Fragment {
    Context context;
    AdvertAdapter adapter;
    @BindView(R.id.advert)
    RecyclerView advert;
    List<BulletinBean> bulletinBeans;

    /**
     * Builds a relative page path carrying the bulletin's id, so id 12 gives
     * "Advertising.html?bulletinId=12", and passes it under the "webview_url" extra.
     */
    AdvertAdapter.AdvertCallback callback = new AdvertAdapter.AdvertCallback() {
        @Override
        public void info(int position) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("webview_url", "Advertising.html?bulletinId=" + bulletinBeans.get(position).getBulletinId());
            startActivity(intent);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_baby, container, false);
        ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    /**
     * Showing a hidden fragment does not trigger onResume, so the list is refetched here when it
     * becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getBabyDate();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getBabyDate();
    }

    void getBabyDate() {
        HttpDataManager.getInstance().getBanner("0").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        getBannerResult(message);
                    }
                });
    }

    private void getBannerResult(Message message) {
        // A reply is applied only when what is 0, the decoded status is 0, and the data string is
        // non-empty and parses to a non-null list; in every other case the current list stays in
        // place.
        if (message.what == 0) {
            ResultItem result = HttpDataManager.getInstance().deCodeResult(getActivity(), message);
            if (result.getStatusCode() == 0) {
                if (!TextUtils.isEmpty(result.getData())) {
                    List<BulletinBean> data = JSON.parseArray(result.getData(), BulletinBean.class);
                    if (data != null) {
                        setInfo(data);
                    }
                }
            }
        }


    }

    void initView(View view) {
        // advert is non-null here only because ButterKnife.bind ran just before in onCreateView;
        // items are spaced by 20 dp converted to pixels for the device.
        advert.setLayoutManager(new LinearLayoutManager(context));
        advert.addItemDecoration(new SpaceItemDecoration((int) Ui.dipToPx(getResources(), 20)));
    }

    /**
     * Keeps bulletinBeans and the adapter on the same list so a tapped position maps to the right
     * bulletin.
     */
    public void setInfo(List<BulletinBean> info) {
        bulletinBeans = info;
        adapter = new AdvertAdapter(context, info, callback);
        advert.setAdapter(adapter);

    }
}
