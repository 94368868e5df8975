/*
 * Lists the audio items of one tag for a device, page by page, and mirrors the track the device is
 * playing in a round image above the list. newInstance stores tagId and deviceId in the arguments,
 * and onCreate reads them back. setData fetches pages through HttpDataManager, and
 * onGetSourceTagResult appends each page and works out the next one; pulling up loads further
 * pages. mCurrPlayMusic fetches the current track, and an RxBus subscription made in onResume and
 * dropped in onStop reacts to play-state and track-switch events, routing some through mHandler to
 * update the image, its rotation and the adapter's highlighted item. Tapping the image opens
 * PlayActivity with the loaded list.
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
import com.gallazo.bbtzhuangyuanmao.MQTT.T;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.activity.PlayActivity;
import com.gallazo.bbtzhuangyuanmao.adapter.ClassifyTypeAdapter;
import com.gallazo.bbtzhuangyuanmao.bean.SourceTagsResult;
import com.gallazo.bbtzhuangyuanmao.bean.SwitchMessageBean;
import com.gallazo.bbtzhuangyuanmao.model.BabyPlayDateItem;
import com.gallazo.bbtzhuangyuanmao.model.CurrMusicResult;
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
 * 首页---分类---分类中的列表音频详情(故事，儿歌等)
 */

public class ClassifyTypeFragment extends Fragment {
    @BindView(R.id.classify_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.fragment_classify_iv)
    ImageView simpleDraweeView;
    @BindView(R.id.classify_fragment_pcfl)
    PtrClassicFrameLayout mPtrClassicFrameLayout;


    private Subscription rxSubscription;
    private Subscription sourceTagsSubscription;
    private ClassifyTypeAdapter mAdapterList;

    Bundle args;
    View rootView ;

    /**
     * Next page to request, starting at 1; onGetSourceTagResult recomputes it from the list length
     * after each answer.
     */
    int curPage = 1;
    /**
     * Total page count reported by the server, compared with curPage before more is loaded.
     */
    int pages;
    /**
     * Page size for normal requests; an answer may update pages only when its request used this
     * size.
     */
    int mSize = 20;

    /**
     * status holds the last play state reported by event 7913, and isPlaying is the state the
     * rotation and adapter currently show; the handler acts only when the two differ.
     */
    private boolean status;
    private boolean isPlaying;
    private RequestOptions options;
    /**
     * Id of the current track, -1 until one is known; it goes to the adapter for highlighting and
     * to PlayActivity.
     */
    private int currDemand = -1;


    long tagId;
    String deviceId;
    ArrayList<BabyPlayDateItem> classifyArraylist = new ArrayList<>();
    SwitchMessageBean switchMessageBean;
    /**
     * Created with the looper of the thread that builds the fragment, so work that bus events 7922
     * and 7913 forward here as what 1 and 2 runs there. Case 1 shows the first track's icon, with
     * spaces escaped as %20 for the URL, and marks its id as current; with no tracks it shows the
     * default drawable. Case 2 restarts or stops the rotation only when status differs from
     * isPlaying, so repeated reports of the same state do nothing.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1://初始化和切歌等 更新数据
                    switchMessageBean = (SwitchMessageBean) msg.obj;

                    if(switchMessageBean.getTracks() != null && switchMessageBean.getTracks().size()>0){
                        if (!TextUtils.isEmpty(switchMessageBean.getTracks().get(0).getTrackIcon())) {
                            String trackIconUrl = switchMessageBean.getTracks().get(0).getTrackIcon().replace(" ","%20");
                            Glide.with(MainApplication.getInstance()).load(trackIconUrl).apply(options).into(simpleDraweeView);
                        }
                        currDemand = switchMessageBean.getTracks().get(0).getTrackId();
                        mAdapterList.setCurItem(currDemand);

                    }else {
                        Glide.with(MainApplication.getInstance()).load(R.drawable.bar_bfq_selector).apply(options).into(simpleDraweeView);
                        mAdapterList.notifyDataSetChanged();
                    }
                    break;
                case 2://播放的状态更改
                    if(isPlaying ==status){
                        return;
                    }
                    if(status){
                        isPlaying = true;
                        Utils.mStartRotatingAnimatiion(MainApplication.appContext,simpleDraweeView,R.anim.anim_rotaing);
                        mAdapterList.setIsPlaying(isPlaying);

                    }else {
                        isPlaying = false;
                        Utils.mStopRotatingAnimatiion(simpleDraweeView);
                        mAdapterList.setIsPlaying(isPlaying);
                    }
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if (currVisibleToUser){
            setData(mSize);
        }

        MobclickAgent.onPageStart(ClassifyTypeFragment.class.getName());
        mCurrPlayMusic();
        // A new bus subscription is made on every resume. Any earlier one is dropped first, and
        // onStop drops it, so listeners do not pile up.
        if (rxSubscription != null && !rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
        rxSubscription = RxBus.getDefault().toObservableRxEvent().subscribe(
                new Action1<RxEvent>() {
                    @Override
                    public void call(RxEvent event) { if (event.event == 7911) {
                            boolean playState = event.argBoolean;
                            if(playState){
                                Utils.mStartRotatingAnimatiion(MainApplication.appContext,simpleDraweeView,R.anim.anim_rotaing);
                            }else {
                                Utils.mStopRotatingAnimatiion(simpleDraweeView);
                            }
                        }else if(event.event == 7912){ //切换音频
                            String switchResult = event.argString;

                            //初始化，获取状态并切换歌曲时也会使用
                            if(switchResult.equals("success")){
                                curPage = 1;
                                setData(mAdapterList.getItemCount());
                            }
                        }else if(event.event == 7914){
                            Math.abs(((T) event.obj).getTrackId());

                        }else if(event.event == 7913){ //播放状态
                            String status = event.argString;

                            // True when argString ends with "playing"; the handler then decides
                            // whether this changes anything.
                            ClassifyTypeFragment.this.status = status.endsWith("playing");
                            Message message = new Message();
                            message.what = 2;
                            mHandler.sendMessage(message);
                        }else if(event.event == 7919){ //切换音频
                            // The currDemand field takes the new track id.
                            currDemand = event.argInt;
                            mAdapterList.setCurItems(currDemand);
                            mAdapterList.setCurrPlay(-1);

                        }else if(event.event == 7922){ //初始化，获取状态并切换歌曲时也会使用
                            Message message = new Message();
                            message.what = 1;
                            message.obj = event.obj;
                            mHandler.sendMessage(message);
                        }

                    }
                },

                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ELog.e("Throwable throwable ClassifyTypeFragment = " + throwable );
                    }
                }
        );
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so that the next onResume reloads only after setUserVisibleHint has marked the
        // page visible again.
        currVisibleToUser = false;
        MobclickAgent.onPageEnd(ClassifyTypeFragment.class.getName());
    }


    /**
     * Tag and device travel in the arguments Bundle, which Android keeps when it re-creates the
     * fragment, unlike constructor parameters.
     */
    public static ClassifyTypeFragment newInstance(long tagId, String deviceId) {
        ClassifyTypeFragment fragment = new ClassifyTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("tagId",tagId);
        bundle.putString("deviceId",deviceId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        args = getArguments();
        if (args != null) {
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
        // rootView is kept and returned again by the next onCreateView, so it must leave its old
        // container; a view that still has a parent cannot be added to another.
        if(rootView != null){
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }
    }

    /**
     * Set by setUserVisibleHint and cleared in onPause; onResume loads only while it is true.
     */
    private boolean currVisibleToUser = false;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        currVisibleToUser = isVisibleToUser;
        // The first page is loaded only when the page becomes visible with nothing loaded, so
        // returning to a filled page does not fetch again.
        if (isVisibleToUser && (classifyArraylist != null && classifyArraylist.size() == 0)) {
            setData(mSize);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Layout, binding, image options and adapter are built only on the first call; later calls
        // reuse rootView, and the adapter keeps the loaded list.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_classify,container,false);
            ButterKnife.bind(this,rootView);
            RequestOptions requestOptions = new RequestOptions().fitCenter().placeholder(R.drawable.bar_bfq_selector).error(R.drawable.bar_bfq_selector);
            // Every track icon load uses this round transform, with the default drawable as
            // placeholder and error image.
            options = requestOptions.transform(new GlideCircleTransform());
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            deviceId = args.getString("deviceId");
            mAdapterList = new ClassifyTypeAdapter(getActivity() ,tagId, deviceId,"ClassifyTypeFragment");
            recyclerView.setAdapter(mAdapterList);
            mCurrPlayMusic();
        }


        //刷新相关
        mPtrClassicFrameLayout.setDurationToCloseHeader(1500);
        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrClassicFrameLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down refresh is off; only pull-up load more is used.
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);

            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // After 100 ms it loads the next page while curPage has not passed pages: with
                // pages 3, curPage 3 still loads, while curPage 4 ends the pull and shows the
                // no-more toast.
                mPtrClassicFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pages >= curPage){
                            setData(mSize);
                        }else {
                            mPtrClassicFrameLayout.refreshComplete();
                            Utils.customShowToast(getString(R.string.str_not_more_info));
                        }
                    }
                },100);
            }
        });


        return rootView;
    }

    @OnClick(R.id.fragment_classify_iv)
    void ivOnClick(){
        if(classifyArraylist != null){
            classifyArraylist.size();
        }

        // The player opens only when Utils.isCanNetDevice() allows it; currDemand is still -1 if
        // no track has been reported.
        if(Utils.isCanNetDevice()){
            Intent intent = new Intent(getActivity(),PlayActivity.class);
            intent.putExtra("musics",classifyArraylist);
            intent.putExtra("tagId",String.valueOf(tagId));
            intent.putExtra("intentExtar","ClassifyTypeAdapter");
            intent.putExtra("currDemand",currDemand);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_nor);
        }
    }

    /** 获取音频列表 */
    private void setData(final int size){
        // A request is sent only when there is a tag or a device id.
        if (tagId != 0 || !TextUtils.isEmpty(deviceId)){
            // The field holds only the latest request, and onDestroy cancels that one.
            sourceTagsSubscription = HttpDataManager.getInstance().getSourceTags(tagId,deviceId,curPage,size).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Message>() {
                @Override
                public void call(Message message) {
                    // The pull-up indicator closes before the answer is examined, so it also
                    // closes on a failed status.
                    mPtrClassicFrameLayout.refreshComplete();
                    onGetSourceTagResult(message,size);
                }
            });
        }
    }

    /** 获取当前设备播放的歌曲名称，图片等 */
    public void mCurrPlayMusic() {
        // Gated by isCanNetDevice(false); a good answer sets the image and currDemand the same way
        // handler case 1 does, but casts the track id to int.
        if (Utils.isCanNetDevice(false)){
            HttpDataManager.getInstance().currPlayMusic(deviceId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Message>() {
                @Override
                public void call(Message message) {
                    ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(getActivity(), message);
                    if (resultItem.getStatusCode() == 0) {//请求成功
                        CurrMusicResult demandResult = JSON.parseObject(resultItem.getData(), CurrMusicResult.class);
                        if(demandResult != null && demandResult.getTracks() != null && demandResult.getTracks().size()>0){
                            if (!TextUtils.isEmpty(demandResult.getTracks().get(0).getTrackIcon())) {
                                String trackIconUrl = demandResult.getTracks().get(0).getTrackIcon().replace(" ","%20");
                                Glide.with(MainApplication.getInstance()).load(trackIconUrl).apply(options).into(simpleDraweeView);
                            }
                            currDemand = (int) demandResult.getTracks().get(0).getTrackId();
                            mAdapterList.setCurItem(currDemand);
                        }else {
                            Glide.with(MainApplication.getInstance()).load(R.drawable.bar_bfq_selector).apply(options).into(simpleDraweeView);
                        }
                    }

                    resultItem.getStatusCode();
                }
            });
        }
    }


    private void onGetSourceTagResult(Message message, int size) {
        ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(getActivity(), message);
        if (resultItem.getStatusCode() == 0) {
            SourceTagsResult result = JSON.parseObject(resultItem.getData(), SourceTagsResult.class);
            if (result != null) {
                // Only a request of the normal page size updates pages, so the full-list reload
                // after a track switch keeps the earlier total unless its item count happens to be
                // 20.
                if (size == mSize){
                    pages = result.getPages();
                }

                // The first page replaces the list; later pages are appended.
                if (curPage == 1){
                    classifyArraylist.clear();
                }
                classifyArraylist.addAll(result.getList());
                // Afterwards the next page is found by rounding the list length up to whole pages
                // of 20 and adding one: 40 items give (40+19)/20+1 = 3, 45 give 4, and an empty
                // list gives 1.
                mAdapterList.setArraylist(classifyArraylist);

                //如果从后台返回的数据为空，提示
                if(classifyArraylist.size() <= 0 ){
                    Utils.customShowToast(getString(R.string.list_null_tv));
                }
                //当刷新次数多后，判断已经刷新了几次，从而获取设置Size大小的SourceTag
                curPage = ((classifyArraylist.size() + mSize - 1)/mSize) + 1;
            }
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Drops the bus subscription made in onResume, so a stopped page ignores play events, and
        // stops MusicService each time the page stops.
        if(!rxSubscription.isUnsubscribed()){rxSubscription.unsubscribe();}

        MusicService.instance().stop();
    }
}
