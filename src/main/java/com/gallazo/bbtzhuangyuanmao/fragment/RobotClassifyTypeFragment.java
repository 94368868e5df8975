/*
 * Shows one tag's tracks for a device as a paged list, with a round cover image for the current
 * track that spins while playback runs. Pages come from HttpDataManager.getSourceTags when the tab
 * becomes visible, on resume and on pull-up, and are appended to classifyArraylist while curPage
 * and pages track progress. While resumed, RxBus events update the rotation directly or post
 * Handler messages (1 for a new track, 2 for a play-state change) that set the icon, the adapter's
 * highlighted item and the animation. The current track id and the list are also stored in
 * MainApplication, from which onResume restores the cover. Clicking the cover opens
 * RobotPlayActivity with the list and the current track.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.activity.RobotPlayActivity;
import com.gallazo.bbtzhuangyuanmao.adapter.AlbumRobotAdapter;
import com.gallazo.bbtzhuangyuanmao.bean.SourceTagsResult;
import com.gallazo.bbtzhuangyuanmao.bean.SwitchMessageBean;
import com.gallazo.bbtzhuangyuanmao.model.BabyPlayDateItem;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.service.MusicService;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.widget.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jianxi.me.utillibrary.rxbus.RxBus;
import com.jianxi.me.utillibrary.rxbus.RxEvent;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The view is inflated once and kept in rootView, so the list, adapter and loaded pages outlive
 * the pager destroying and recreating the view.
 */
public class RobotClassifyTypeFragment extends Fragment {

    /**
     * 列表 RecyclerView
     */
    @BindView(R.id.classify_recyclerview)
    RecyclerView recyclerView;

    /**
     * 当前分类的 id
     */
    long tagId;

    /**
     * 当前页码
     */
    int curPage = 1;

    /**
     * 请求数据条数
     */
    int mSize = 20;

    /**
     * 总列表页数
     */
    int pages;

    /**
     * 定义机器人播放按钮
     */
    @BindView(R.id.fragment_classify_iv)
    ImageView simpleDraweeView;

    /**
     * 上拉加载更多
     */
    @BindView(R.id.classify_fragment_pcfl)
    PtrClassicFrameLayout mPtrClassicFrameLayout;


    /**
     * 定义适配器
     */
    private AlbumRobotAdapter mAdapterList;
    /**
     * onCreateView reads deviceId from this without a null check, so the fragment has to be
     * created through newInstance, which always sets arguments.
     */
    Bundle args;
    SwitchMessageBean switchMessageBean;

    /**
     * 设备 id
     */
    String deviceId;

    /**
     * 当前处于的焦点 ID
     */
    private long currDemand = -1;

    /**
     * 声明 Glide 参数信息
     */
    private RequestOptions options;

    /**
     * Holds every page loaded so far; a page-1 result clears it in place, and the same instance is
     * handed to MainApplication.robotMusics and to RobotPlayActivity.
     */
    ArrayList<BabyPlayDateItem> classifyArraylist = new ArrayList<>();

    /**
     * init view
     */
    View rootView;

    /**
     * 音乐播放动画
     */
    private boolean isPlaying; // 状态：是否在播放中
    /**
     * Last play state reported by event 7913; message 2 compares it with isPlaying and acts only
     * when they differ.
     */
    private boolean status;

    /**
     * Bus callbacks post here so that view and adapter updates run on the looper of the thread
     * that created the fragment.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Sent for events 7922 and 36865; the object is cast to BabyPlayDateItem, the new
                // current track.
                case 1:
                    BabyPlayDateItem item = (BabyPlayDateItem) msg.obj;
                    // Spaces are escaped so the URL loads. A track without an icon keeps the cover.
                    if (!TextUtils.isEmpty(item.getTrackIcon())) {
                        String trackIcon = item.getTrackIcon().replace(" ", "%20");
                        Glide.with(MainApplication.getInstance()).load(trackIcon).apply(options).into(simpleDraweeView);
                    }
                    // The id is stored in three places: locally for the cover click, in the
                    // adapter for highlighting, and in MainApplication so onResume can restore the
                    // cover after the fragment returns.
                    currDemand = item.getTrackId();
                    mAdapterList.setCurItem(currDemand);
                    MainApplication.getInstance().robotTrackIds = currDemand;
                    MainApplication.getInstance().robotMusics = classifyArraylist;

                    // Rotation always starts here, but isPlaying itself is not changed; the
                    // adapter just receives its current value.
                    Utils.mStartRotatingAnimatiion(MainApplication.appContext, simpleDraweeView, R.anim.anim_rotaing);
                    mAdapterList.setIsPlaying(isPlaying);

                    break;
                case 2:
                    // Repeated reports of the same state return early, so a second "playing"
                    // report does not restart the animation.
                    if(isPlaying == status){
                        return;
                    }else{
                        if(status == true){
                            isPlaying = true;
                            Utils.mStartRotatingAnimatiion(MainApplication.appContext, simpleDraweeView, R.anim.anim_rotaing);
                            mAdapterList.setIsPlaying(isPlaying);
                        }else{
                            isPlaying = false;
                            Utils.mStopRotatingAnimatiion(simpleDraweeView);
                            mAdapterList.setIsPlaying(isPlaying);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Bus listener, live from onResume until onStop.
     */
    private Subscription rxSubscription;
    /**
     * Holds the most recent list request, which onDestroy cancels.
     */
    private Subscription sourceTagsSubscription;

    @Override
    public void onResume() {
        super.onResume();
        // Loads only if setUserVisibleHint marked the tab visible since the last onPause, which
        // clears the flag.
        if(currVisibleToUser){
            setData(mSize);
        }

        // For devices whose program id is 3, the cover is restored from the track id and list kept
        // in MainApplication, and its spin follows MusicService's play state.
        if (MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceType().getDeivceProgramId()== 3){
            currDemand = MainApplication.getInstance().robotTrackIds;
            if(MainApplication.getInstance().robotMusics != null){
                int position = MainApplication.getInstance().getPostion(MainApplication.getInstance().robotTrackIds);
                // A track missing from robotMusics gives -1, which leaves no item to restore.
                BabyPlayDateItem currItem = position == -1 ? null : MainApplication.getInstance().robotMusics.get(position);
                if(currItem!=null && !TextUtils.isEmpty(currItem.getTrackIcon())){
                    String trackIcon = currItem.getTrackIcon().replace(" ", "%20");
                    Glide.with(MainApplication.getInstance()).load(trackIcon).apply(options).into(simpleDraweeView);
                    if(MusicService.instance().getIsPlaying()){
                        Utils.mStartRotatingAnimatiion(getActivity(), simpleDraweeView, R.anim.anim_rotaing);
                    }else{
                        Utils.mStopRotatingAnimatiion(simpleDraweeView);
                    }
                }
            }
        }

        MobclickAgent.onPageStart(RobotClassifyTypeFragment.class.getName());
        // A leftover listener is dropped first, so repeated resumes do not stack duplicate
        // handlers for each event.
        if (rxSubscription != null && !rxSubscription.isUnsubscribed()){
            rxSubscription.unsubscribe();
        }
        rxSubscription = RxBus.getDefault().toObservableRxEvent()
                .subscribe(new Action1<RxEvent>() {
                    @Override
                    public void call(RxEvent event) {
                       // No scheduler is set on this subscription, so this branch touches the view
                       // on whatever thread posts the event.
                       if (event.event == 7911){  // 根据播放状态切换旋转动画
                           boolean isPlaying = event.argBoolean;
                           if (isPlaying){
                               Utils.mStartRotatingAnimatiion(MainApplication.appContext, simpleDraweeView, R.anim.anim_rotaing);
                           }else {
                               Utils.mStopRotatingAnimatiion(simpleDraweeView);
                           }
                       }else if (event.event == 7912){
                            // A reload restarts at page 1 and asks for as many items as the
                            // adapter shows, so the whole visible list comes back in one request,
                            // e.g. 45 shown gives page 1, size 45.
                            String status = event.argString;
                            if (status.equals("success")) {
                                curPage = 1;
                                setData(mAdapterList.getItemCount());
                            }
                       } else if (event.event == 7914) {
                           com.gallazo.bbtzhuangyuanmao.MQTT.T demand = (com.gallazo.bbtzhuangyuanmao.MQTT.T) event.obj;
                           Math.abs(demand.getTrackId());
                       } else if(event.event == 7913){
                           String msg = event.argString;
                           // Any message ending in "playing" counts as playing, anything else as
                           // stopped; the change is applied through message 2.
                           status = msg.endsWith("playing");
                           Message message = new Message();
                           message.what = 2;
                           mHandler.sendMessage(message);
                       }else if(event.event == 7922){
                           Message message = new Message();
                           message.what = 1;
                           message.obj = event.obj;
                           mHandler.sendMessage(message);
                       }else if(event.event == 36865) {
                           Message message = new Message();
                           message.what = 1;
                           message.obj = event.obj;
                           mHandler.sendMessage(message);
                       }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only logged; after an error the subscription ends, so no
                        // events arrive until the next onResume subscribes again.
                        ELog.e("Throwable throwable ClassifyTypeFragment = " + throwable);
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing this stops the next onResume from loading unless setUserVisibleHint(true)
        // arrives again.
        currVisibleToUser = false;
        MobclickAgent.onPageEnd(RobotClassifyTypeFragment.class.getName());
    }

    /**
     * @param tagId  当前 Fragment 的标签 id
     * @param deviceId  设备 id
     */
    public static RobotClassifyTypeFragment newInstance(long tagId, String deviceId){
        // Both values are read back from the arguments in onCreate, and deviceId once more in
        // onCreateView.
        RobotClassifyTypeFragment fragment = new RobotClassifyTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("tagId", tagId);
        bundle.putString("deviceId",deviceId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        args = getArguments();
        if(args != null){
            tagId = args.getLong("tagId");
            deviceId = args.getString("deviceId");
        }
    }

    /**
     * A list request still on its way when the page goes is dropped, so its answer never reaches a
     * detached fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sourceTagsSubscription != null) {
            sourceTagsSubscription.unsubscribe();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached view is detached from its old container so the next onCreateView can return
        // it into a new one.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
    }

    private boolean currVisibleToUser = false;

    /**
     * 可见且列表为空时加载数据
     * @param isVisibleToUser 是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        currVisibleToUser = isVisibleToUser;
        // Fetches the first page only when the tab shows and nothing is loaded yet, so swiping
        // back to a filled tab does not refetch.
        if(isVisibleToUser && classifyArraylist != null && classifyArraylist.size() == 0){
            setData(mSize);

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Besides ending bus listening, stopping the fragment also stops MusicService playback.
        if (rxSubscription != null && !rxSubscription.isUnsubscribed()){
            rxSubscription.unsubscribe();
        }
        MusicService.instance().stop();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating, binding and building the adapter happen once; later calls reuse rootView,
        // while the pull handler below is set again each time.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_classify, container, false);
            ButterKnife.bind(this, rootView);
            options = new RequestOptions()
                    .fitCenter()
                    .placeholder(R.drawable.bar_bfq_selector)//是图片在加载中加载的一个过渡图片
                    .error(R.drawable.bar_bfq_selector);
            options = options.transform(new GlideCircleTransform());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            recyclerView.setLayoutManager(linearLayoutManager);
            deviceId = args.getString("deviceId");
            mAdapterList = new AlbumRobotAdapter(getActivity(),tagId, deviceId, "ClassifyTypeFragment");

            recyclerView.setAdapter(mAdapterList);
        }

        // The footer stays open for 1500 ms after a load finishes.
        mPtrClassicFrameLayout.setDurationToCloseHeader(1500);
        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(RobotClassifyTypeFragment.this);
        mPtrClassicFrameLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                mPtrClassicFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // More pages are fetched while pages >= curPage; e.g. with pages 3 and 60
                        // items loaded, curPage is 4, so the footer closes and the "no more" toast
                        // shows.
                        if (pages >= curPage){
                            setData(mSize);
                        }else{
                            mPtrClassicFrameLayout.refreshComplete();
                            Utils.customShowToast(getString(R.string.str_not_more_info));
                        }
                    }
                }, 100);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down refresh is disabled, which is why onRefreshBegin does nothing.
                return false;
            }
        });
        return rootView;
    }

    @OnClick(R.id.fragment_classify_iv)
    void ivOnClick(){
        // currDemand is -1 until a track has been reported or restored; tagId is sent as a string.
        Intent intent = new Intent(getActivity(), RobotPlayActivity.class);
        intent.putExtra("musics", classifyArraylist);
        intent.putExtra("tagId", String.valueOf(tagId));
        intent.putExtra("intentExtar", "ClassifyTypeAdapter");
        intent.putExtra("currDemand", currDemand);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_down,R.anim.slide_out_nor);
    }
    /**
     * 设置数据显示
     * @param size 加载数据条数
     */
    private void setData(final int size){
        // A request is made only when a tag id or device id is present; it runs on the io
        // scheduler, is delivered on the main thread, and closes the footer before the result is
        // parsed.
        if(tagId != 0 || !TextUtils.isEmpty(deviceId)){
            sourceTagsSubscription = HttpDataManager.getInstance().getSourceTags(tagId, deviceId, curPage, size).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Message>() {
                        @Override
                        public void call(Message message) {
                            mPtrClassicFrameLayout.refreshComplete();
                            onGetSourceTagResult(message,size);
                        }
                    });
        }
    }

    private void onGetSourceTagResult(Message message,int size) {
        ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(getActivity(), message);
        // Only status 0 is handled; any other status leaves the list unchanged, with the footer
        // already closed.
        if(resultItem.getStatusCode() == 0){
            SourceTagsResult sourceTagsResult = JSON.parseObject(resultItem.getData(), SourceTagsResult.class);
            if(sourceTagsResult != null) {
                // Only regular-size requests update pages, so a full-list reload with the
                // adapter's count keeps the page total from the last normal load.
                if(size == mSize)
                pages = sourceTagsResult.getPages();
                // Page 1 replaces the list and later pages append to it.
                if(1 == curPage){
                    classifyArraylist.clear();
                }
                classifyArraylist.addAll(sourceTagsResult.getList());
                mAdapterList.setArraylist(classifyArraylist);
                if(classifyArraylist.size() <= 0){
                    Utils.customShowToast(getString(R.string.list_null_tv));
                }
                // The next page is the ceiling of items over mSize, plus one: 45 items give
                // (45+19)/20 = 3, so curPage becomes 4; 40 items give 3.
                curPage = ((classifyArraylist.size() + mSize - 1) / mSize) + 1;
            }
        }
    }
}
