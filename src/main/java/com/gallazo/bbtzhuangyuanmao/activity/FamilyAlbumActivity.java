/*
 * Shows the family album as a vertical list loaded from the server, with a delete mode that the
 * title bar's right button turns on and off. getFamilyPhotos fetches the album for the current
 * device and user on an IO thread. On the main thread it refills mGridList in place and refreshes
 * the adapter; it runs from initData and again on every onRestart. Selection changes arrive as
 * RxBus events and are passed to the adapter, which also collects the ids to delete. The delete
 * button sends those ids through deletePhotos and reloads the list on success, while the shared
 * Constant.isAllCheck flag marks delete mode.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.adapter.FamilyAlbumAdapter;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.bean.FamiAlbumPhotoleDataBean;
import com.gallazo.bbtzhuangyuanmao.bean.FamiAlbumPhotoleResult;
import com.gallazo.bbtzhuangyuanmao.utils.Constant;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;
import com.jianxi.me.utillibrary.rxbus.RxBus;
import com.jianxi.me.utillibrary.rxbus.RxEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FamilyAlbumActivity extends BaseActivity {
    @BindView(R.id.family_album_titleBar)
    SimpleTitleBar titleBar;
    @BindView(R.id.family_album_rl)
    RecyclerView familyAlbumRl;
    private FamilyAlbumAdapter mAdapter;
    private Subscription rxSubscription;
    /**
     * The adapter is given this same list instance in initData, so the list is only cleared and
     * refilled, never reassigned; a new list object would leave the adapter showing the old one.
     */
    private List<FamiAlbumPhotoleDataBean> mGridList = new ArrayList<>();
    @BindView(R.id.family_album_delete)
    Button btnDelete;

    /**
     * Reloads whenever the activity comes back from the stopped state, so the list reflects
     * changes made while it was away.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getFamilyPhotos(); //获取亲友册数据
    }

    /**
     * The adapter must exist before getFamilyPhotos, whose callback calls it, and initEVent must
     * run before onDestroy, which reads rxSubscription.
     */
    @Override
    public void initData() {
        titleBar.setCenterTv(R.string.family_album);
        titleBar.setOnItemClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        familyAlbumRl.setLayoutManager(manager);
        mAdapter = new FamilyAlbumAdapter(this, mGridList);
        familyAlbumRl.setAdapter(mAdapter);
        getFamilyPhotos(); //获取亲友册数据
        initEVent();
    }

    private void initEVent() {
        // The subscription is kept so onDestroy can stop events from reaching this activity's
        // views after it has finished.
        rxSubscription = RxBus.getDefault().toObservableRxEvent()
                .subscribe(new Action1<RxEvent>() {
                    @Override
                    public void call(RxEvent rxEvent) {
                        ELog.i(" FamilyAlbumActivity rxEvent.event = " + rxEvent.event);
                        // This event carries one item's new check state in argBoolean and its
                        // position in argInt, which the adapter applies to that row.
                        if (rxEvent.event == 7932) {
                            boolean isCheck = rxEvent.argBoolean;
                            int checkPosition = rxEvent.argInt;

                            mAdapter.itemNotify(isCheck, checkPosition);
                        } else if (rxEvent.event == 7933) {
                            //如果选中的是允许删除的，则添加数据
                            boolean isAllCanDelete = rxEvent.argBoolean;
                            // When argBoolean is false nothing changes. Otherwise the adapter
                            // rebuilds its id list, and the button is enabled only if that list is
                            // non-empty; with 0 ids it stays disabled and grey.
                            if (isAllCanDelete) {
                                mAdapter.addDeletePhotoId();
                                List<String> deletePhotoId = mAdapter.getDeletePhotoId();
                                ELog.i(" FamilyAlbumActivity deletePhotoId.size() = " + deletePhotoId.size());
                                if (deletePhotoId.size() > 0) {
                                    btnDelete.setEnabled(true);
                                    btnDelete.setBackgroundResource(R.drawable.family_move_btn);
                                } else {
                                    btnDelete.setEnabled(false);
                                    btnDelete.setBackgroundResource(R.drawable.family_move_nor_btn);
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ELog.e("Throwable throwable FamilyAlbumActivity = " + throwable);
                    }
                });
    }

    /**
     * A message whose what is 0 holds the JSON reply in obj. Any other value is ignored, and the
     * current list stays on screen.
     */
    private void getFamilyPhotos() {
        HttpDataManager.getInstance().getFamilyPhotos(MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId(),
                MainApplication.getInstance().getUserInfo().getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        ELog.d("getFamilyPhotos = " + (String) message.obj);
                        if (message.what == 0) {
                            FamiAlbumPhotoleResult photoleResult = JSON.parseObject((String) message.obj,
                                    FamiAlbumPhotoleResult.class);
                            if (photoleResult != null) {
                                ELog.d("getFamilyPhotos = " + photoleResult.getStatusCode() + " "+ photoleResult.getData());
                                // The old rows are dropped before the new data is added, so each
                                // reply replaces the whole list rather than appending to it.
                                if (mGridList.size() > 0 && mGridList != null) {
                                    mGridList.clear();
                                }
                                mGridList.addAll(photoleResult.getData());
                                // Every change to the list or to delete mode in this class is
                                // followed by this same pair of refresh calls.
                                mAdapter.notifyDataSetChanged();
                                mAdapter.notifyPotosAdapter();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the shared flag here means the next screen that reads Constant.isAllCheck
        // starts outside delete mode.
        if (!rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
        Constant.isAllCheck = false;
    }

    @Override
    public int initContentView() {
        return R.layout.activity_family_album;
    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    /**
     * Toggles delete mode. On entry the adapter's previous checks are cleared, and the button is
     * shown but disabled until a selection event enables it. On exit the button is hidden and the
     * title icon switches back to delete.
     */
    @Override
    public void onRightClick(View v) {
        btnDelete.setEnabled(false);
        btnDelete.setBackgroundResource(R.drawable.family_move_nor_btn);
        if (Constant.isAllCheck) {
            Constant.isAllCheck = false;
            titleBar.setRightImg(R.drawable.icon_delete01);
            mAdapter.notifyDataSetChanged();
            mAdapter.notifyPotosAdapter();
            btnDelete.setVisibility(View.GONE);

        } else {
            Constant.isAllCheck = true;
            titleBar.setRightImg(R.drawable.icon_close01);
            mAdapter.unChackAll();
            mAdapter.notifyDataSetChanged();
            mAdapter.notifyPotosAdapter();
            btnDelete.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Leaves delete mode, then has the adapter collect the checked ids once more. This must happen
     * before deletePhotos, which reads that list to build the request.
     */
    @OnClick({R.id.family_album_delete})
    public void btnDeleteOnClick() {
        Constant.isAllCheck = false;
        titleBar.setRightImg(R.drawable.icon_delete01);
        mAdapter.addDeletePhotoId();
        mAdapter.notifyDataSetChanged();
        mAdapter.notifyPotosAdapter();
        btnDelete.setVisibility(View.GONE);
        deletePhotos();
    }
    //删除相册信息
    private void deletePhotos() {
        // The id list is read when the request is built. On status 0 the rows are cleared at once,
        // the ids are cleared, and the album is fetched again; on any other status both the rows
        // and the ids are left as they were.
        List<String> deletePhotoId = mAdapter.getDeletePhotoId();
        HttpDataManager.getInstance().deletePhotos(MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId(), deletePhotoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        // A failed request or an unreadable reply comes back as a non-zero status,
                        // with its toast.
                        ResultItem deletePhotos = HttpDataManager.getInstance().deCodeResult(FamilyAlbumActivity.this, message);
                        ELog.d("FamilyAlbumActivity deletePhotos = " + deletePhotos.getStatusCode());
                        if(deletePhotos.getStatusCode() == 0) {
                            mGridList.clear();
                            mAdapter.notifyDataSetChanged();
                            mAdapter.notifyPotosAdapter();
                            mAdapter.clearDeletePhotoId();//清除删除数据
                            getFamilyPhotos();//重新获取亲友册数据
                        }

                    }
                });
    }
}
