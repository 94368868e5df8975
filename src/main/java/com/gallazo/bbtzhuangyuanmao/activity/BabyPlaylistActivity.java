/*
 * Shows a paged list of a device's stories and a round icon for the track now playing; tapping the
 * icon opens a player. loader fetches pages of PAGESIZE items, replacing the list on page 1 and
 * appending later pages, while curPage and pages decide whether pull-up may load more. The icon
 * has three sources: the robot music list in onResume, the current-track request in
 * mCurrPlayMusic, and RxBus events that either toggle its rotation or pass a new track through
 * mHandler. The bus subscription is replaced in each onResume and ended in onStop, so it lives
 * only while the screen is in front.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.adapter.BabyPlayItemAdapter;
import com.gallazo.bbtzhuangyuanmao.bean.SwitchMessageBean;
import com.gallazo.bbtzhuangyuanmao.model.BabyPlayDateItem;
import com.gallazo.bbtzhuangyuanmao.model.BabyPlayItem;
import com.gallazo.bbtzhuangyuanmao.model.BabyPlayListResult;
import com.gallazo.bbtzhuangyuanmao.model.CurrMusicResult;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.model.UserDeviceRootBean;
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

/**
 * 宝宝故事点播列表
 */

public class BabyPlaylistActivity extends BaseActivity {

    @BindView(R.id.baby_playlist_titleBar)
    SimpleTitleBar titleBar;
    @BindView(R.id.rl_baby_playlist)
    RecyclerView recyclerView;
    @BindView(R.id.baby_playlist_pcfl)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    @BindView(R.id.more_album__iv)
    ImageView simpleDraweeView;
    private BabyPlayItemAdapter mAdapter;
    /**
     * Backing list handed to the adapter; loader clears it for page 1 and appends every later
     * page, so it holds all pages loaded since the last page-1 request.
     */
    private List<BabyPlayItem> playList;
    private String deviceId;
    /**
     * Glide options shared by every icon load here: fit-center, circle-cropped, with icon_play
     * shown while loading and on failure.
     */
    private RequestOptions options;
    /**
     * Page count the server reported in the last successful reply; compared with curPage to allow
     * or stop load-more.
     */
    int pages;
    int total;
    int PAGESIZE = 20;
    /**
     * Next page to request, starting at 1; loader increments it after each successful parse, so
     * after page 3 loads it holds 4.
     */
    int curPage = 1;
    /**
     * Current RxBus subscription, kept so it can be ended before a new one is made and in onStop.
     */
    private Subscription rxSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding comes before initViews and the image loads below, which all use the bound view
        // fields.
        ButterKnife.bind(this);
        RequestOptions options1 = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.icon_play)
                .error(R.drawable.icon_play);
        options = options1.transform(new GlideCircleTransform());
        initViews();
        // deviceId is read here without the null check used in initData, and both requests below
        // use it.
        deviceId = MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId();
        loader(deviceId);
        mCurrPlayMusic();
    }

    /**
     * Runs on return from the player. curPage is reset to 1, so this reload replaces the list
     * with page 1.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        mCurrPlayMusic();
        curPage = 1;
        loader(deviceId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Devices with program id 3 take the icon from the app-wide robot music list, without
        // waiting for a server reply.
        if (MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceType().getDeivceProgramId() == 3) {
            if (MainApplication.getInstance().robotMusics != null) {
                int postion = MainApplication.getInstance().getPostion(MainApplication.getInstance().robotTrackIds);
                // A position of -1 is treated as no current track; returning here avoids get(-1),
                // which a List rejects.
                if (postion == -1) return;
                BabyPlayDateItem item = MainApplication.getInstance().robotMusics.get(postion);
                if (item != null && !TextUtils.isEmpty(item.getTrackIcon())) {
                    // Spaces are encoded as %20 so the URL passed to Glide has no raw spaces; the
                    // other icon loads do the same.
                    String trackIcon = item.getTrackIcon().replace(" ", "%20");
                    Glide.with(MainApplication.getInstance()).load(trackIcon).apply(options).into(simpleDraweeView);
                    // Rotation follows MusicService's playing flag at the moment of resume; later
                    // changes arrive as 7913 events.
                    if (MusicService.instance().getIsPlaying()) {
                        Utils.mStartRotatingAnimatiion(this, simpleDraweeView, R.anim.anim_rotaing);
                    } else {
                        Utils.mStopRotatingAnimatiion(simpleDraweeView);
                    }
                }
            }
        }

        // Ending the previous subscription first keeps a single live listener even if onResume
        // runs again without onStop.
        if (rxSubscription != null && !rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
        rxSubscription = RxBus.getDefault()
                .toObservableRxEvent()
                .subscribe(new Action1<RxEvent>() {
                    @Override
                    public void call(RxEvent o) {
                        // 7913: 播放状态变化，7922: 当前播放信息
                        if (o.event == 7913) {
                            if (o.argString.equals("playing")) {
                                Utils.mStartRotatingAnimatiion(getApplicationContext(), simpleDraweeView, R.anim.anim_rotaing);
                            } else {
                                Utils.mStopRotatingAnimatiion(simpleDraweeView);
                            }
                        } else if (o.event == 7922) {
                            // The 7922 payload goes through mHandler because this subscription
                            // sets no observeOn, so the callback runs on the posting thread, while
                            // Glide's into must run on the main thread.
                            Message message = new Message();
                            message.what = 1;
                            message.obj = o.obj;
                            mHandler.sendMessage(message);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ELog.e("Throwable throwable BabyPlaylistActivity = " + throwable);
                    }
                });


    }

    @Override
    public int initContentView() {
        return R.layout.activity_baby_playlist;
    }

    @Override
    public void initData() {
        //顶部状态栏高度
        setTranslucentStatus(R.id.activity_baby_playlist);

        playList = new ArrayList<>();
        UserDeviceRootBean userDeviceRootBean = MainApplication.getInstance().getUserDeviceItem();
        if(userDeviceRootBean != null) {
            deviceId = userDeviceRootBean.getDevice().getDeviceId();
        }
        // The header close animation lasts 1500 ms, and last-update time is tracked per this
        // activity.
        ptrClassicFrameLayout.setDurationToCloseHeader(1500);
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(final PtrFrameLayout frame) {
                ptrClassicFrameLayout.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Example: with pages = 3, after page 3 loads curPage is 4, so 3 >= 4
                        // fails and the footer closes with the no-more toast instead of a request.
                        if (pages >= curPage) {
                            loader(deviceId);
                        } else {
                            ptrClassicFrameLayout.refreshComplete();
                            Utils.customShowToast(getString(R.string.str_not_more_info));
                        }
                    }
                }, 100);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returning false refuses the pull-down gesture, so pulling never starts
                // onRefreshBegin; only pull-up load-more is active.
                return false;
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                ptrClassicFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting curPage to 1 makes loader clear the list before adding the
                        // reply.
                        curPage = 1;
                        loader(deviceId);
                    }
                }, 100);
            }
        });
    }

    private void initViews() {
        String deviceModuleName = getIntent().getStringExtra("deviceModuleName");
        titleBar.setCenterTv(deviceModuleName);
        ELog.d("deviceModuleName = " + deviceModuleName);
        titleBar.setCenterTv(R.string.baby_playlist);
        titleBar.setOnItemClickListener(new SimpleTitleBar.OnItemClickListener() {
            @Override
            public void onLeftClick(View leftView) {
                finish();
            }

            @Override
            public void onRightClick(View rightView) {

            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        //实例化对象
        mAdapter = new BabyPlayItemAdapter(this);
        //设置适配器
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Requests page curPage for deviceId on an IO thread and handles the reply on the main thread.
     * The loading dialog and pull footer close on every reply before decoding, so they also close
     * when the status is not 0; only status 0 with a parsed body changes the list, pages, total
     * and curPage.
     */
    public void loader(String deviceId) {
        Utils.showLoading(this, true);
        HttpDataManager.getInstance().getBabyPlayList(deviceId, curPage, PAGESIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        Utils.dismissLoading();
                        ptrClassicFrameLayout.refreshComplete();
                        ResultItem result = HttpDataManager.getInstance().deCodeResult(BabyPlaylistActivity.this, message);
                        if (result.getStatusCode() == 0) {
                            //解析列表数据
                            BabyPlayListResult userItem = JSON.parseObject(result.getData(), BabyPlayListResult.class);
                            if (null != userItem) {
                                total = userItem.getTotal();
                                pages = userItem.getPages();
                                if (curPage == 1) {
                                    //第一页数据进来
                                    playList.clear();
                                }
                                playList.addAll(userItem.getList());
                                mAdapter.setPlayList(playList);
                                // curPage advances only after a successful parse, so a page that
                                // failed is requested again on the next pull.
                                curPage++;
                                if (playList.size() > 0) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
    }

    @OnClick(R.id.more_album__iv)
    public void playOnClick() {
        //程序类型为 3 的设备启动机器人播放页面，其余走旧的播放
        if (MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceType().getDeivceProgramId() == 3) {
            Intent intent = new Intent(this, RobotPlayActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_nor);
        } else {
            // Other devices open PlayActivity only when Utils.isCanNetDevice() returns true;
            // otherwise the tap does nothing.
            if(Utils.isCanNetDevice()) {
                Intent intent = new Intent(this, PlayActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_nor);
            }
        }
    }

    /**
     * 拉取当前正在播放的音乐
     */
    public void mCurrPlayMusic() {
        // The request is sent only when Utils.isCanNetDevice(false) returns true; otherwise the
        // icon keeps its current image.
        if(Utils.isCanNetDevice(false)) {
            HttpDataManager.getInstance()
                    .currPlayMusic(deviceId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Message>() {
                        @Override
                        public void call(Message message) {
                            ResultItem result = HttpDataManager.getInstance().deCodeResult(BabyPlaylistActivity.this, message);
                            if (result.getStatusCode() == 0 && !TextUtils.isEmpty(result.getData())) {
                                CurrMusicResult userItem = JSON.parseObject(result.getData(), CurrMusicResult.class);
                                if (userItem != null && userItem.getTracks() != null && userItem.getTracks().size() > 0) {
                                    // Only the first track's icon is used; a status-0 reply with
                                    // no tracks or no icon leaves the image unchanged.
                                    BabyPlayDateItem trackInfoBean = userItem.getTracks().get(0);
                                    if (!TextUtils.isEmpty(trackInfoBean.getTrackIcon())) {
                                        String trackIcon = trackInfoBean.getTrackIcon().replace(" ", "%20");
                                        Glide.with(MainApplication.appContext).load(trackIcon).apply(options).into(simpleDraweeView);
                                    }
                                }
                            } else {
                                // A non-zero status or empty data shows the bar_bfq_selector
                                // drawable, still circle-cropped by options.
                                Glide.with(MainApplication.appContext).load(R.drawable.bar_bfq_selector).apply(options).into(simpleDraweeView);
                            }
                        }
                    });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // rxSubscription is assigned in onResume, and stays null if onResume returned before the
        // subscribe call.
        if (rxSubscription != null && !rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLeftClick(View v) {

    }

    @Override
    public void onRightClick(View v) {

    }

    /**
     * Handles only what == 1, whose obj is the SwitchMessageBean from a 7922 event. The first
     * track's icon replaces the image, and an empty track list shows bar_bfq_selector. The
     * no-argument Handler is built during activity construction on the main thread, so it
     * dispatches on the main looper.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                SwitchMessageBean switchMessageBean = (SwitchMessageBean) msg.obj;
                if (switchMessageBean.getTracks() != null && switchMessageBean.getTracks().size() > 0) {
                    if (!TextUtils.isEmpty(switchMessageBean.getTracks().get(0).getTrackIcon())) {
                        String trackIcon = switchMessageBean.getTracks().get(0).getTrackIcon().replace(" ", "%20");
                        Glide.with(MainApplication.getInstance()).load(trackIcon).apply(options).into(simpleDraweeView);
                    }
                } else {
                    Glide.with(MainApplication.getInstance()).load(R.drawable.bar_bfq_selector).apply(options).into(simpleDraweeView);
                }
            }
        }
    };
}
