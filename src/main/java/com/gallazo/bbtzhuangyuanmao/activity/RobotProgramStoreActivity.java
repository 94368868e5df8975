/*
 * Shows a store of robot programs as an expandable list and lets the user download any entry.
 * initData sets up the title bar, a spinner dialog and the adapter, and then starts loading.
 * getRobotProgramList requests 10 items for the current page and appends them to both listBeans
 * and the adapter. It then calls itself again while the response reports a next page, so every
 * page loads in turn without user action. A download click uses the reported position to pick the
 * share id from listBeans and marks that position downloaded only when the request succeeds.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import butterknife.BindView;

import com.gallazo.bbtzhuangyuanmao.NetWork.HttpManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.adapter.RobotExpandableListAdapter;
import com.gallazo.bbtzhuangyuanmao.bean.RobotProgramListBean;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

import java.util.ArrayList;
import java.util.List;

public class RobotProgramStoreActivity extends BaseActivity {

    @BindView(R.id.robot_program_titleBar)
    SimpleTitleBar titleBar;

    private ExpandableListView expandableListView;
    private RobotExpandableListAdapter expandableListAdapter;
    /**
     * Collects every page's items in the order they arrive; download clicks index into it by
     * position.
     */
    private List<RobotProgramListBean.DataBean.ListBean> listBeans = new ArrayList<>();
    /**
     * Next page number to request; it starts at 0 and is incremented by each request.
     */
    private int page = 0;

    private ProgressDialog pd;

    @Override
    public int initContentView() {
        return R.layout.activity_program_store;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        setTranslucentStatus(R.id.robot_program_layout);

        titleBar.setOnItemClickListener(this);

        // A missing or empty extra leaves the title bar's own center text in place.
        String deviceModuleName = getIntent().getStringExtra("deviceModuleName");
        if (!TextUtils.isEmpty(deviceModuleName)) {
            titleBar.setCenterTv(deviceModuleName);
        }

        // One dialog is shared by all download clicks: it is shown before each request and
        // dismissed in both callbacks. Back can cancel it, but a touch outside cannot.
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setCancelable(true);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage(getString(R.string.str_downloading));

        expandableListAdapter = new RobotExpandableListAdapter(this);
        expandableListView = (ExpandableListView) findViewById(R.id.expandable_list);
        expandableListView.setGroupIndicator(null);
        expandableListView.setAdapter(expandableListAdapter);

        expandableListAdapter.setOnItemBtnClickListener(new RobotExpandableListAdapter.ItemBtnClickListener() {
            @Override
            public void onBtnClick(View view, final int position) {
                pd.show();
                // listBeans.get throws IndexOutOfBoundsException if the position is not below the
                // number of items loaded so far.
                HttpManager.instance().downloadProgram(listBeans.get(position).getShareId(), new HttpManager.DownloadResultCallback() {
                    @Override
                    public void onSuccess() {
                        pd.dismiss();
                        // The entry is flagged as downloaded only on success; an error leaves it
                        // as it was.
                        expandableListAdapter.setProgramDownloaded(position);
                    }

                    @Override
                    public void onError(String errMsg) {
                        pd.dismiss();
                        Toast.makeText(RobotProgramStoreActivity.this,
                                String.format(getString(R.string.str_download_fail), errMsg),
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        getRobotProgramList();
    }

    private void getRobotProgramList() {
        // page++ sends the current value and then advances it, so the calls ask for pages 0, 1, 2
        // and so on in sequence.
        HttpManager.instance().getRobotProgramList(page++, 10, new HttpManager.RobotProgramResultCallback() {
            @Override
            public void onResult(RobotProgramListBean bean) {
                listBeans.addAll(bean.getData().getList());
                expandableListAdapter.refreshList(bean.getData().getList());
                expandableListAdapter.notifyDataSetChanged();

                // The chain continues only while the server sets hasNextPage; one false response
                // ends loading for the life of the screen.
                if (bean.getData().isHasNextPage()) {
                    getRobotProgramList();
                }
            }

            @Override
            public void onError(String errMsg) {
                // An error stops the chain, and no later request is made for the remaining pages.
                Toast.makeText(RobotProgramStoreActivity.this,
                        String.format(getString(R.string.str_download_fail), errMsg),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onLeftClick(View view) {
        // The title bar's left button closes the screen.
        finish();
    }

    /**
     * The right title button has no action here.
     */
    @Override
    public void onRightClick(View view) {

    }
}
