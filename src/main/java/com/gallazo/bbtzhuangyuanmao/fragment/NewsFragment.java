/*
 * Shows one track list for one device as a paged RecyclerView, with a round cover button at the
 * bottom that opens PlayActivity with the loaded tracks. mAlbum fetches a page through
 * HttpDataManager, appends it to newsDatas, hands the list to ClassifyTypeAdapter and derives the
 * next page number from the list size; pull-up load-more calls it again while pages is at least
 * curPage. The playing track is fetched by mCurrPlayMusic in onStart and onResume, and is also
 * updated by RxBus events that are subscribed in onResume and dropped in onStop. Events that
 * change the cover or the play state are forwarded to mHandler as what 1 and what 2. currDemand
 * holds the playing track id and is shared by the adapter highlight and the PlayActivity intent.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.activity.PlayActivity;
import com.gallazo.bbtzhuangyuanmao.adapter.ClassifyTypeAdapter;
import com.gallazo.bbtzhuangyuanmao.bean.SwitchMessageBean;
import com.gallazo.bbtzhuangyuanmao.model.AlbumDateResult;
import com.gallazo.bbtzhuangyuanmao.model.BabyPlayDateItem;
import com.gallazo.bbtzhuangyuanmao.model.CurrMusicResult;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.widget.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jianxi.me.utillibrary.rxbus.RxBus;
import com.jianxi.me.utillibrary.rxbus.RxEvent;
import com.jianxi.me.utillibrary.widget.EditDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@SuppressLint("WrongConstant")
public class NewsFragment extends BaseFragment {
    private PtrClassicFrameLayout news_fragment_pcfl;
    private ArrayList<BabyPlayDateItem> newsDatas;
    private RecyclerView recyclerView;
    private ClassifyTypeAdapter mAdapter;
    private View widget_item_iv_left, item_iv, ll;
    private TextView fragment_news_tv;
    private ImageView item_play, widget_item_add_success, album_details_bottom_iv;
    private TextView item_cur_time;
    private SeekBar item_sb;
    private int currItem = -1;
    private int currPlay = -1;
    private int addItem = -1;
    private int currDemand = -1;
    private int onDemand = -1;
    private String deviceId;
    /**
     * Stays -1 until initData or event 7910 reads trackListId from the arguments.
     */
    private int tracklistid = -1;
    private int flags = 0;
    private boolean isPlaying = false;
    private View llFaves, llAudition;
    private Subscription rxSubscription;
    private View viewAdd;
    /**
     * Total page count from the server; it is set only by requests whose size equals mSize.
     */
    int pages;
    /**
     * Play state written by event 7913 and read by mHandler case 2, which starts or stops the
     * cover rotation.
     */
    private boolean status;
    private RequestOptions options;
    /**
     * 1-based number of the next page to request; mAlbum recomputes it after each successful load.
     */
    int curPage = 1;
    int mSize = 20;
    /**
     * Static, so one loading dialog is shared by every instance: each mAlbum call cancels the
     * previous one before creating its own, and onDestroy dismisses it and sets it to null.
     */
    public static EditDialog mLoadingDialog;
    private boolean isFaves = false;
    private boolean isAudition = false;

    @Override
    protected void initViews() {
        // Placeholder and error share one drawable, and the circle transform makes every cover
        // loaded with these options round.
        options = new RequestOptions().fitCenter().
                placeholder(R.drawable.bar_bfq_selector).
                error(R.drawable.bar_bfq_selector);
        // transform returns new options rather than changing the receiver, so the result must be
        // assigned back.
        options = options.transform(new GlideCircleTransform());
        recyclerView = (RecyclerView) root.findViewById(R.id.fragment_news_lv);
        news_fragment_pcfl = (PtrClassicFrameLayout) root.findViewById(R.id.news_fragment_pcfl);
        fragment_news_tv = (TextView) root.findViewById(R.id.fragment_news_tv);
        album_details_bottom_iv = (ImageView) root.findViewById(R.id.album_details_bottom_iv);
        album_details_bottom_iv.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_news;
    }

    @Override
    protected void initEvents() {
        newsDatas = new ArrayList<>();
        album_details_bottom_iv.setVisibility(View.VISIBLE);
        album_details_bottom_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newsDatas != null) {
                    int size = newsDatas.size();
                }
                // PlayActivity gets the loaded tracks, the list id as a string, and currDemand,
                // which is -1 when nothing is playing.
                if (Utils.isCanNetDevice()) {
                    Intent intent = new Intent(getActivity(), PlayActivity.class);
                    intent.putExtra("musics", newsDatas);
                    intent.putExtra("tracklistid", String.valueOf(tracklistid));
                    intent.putExtra("currDemand", currDemand);
                    intent.putExtra("intentExtar", "NewsFragment");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_nor);
                }
            }
        });
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getInt yields 0, not -1, when the key is absent.
            tracklistid = arguments.getInt("trackListId");
            deviceId = arguments.getString("deviceId");
        }
        // The first load happens at once with curPage 1 and page size mSize (20).
        mAlbum(tracklistid, mSize);
        news_fragment_pcfl.setDurationToCloseHeader(1500);
        news_fragment_pcfl.setLastUpdateTimeRelateObject(this);
        news_fragment_pcfl.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(final PtrFrameLayout frame) {
                // The load is posted 100 ms later instead of running inside the gesture callback.
                news_fragment_pcfl.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: pages 3 with 40 items loaded gives curPage 3, so page 3 loads;
                        // after 60 items curPage is 4 and the no-more toast shows. refreshComplete
                        // closes the footer on that branch because mAlbum is not called.
                        if (pages >= curPage) {
                            mAlbum(tracklistid, mSize);
                        } else {
                            news_fragment_pcfl.refreshComplete();
                            Utils.customShowToast(getString(R.string.str_not_more_info));
                        }
                    }
                }, 100);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                news_fragment_pcfl.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting to page 1 makes mAlbum clear the list before adding the
                        // result.
                        curPage = 1;
                        mAlbum(tracklistid, mSize);
                    }
                }, 100);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Always false, so a pull-down gesture never starts onRefreshBegin; only pull-up
                // load-more is active.
                return false;
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter gets the same list id and device id that mAlbum uses, plus a tag naming this
        // fragment.
        mAdapter = new ClassifyTypeAdapter(getActivity(), tracklistid, deviceId, "NewsFragment");
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Posts the chosen track id for this list and device; the reply is passed to deCodeResult and
     * its return value is ignored.
     */
    private void mDemandDate(String id) {
        if (Utils.isCanNetDevice()) {
            HttpDataManager.getInstance().postAlbum(String.valueOf(tracklistid), id, deviceId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Message>() {
                        @Override
                        public void call(Message message) {
                            HttpDataManager.getInstance().deCodeResult(getActivity(), message);
                        }
                    });
        }
    }

    /**
     * size is the page size sent to the server; pages is updated only when size equals mSize, so
     * the event 7912 reload, which sends the adapter's item count, cannot overwrite the page
     * total.
     */
    public void mAlbum(int trackListId, final int size) {
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
        }
        mLoadingDialog = new EditDialog(getActivity()).createLoadingDialog();
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.show();
        HttpDataManager.getInstance().getAlbum(String.valueOf(trackListId), deviceId, curPage, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        // Runs before the status check, so the load-more footer closes even when
                        // the request reports an error.
                        news_fragment_pcfl.refreshComplete();
                        ResultItem item = HttpDataManager.getInstance().deCodeResult(getActivity(), message);
                        // The loading dialog is dismissed only when statusCode is 0.
                        if (item.getStatusCode() == 0) {
                            if (mLoadingDialog != null) {
                                if (mLoadingDialog.isShowing()) {
                                    mLoadingDialog.dismiss();
                                }
                            }
                            AlbumDateResult result = JSON.parseObject(item.getData(), AlbumDateResult.class);
                            if (result != null) {
                                if (size == mSize) {
                                    pages = result.getPages();
                                }
                                // Page 1 replaces the list, and later pages append to it.
                                if (curPage == 1) {
                                    newsDatas.clear();
                                }
                                newsDatas.addAll(result.getList());
                                // With an empty list the adapter is not updated, and
                                // fragment_news_tv is shown instead.
                                if (newsDatas.size() > 0) {
                                    mAdapter.setArraylist(newsDatas);
                                } else {
                                    fragment_news_tv.setVisibility(View.VISIBLE);
                                }
                                // Ceiling of size divided by mSize, plus one: 45 items give
                                // (45+19)/20 = 3, so curPage is 4, and 40 items give 2 + 1 = 3.
                                curPage = (newsDatas.size() + mSize - 1) / mSize + 1;
                            }
                        }
                    }
                });
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The object comes from event 7922.
                    SwitchMessageBean bean = (SwitchMessageBean) msg.obj;
                    ELog.w("test", "bean =" + bean.toString());
                    if (bean.getTracks() != null && bean.getTracks().size() > 0) {
                        String trackIcon = bean.getTracks().get(0).getTrackIcon();
                        if (!TextUtils.isEmpty(trackIcon)) {
                            // Spaces in the icon URL are replaced with %20 before Glide loads it.
                            trackIcon = trackIcon.replace(" ", "%20");
                            Glide.with(MainApplication.getInstance()).load(trackIcon).apply(options).into(album_details_bottom_iv);
                        }
                        // The first track's id becomes currDemand and the highlighted row in the
                        // adapter.
                        currDemand = bean.getTracks().get(0).getTrackId();
                        ELog.w("test", " 1 currd =" + currDemand);
                        mAdapter.setCurItem(currDemand);
                    } else {
                        // With no tracks nothing is highlighted, and the cover returns to the
                        // default drawable.
                        currDemand = -1;
                        ELog.w("test", " 2 currd =" + currDemand);
                        mAdapter.setCurItem(currDemand);
                        Glide.with(MainApplication.getInstance()).load(R.drawable.bar_bfq_selector).apply(options).into(album_details_bottom_iv);
                    }

                    break;
                case 2:
                    // status must already be set by event 7913 before this message is handled.
                    if (status) {
                        isPlaying = true;
                        Utils.mStartRotatingAnimatiion(MainApplication.appContext, album_details_bottom_iv, R.anim.anim_rotaing);
                        mAdapter.setIsPlaying(isPlaying);
                    } else {
                        isPlaying = false;
                        Utils.mStopRotatingAnimatiion(album_details_bottom_iv);
                        mAdapter.setIsPlaying(isPlaying);
                    }
                    break;
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        album_details_bottom_iv.setVisibility(View.VISIBLE);
        // The playing track is fetched again each time the fragment starts.
        mCurrPlayMusic();
    }

    @Override
    public void onResume() {
        super.onResume();
        mCurrPlayMusic();
        // Any earlier subscription is dropped first, so only one is active; onStop drops it again.
        if (rxSubscription != null && !rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
        rxSubscription = RxBus.getDefault().toObservableRxEvent().subscribe(new Action1<RxEvent>() {
            @Override
            public void call(RxEvent messageEvent) {
                if (messageEvent.event == 7910) {
                    // Only a true argBoolean shows the cover and re-reads trackListId.
                    if (messageEvent.argBoolean) {
                        album_details_bottom_iv.setVisibility(View.VISIBLE);
                        Bundle arguments = getArguments();
                        if (arguments != null) {
                            tracklistid = arguments.getInt("trackListId");
                        }
                    }
                } else if (messageEvent.event == 7912) {
                    String string = messageEvent.argString;
                    // Reloads from page 1 with the current item count as the size, so the list
                    // keeps its length; for example, 40 loaded items request page 1 of size 40.
                    if (string.equals("success")) {
                        curPage = 1;
                        mAlbum(tracklistid, mAdapter.getItemCount());
                    }
                } else if (messageEvent.event == 7914) {
                    Math.abs(((com.gallazo.bbtzhuangyuanmao.MQTT.T) messageEvent.obj).getTrackId());
                } else if (messageEvent.event == 7913) {
                    String callStart = messageEvent.argString;
                    // Any argString ending in "playing" sets status true; anything else sets it
                    // false.
                    if (callStart.endsWith("playing")) {
                        status = true;
                    } else {
                        status = false;
                    }
                    Message msg = new Message();
                    msg.what = 2;
                    mHandler.sendMessage(msg);

                } else if (messageEvent.event == 7919) {
                    currDemand = messageEvent.argInt;
                    // Unlike the handler path, this uses setCurItems and clears the adapter's
                    // current-play marker with -1.
                    mAdapter.setCurItems(currDemand);
                    mAdapter.setCurrPlay(-1);
                } else if (messageEvent.event == 7922) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = messageEvent.obj;
                    mHandler.sendMessage(msg);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ELog.e("Throwable throwable NewsFragment = " + throwable);

            }
        });
    }

    /**
     * Asks the server which track the device is playing. On status 0 with data, the first track
     * sets currDemand, the highlight and the cover; on a failed status or empty data the cover is
     * reset. A success with no tracks changes nothing.
     */
    public void mCurrPlayMusic() {
        if (Utils.isCanNetDevice(false))
            HttpDataManager.getInstance()
                    .currPlayMusic(deviceId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Message>() {
                        @Override
                        public void call(Message message) {
                            ResultItem item = HttpDataManager.getInstance().deCodeResult(getActivity(), message);
                            if (item.getStatusCode() == 0 &&
                                    (!TextUtils.isEmpty(item.getData()))) {
                                CurrMusicResult result = JSON.parseObject(item.getData(), CurrMusicResult.class);
                                if (result != null) {
                                    if (result.getTracks() != null) {
                                        if (result.getTracks().size() > 0) {
                                            currDemand = (int) result.getTracks().get(0).getTrackId();
                                            ELog.w("test", " 3 currd =" + currDemand);

                                            mAdapter.setCurItem(currDemand);

                                            String trackIcon = result.getTracks().get(0).getTrackIcon();
                                            if (!TextUtils.isEmpty(trackIcon)) {
                                                trackIcon = trackIcon.replace(" ", "%20");
                                                Glide.with(MainApplication.getInstance()).load(trackIcon).apply(options).into(album_details_bottom_iv);
                                            }
                                        }
                                    }
                                }
                            } else {
                                Glide.with(MainApplication.getInstance()).load(R.drawable.bar_bfq_selector).apply(options).into(album_details_bottom_iv);
                            }
                            item.getStatusCode();
                        }
                    });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the subscription made in onResume, so no events arrive while the fragment is
        // stopped.
        if (rxSubscription != null && !rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static dialog is dismissed and released so later instances do not reuse it.
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }
        Utils.mStopRotatingAnimatiion(album_details_bottom_iv);
        // Broadcasts action "mainActivity.To.MusicService" with musictype 40005 whenever the
        // fragment is destroyed.
        Intent intent = new Intent();
        intent.setAction("mainActivity.To.MusicService");
        intent.putExtra("musictype", 40005);
        getActivity().sendBroadcast(intent);
    }
}
