/*
 * Lists the account's devices page by page for one of three purposes, chosen by the "device_flag"
 * extra, which also sets the title and the adapter's mode. initData reads the flag, builds the
 * list, requests the first page and wires the pull frame so that pulling up fetches the next page.
 * getDeviceList sends pageSize and curPage on the io scheduler. onGetDevicesResult then runs on
 * the main thread, stores the totals, appends the page and advances curPage. The scan row opens
 * BindDeviceByQRScanActivity.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.adapter.DeviceListAdapter;
import com.gallazo.bbtzhuangyuanmao.model.DeviceItem;
import com.gallazo.bbtzhuangyuanmao.model.DeviceListResult;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DevicesListActivity extends BaseActivity {
    @BindView(R.id.device_list_titleBar) SimpleTitleBar titleBar;
    @BindView(R.id.device_list_recyclerview) RecyclerView recyclerView;
    @BindView(R.id.device_list_ptr_frame) PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.device_list_qr_scan) LinearLayout qrScanLayout;

    /**
     * 0：选择设备；
     * 1：帮助；
     * 2：反馈；
     */
    int flag = 0;
    DeviceListAdapter mAdapterList;
    /**
     * curPage is the next page to request, not the last one loaded. pages and total come from the
     * latest response and stay 0 until one succeeds.
     */
    int total,pages,pageSize = 20,curPage = 1;
    /**
     * Accumulates every loaded page; this same list is handed to the adapter.
     */
    ArrayList<DeviceItem> arrayList = new ArrayList<>();

    @Override
    public int initContentView() {
        return R.layout.activity_devices_list;
    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onRightClick(View view) {
    }

    @Override
    public void initData() {
        setTranslucentStatus(R.id.device_list_layout);
        titleBar.setOnItemClickListener(this);
        flag = getIntent().getIntExtra("device_flag",0);
        setActivityTitle();
        initView();
        ptrFrameLayout.setDurationToCloseHeader(1500);
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                ptrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // curPage has already moved past the last loaded page, so this asks
                        // whether another page exists. With pages = 3, loading page 3 leaves
                        // curPage at 4; 3 >= 4 fails, and the "no more" toast shows instead of a
                        // request.
                        if (pages >= curPage) {
                            getDeviceList();
                        } else {
                            // The footer is closed here because no response will arrive to close
                            // it.
                            ptrFrameLayout.refreshComplete();
                            Utils.customShowToast(getString(R.string.str_not_more_info));
                        }
                    }
                }, 100);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                ptrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Restarting at page 1 makes the result handler clear the list before
                        // adding the new page.
                        curPage = 1;
                        getDeviceList();
                    }
                }, 100);

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returning false means a pull-down never starts a refresh, so only load-more can
                // be reached by gesture.
                return false;
            }
        });
    }

    @OnClick(R.id.device_list_qr_scan)
    void clickQRScan(){
        startActivity(new Intent(this, BindDeviceByQRScanActivity.class));
    }

    private void initView() {
        // Binding a device by scanning is offered only in selection mode, flag 0.
        if (flag != 0) {
            qrScanLayout.setVisibility(View.GONE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        mAdapterList = new DeviceListAdapter(this, flag);
        recyclerView.setAdapter(mAdapterList);

        getDeviceList();

        // These two package names also hide the scan row, whatever the mode.
        if (this.getPackageName().equals("com.gallazo.bbtzhuangyuanmao") || this.getPackageName().equals("com.gallazo.bbtchaoqi")) {
            qrScanLayout.setVisibility(View.GONE);
        }
    }

    private void getDeviceList(){
        HttpDataManager.getInstance().getDevicesList(pageSize, curPage).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Message>() {
            @Override
            public void call(Message msg) {
                onGetDevicesResult(msg);
            }
        });
    }

    private void onGetDevicesResult(Message message) {
        // The pull frame is closed before the status check, so it stops even when the request
        // fails.
        ptrFrameLayout.refreshComplete();
        ResultItem result = HttpDataManager.getInstance().deCodeResult(this, message);
        if (result.getStatusCode()==0){
            DeviceListResult deviceListResult = JSON.parseObject(result.getData(), DeviceListResult.class);
            if (deviceListResult != null){
                total = deviceListResult.getTotal();
                pages = deviceListResult.getPages();
                if (curPage == 1){
                    arrayList.clear();
                }
                arrayList.addAll(deviceListResult.getList());
                ++curPage;
                // An empty list is not pushed to the adapter, which keeps what it showed.
                if (arrayList.size()>0){
                    mAdapterList.setArraylist(arrayList);
                }
            }
        }
    }

    public void setActivityTitle() {
        // Flags other than 0, 1 and 2 leave the title bar's default text.
        switch (flag) {
            case 0:
                titleBar.setCenterTv(R.string.select_device);
                break;
            case 1:
                titleBar.setCenterTv(R.string.str_help);
                break;
            case 2:
                titleBar.setCenterTv(R.string.str_feed_back);
                break;
        }
    }
}
