/*
 * Shows a paged three-column grid of albums for the device type and panel passed in the intent,
 * plus a round cover image of the current track that opens a player screen when tapped. initData
 * sets up the views, requests the first page and asks the server for the current track.
 * loaderMoreAlbum fetches page curPage and appends the results to the shared list that madapter
 * displays. While the activity is visible, an RxBus subscription made in onResume and dropped in
 * onStop starts or stops the cover rotation. The same subscription also updates the cover from
 * switch messages routed through mHandler.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.adapter.RecyclerAdapter;
import com.gallazo.bbtzhuangyuanmao.bean.SwitchMessageBean;
import com.gallazo.bbtzhuangyuanmao.model.AlbumDateResult;
import com.gallazo.bbtzhuangyuanmao.model.BabyPlayDateItem;
import com.gallazo.bbtzhuangyuanmao.model.CurrMusicResult;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.service.MusicService;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.widget.GlideCircleTransform;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jianxi.me.utillibrary.rxbus.RxBus;
import com.jianxi.me.utillibrary.rxbus.RxEvent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MoreAlbumActivity extends BaseActivity {

    @BindView(R.id.more_album_titleBar)
    SimpleTitleBar titleBar;
    @BindView(R.id.more_album_swipe_refresh)
    PtrClassicFrameLayout mSwipeRefreshLayout;
    @BindView(R.id.more_album__rlv)
    RecyclerView mRecyclerView;
    /**
     * Round cover of the current track, loaded with options. It rotates while music plays, and
     * tapping it opens a player screen.
     */
    @BindView(R.id.more_album_iv)
    ImageView simpleDraweeView;
    @BindView(R.id.album_rl)
    RelativeLayout relativeLayout;
    /**
     * Made visible when a page comes back with an empty album list.
     */
    @BindView(R.id.album_null_tv)
    TextView textView;

    private Subscription rxSubscription;
    /**
     * The same instance is handed to madapter. It is cleared only when page 1 arrives and is
     * appended to otherwise, so the adapter must be notified after each change.
     */
    private List<BabyPlayDateItem> list = new ArrayList<>();
    private RecyclerAdapter madapter;
    /**
     * Shared Glide options: a circle transform, with the player drawable as both placeholder and
     * error image. They are built in initData.
     */
    private RequestOptions options;
    private String deviceId;
    SwitchMessageBean switchMessageBean;

    /**
     * Taken from the last album response. pages stays 0 until a response arrives, so a load-more
     * pull before then only shows the no-more toast, because 0 >= 1 is false.
     */
    int pages;
    int total;
    /**
     * Eighteen albums per request fill six rows of the three-column grid.
     */
    int pageSize = 18;
    /**
     * The next page to request, counted from 1. It advances only after a non-empty page has been
     * added.
     */
    int curPage = 1;
    @Override
    public int initContentView() {
        return R.layout.activity_more_album;
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Only when the device's program id is 3 are the cover and its rotation restored from the
        // robot track list held in MainApplication.
        int deivceProgramId = MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceType()
                .getDeivceProgramId();
        if (deivceProgramId == 3) {
            if (MainApplication.getInstance().robotMusics != null) {
                int postion = MainApplication.getInstance().getPostion(MainApplication.getInstance().robotTrackIds);
                // An unknown position leaves the cover as it is.
                BabyPlayDateItem dealMusic = postion == -1 ? null : MainApplication.getInstance().robotMusics.get(postion);

                if (dealMusic != null && !TextUtils.isEmpty(dealMusic.getTrackIcon())) {
                    // Spaces in the icon URL are escaped before loading, so "a b.png" becomes
                    // "a%20b.png". The other cover loads in this class do the same.
                    String url = dealMusic.getTrackIcon().replace(" ", "%20");
                    Glide.with(MainApplication.getInstance()).load(url).apply(options).into(simpleDraweeView);
                    // The rotation follows MusicService's playing flag at resume time, because
                    // events sent while the activity was stopped were not received.
                    boolean playing = MusicService.instance().getIsPlaying();

                    if (playing) {
                        Utils.mStartRotatingAnimatiion(MoreAlbumActivity.this, simpleDraweeView, R.anim.anim_rotaing);
                    } else {
                        Utils.mStopRotatingAnimatiion(simpleDraweeView);
                    }
                }
            }
        }

        // Any earlier subscription is dropped first, so a repeated onResume never leaves two
        // listeners on the bus.
        if (rxSubscription != null && !rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
        rxSubscription = RxBus.getDefault().
                toObservableRxEvent().
                subscribe(new Action1<RxEvent>() {
                    @Override
                    public void call(RxEvent rxEvent) {
                        // Event 7913 carries a state string in argString. Only "playing" starts
                        // the rotation; any other value stops it.
                        if (rxEvent.event == 7913) {
                            if (rxEvent.argString.equals("playing")) {
                                Utils.mStartRotatingAnimatiion(MoreAlbumActivity.this, simpleDraweeView, R.anim.anim_rotaing);
                            } else {
                                Utils.mStopRotatingAnimatiion(simpleDraweeView);
                            }
                            //每次有音乐播放或者停止就通知刷新一次
                            madapter.notifyDataSetChanged();
                        } else if (rxEvent.event == 7922) {
                            // Event 7922's payload is forwarded to mHandler as what 1, and the
                            // handler reads it as a SwitchMessageBean.
                            Message message = new Message();
                            message.what = 1;
                            message.obj = rxEvent.obj;
                            mHandler.sendMessage(message);

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // After an error, RxJava ends this subscription, so no further bus events
                        // are handled until the next onResume subscribes again.
                        ELog.e("Throwable throwable MoreAlbumActivity = " + throwable);
                    }
                });

    }

    @Override
    public void initData() {
        setTranslucentStatus(R.id.activity_more_album);
        titleBar.setOnItemClickListener(this);
        String devicePanelName = getIntent().getStringExtra("devicePanelName");
        titleBar.setCenterTv(devicePanelName);
        // Placeholder and error both use the player drawable, so a slow or failed load still shows
        // the button image.
        RequestOptions requestOptions = new RequestOptions().
                fitCenter().
                placeholder(R.drawable.bar_bfq_selector).
                error(R.drawable.bar_bfq_selector);
        options = requestOptions.transform(new GlideCircleTransform());


        // -----------------------------------下拉加载-----------------------------------------------

        mSwipeRefreshLayout.setDurationToCloseHeader(1500);
        mSwipeRefreshLayout.setLastUpdateTimeRelateObject(this);
        mSwipeRefreshLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Load-more is offered only once PtrDefaultHandler2 judges that the grid cannot
                // scroll further, which means it has reached its end.
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(final PtrFrameLayout frame) {
                // After 100 ms, this loads the next page while pages >= curPage. For example, with
                // pages = 3, once pages 1 to 3 are added curPage is 4, so the next pull only
                // closes the footer and shows the no-more toast.
                mSwipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pages >= curPage) {
                            loaderMoreAlbum();
                        } else {
                            mSwipeRefreshLayout.refreshComplete();
                            Utils.customShowToast(getString(R.string.str_not_more_info));
                        }
                    }
                }, 100);

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returning false turns off the pull-down gesture, so a drag never starts
                // onRefreshBegin below.
                return false;
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                mSwipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting curPage to 1 makes the success callback clear the list before
                        // adding the first page.
                        curPage = 1;
                        loaderMoreAlbum();
                    }
                }, 100);
            }
        });


        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The result of this request is delivered later on the main thread, so madapter, which is
        // created just below, is already set when the callback notifies it.
        loaderMoreAlbum();
        deviceId = MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId();
        // The adapter shares the list field, so the callbacks only change list and call
        // notifyDataSetChanged.
        madapter = new RecyclerAdapter(this, list, deviceId);
        mRecyclerView.setAdapter(madapter);
        madapter.notifyDataSetChanged();
        inintEvent();
        mCurrPlayMusic();

    }


    private void inintEvent() {
        simpleDraweeView.setVisibility(View.VISIBLE);
        simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int deviceProgramId = MainApplication.getInstance().getUserDeviceItem().getDevice().
                        getDeviceType().getDeivceProgramId();
                // Program id 3 opens RobotPlayActivity with no network check. Any other device
                // opens PlayActivity only if Utils.isCanNetDevice() allows it.
                if (deviceProgramId == 3) {
                    Intent intent = new Intent(MoreAlbumActivity.this, RobotPlayActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_nor);
                } else {
                    if (Utils.isCanNetDevice()) {
                        Intent intent = new Intent(MoreAlbumActivity.this, PlayActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_nor);
                    }
                }


            }
        });
    }


    @Override
    public void onLeftClick(View view) {
        finish();
    }



    @Override
    public void onRightClick(View view) {

    }


    public void mCurrPlayMusic() {
        // When this check fails, no request is sent and the cover keeps whatever it shows.
        if (!Utils.isCanNetDevice(false)) {
            return;
        }
        HttpDataManager.getInstance().currPlayMusic(deviceId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {

                        ResultItem resultItem = HttpDataManager.getInstance()
                                .deCodeResult(MoreAlbumActivity.this, message);
                        // Status 0 with empty data resets the cover to the player drawable, and
                        // any non-zero status resets it as well. A track list with items shows the
                        // first track's icon instead.
                        if (resultItem.getStatusCode() == 0) {
                            String data = resultItem.getData();
                            if (TextUtils.isEmpty(data)) {
                                Glide.with(MainApplication.getInstance()).load(
                                        R.drawable.bar_bfq_selector).apply(options).into(simpleDraweeView);
                            } else {
                                CurrMusicResult currMusicResult = JSON.parseObject(data, CurrMusicResult.class);
                                // A parsed result with no tracks, or a first track without an
                                // icon, leaves the cover unchanged.
                                if (currMusicResult != null && currMusicResult.getTracks() != null && currMusicResult.getTracks().size() > 0) {
                                    BabyPlayDateItem curr = currMusicResult.getTracks().get(0);
                                    String icon = curr.getTrackIcon();
                                    if (!TextUtils.isEmpty(icon)) {
                                        String urlStr = icon.replace(" ", "%20");
                                        Glide.with(MainApplication.getInstance()).load(urlStr).apply(options).into(simpleDraweeView);
                                    }
                                }

                            }

                        }else {
                            Glide.with(MainApplication.getInstance()).load(
                                    R.drawable.bar_bfq_selector).apply(options).into(simpleDraweeView);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ELog.e("Throwable throwable MoreAlbumActivity currPlayMusic = " + throwable);
                    }
                });

    }

    //获取更多专辑
    private void loaderMoreAlbum() {
        // The loading dialog and the pull footer are closed in the success and error callbacks.
        Utils.showLoading(MoreAlbumActivity.this,true);
        // The panel id defaults to -1 when the intent has no "panelId" extra.
        String deviceTypeID = getIntent().getStringExtra("deviceTypeId");
        int deviceProgramId = getIntent().getIntExtra("panelId", -1);
        HttpDataManager.getInstance().getMoreAlbum(deviceTypeID, deviceProgramId, curPage, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        Utils.dismissLoading();
                        mSwipeRefreshLayout.refreshComplete();
                        ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(
                                MoreAlbumActivity.this, message);
                        // A non-zero status leaves the list, pages and curPage untouched.
                        if (resultItem.getStatusCode() == 0) {
                            String data = resultItem.getData();
                            AlbumDateResult albumDateResult = JSON.parseObject(data, AlbumDateResult.class);
                            if (albumDateResult != null) {
                                total = albumDateResult.getTotal();
                                // pages is replaced on every successful response, and it alone
                                // decides whether the next pull loads more.
                                pages = albumDateResult.getPages();
                                if (albumDateResult.getList() != null && albumDateResult.getList().size() > 0) {
                                    // Page 1 replaces the list and later pages append to it.
                                    // curPage moves on only after a non-empty page, so an empty or
                                    // failed page is requested again on the next pull.
                                    if (curPage == 1) {
                                        list.clear();
                                    }
                                    list.addAll(albumDateResult.getList());
                                    curPage++;
                                    if (list.size() > 0) {
                                        madapter.notifyDataSetChanged();
                                    }
                                } else {
                                    textView.setVisibility(View.VISIBLE);
                                }

                            }

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Utils.dismissLoading();
                        mSwipeRefreshLayout.refreshComplete();
                        ELog.e("Throwable throwable MoreAlbumActivity getMoreAlbum = " + throwable);
                    }
                });
    }


    /**
     * The handler is created with the activity, so it handles messages on the main thread. This
     * lets bus event 7922 update the image view whichever thread the bus delivers on.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                // msg.obj must be a SwitchMessageBean, or the cast throws. A bean with no tracks
                // resets the cover, and a first track without an icon leaves it as it is.
                switchMessageBean = (SwitchMessageBean) msg.obj;
                ELog.e("MoreAlbumActivity  switchMessageBean = " + switchMessageBean);
                if (switchMessageBean.getTracks() != null && switchMessageBean.getTracks().size() > 0) {
                    if (!TextUtils.isEmpty(switchMessageBean.getTracks().get(0).getTrackIcon())) {
                        String trackIcon = switchMessageBean.getTracks().get(0).getTrackIcon().replace(" ", "%20");
                        Glide.with(MainApplication.getInstance()).load(trackIcon).apply(options).into(simpleDraweeView);
                    }
                } else {
                    Glide.with(MainApplication.getInstance()).load(
                            R.drawable.bar_bfq_selector).apply(options).into(simpleDraweeView);
                }
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Unsubscribing here means bus events are handled only between onResume and onStop.
        if (rxSubscription != null && !rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
    }
}
