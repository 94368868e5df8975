/*
 * Shows a three-column grid of family phone nicknames fetched from the server. initData sets a
 * translucent status bar, the title bar listener and the grid with its IdentityAdapter, then calls
 * setData. The request runs on the io scheduler and its response is handled on the main thread by
 * checkAppResult. On status 0 that method parses the data as a PhoneNickNameBean array and passes
 * it to the adapter; any other status leaves the grid as it is.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.adapter.IdentityAdapter;
import com.gallazo.bbtzhuangyuanmao.bean.PhoneNickNameBean;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SelectIdentityActivity extends BaseActivity {
    @BindView(R.id.identity_titleBar)
    SimpleTitleBar titleBar;
    @BindView(R.id.identity_recycler)
    RecyclerView recyclerView;

    private IdentityAdapter adapter;
    @Override
    public int initContentView() {
        return R.layout.activity_select_identity;
    }

    @Override
    public void initData() {
        setTranslucentStatus(R.id.identity_layout);
        titleBar.setOnItemClickListener(this);
        // Items are laid out three to a row.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(manager);
        adapter = new IdentityAdapter(this);
        recyclerView.setAdapter(adapter);

        setData();
    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onRightClick(View view) {

    }

    private void setData() {
        HttpDataManager.getInstance().getFamilyPhoneNickName()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message msg) {
                        // Runs on the main thread because of observeOn, so the adapter can be
                        // updated here.
                        checkAppResult(msg);
                    }
                });
    }

    private void checkAppResult(Message msg) {
        ResultItem result = HttpDataManager.getInstance().deCodeResult(this, msg);
        // Only status 0 fills the grid; other results are decoded and then ignored.
        if (result.getStatusCode() == 0) {
            List<PhoneNickNameBean> datas = JSONArray.parseArray(result.getData(), PhoneNickNameBean.class);
            adapter.setArraylist(datas);
        }
    }
}
