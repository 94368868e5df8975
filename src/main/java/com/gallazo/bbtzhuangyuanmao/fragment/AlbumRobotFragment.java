/*
 * Shows one album's track list for a device, with paged loading and a round bottom icon for the
 * track that is playing. initData reads the album and device ids from the arguments, builds the
 * pull-to-load handler and the adapter, and calls mAlbum, which appends each page to newsDatas and
 * works out curPage from the list size. The current track comes from the server in mCurrPlayMusic
 * or, for program id 3 devices, from the track id and list that mHandler stored in
 * MainApplication. RxBus events, subscribed in onResume and dropped in onStop, feed mHandler,
 * which updates the icon, its rotation and the adapter; tapping the icon opens RobotPlayActivity
 * with the loaded list.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.activity.RobotPlayActivity;
import com.gallazo.bbtzhuangyuanmao.adapter.AlbumRobotAdapter;
import com.gallazo.bbtzhuangyuanmao.model.AlbumDateResult;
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
public class AlbumRobotFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private PtrClassicFrameLayout news_fragment_pcfl;
    private TextView fragment_news_tv;
    private Subscription rxSubscription;
    /**
     * Track id of the current track, -1 until the server, the value cached in MainApplication or a
     * play event supplies one; it is passed to the adapter and to RobotPlayActivity.
     */
    private long currDemand = -1;
    /**
     * Album id from the "trackListId" argument, -1 when no arguments were given; it is sent with
     * every page request.
     */
    private int tracklistid = -1;
    /**
     * Loaded tracks in page order; this same instance goes to the adapter, is stored in
     * MainApplication on play and is put into the player Intent.
     */
    private ArrayList<BabyPlayDateItem> newsDatas;
    /**
     * 底部专辑图标*/
    private ImageView album_details_bottom_iv;
    /**
     * ,请求图标的配置项
     */
    private RequestOptions options;
    private String deviceId;
    private AlbumRobotAdapter mAdapter;
    private boolean isPlaying = false,status;
    /**
     * Static, so every instance shares one loading dialog; mAlbum cancels the previous one before
     * it shows a new one, and onDestroy clears it.
     */
    public static EditDialog mLoadingDialog;

    @Override
    protected int getLayout() {
        return R.layout.fragment_news;
    }

    @Override
    protected void initViews() {
        //设置背景图和错误图------设置成圆形
        RequestOptions requestOptions = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.bar_bfq_selector)
                .error(R.drawable.bar_bfq_selector);
        // Adds the circle transform on top of the fit-center, placeholder and error settings;
        // every icon load in this class applies these options.
        options = requestOptions.transform(new GlideCircleTransform());
        recyclerView = (RecyclerView) root.findViewById(R.id.fragment_news_lv);
        news_fragment_pcfl = (PtrClassicFrameLayout) root.findViewById(R.id.news_fragment_pcfl);
        fragment_news_tv = (TextView) root.findViewById(R.id.fragment_news_tv);
        album_details_bottom_iv = (ImageView)root.findViewById(R.id.album_details_bottom_iv);
        album_details_bottom_iv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        album_details_bottom_iv.setVisibility(View.VISIBLE);
        // Asks the server for the icon on each start, because the current track can change while
        // the fragment is hidden.
        mCurrPlayMusic();
    }

    /**
     * curPage is the next page to request and starts at 1; mSize is the page size used for normal
     * loads.
     */
    int curPage = 1,mSize=20;
    @Override
    public void onResume() {
        super.onResume();
        // Devices with program id 3 restore the icon from the track id and list cached in
        // MainApplication instead of asking the server.
        if (MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceType().getDeivceProgramId()==3){
            currDemand = MainApplication.getInstance().robotTrackIds;
            if(MainApplication.getInstance().robotMusics != null){
                int postion = MainApplication.getInstance().getPostion(MainApplication.getInstance().robotTrackIds);
                // A position of -1 from getPostion counts as no cached entry, and then nothing is
                // drawn.
                BabyPlayDateItem data = postion == -1 ? null : MainApplication.getInstance().robotMusics.get(postion);

                if(data!=null && !TextUtils.isEmpty(data.getTrackIcon())) {
                    // Spaces are encoded as %20 so the icon URL can be loaded; every icon load
                    // here does the same replacement.
                    String trackIcon = data.getTrackIcon().replace(" ", "%20");
                    Glide.with(MainApplication.getInstance()).load(trackIcon).apply(options).into(album_details_bottom_iv);
                    // Rotation follows the service's play state, so the restored icon spins only
                    // while music plays.
                    if (MusicService.instance().getIsPlaying()) {
                        Utils.mStartRotatingAnimatiion(getActivity(),album_details_bottom_iv, R.anim.anim_rotaing);
                    } else {
                        Utils.mStopRotatingAnimatiion(album_details_bottom_iv);
                    }
                }
             }
        }else{
            mCurrPlayMusic();
        }
        // Drops the subscription from an earlier resume so that no event is handled twice; onStop
        // does the same.
        if (rxSubscription != null && !rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
        rxSubscription = RxBus.getDefault().toObservableRxEvent().
                subscribe(new Action1<RxEvent>() {
                    @Override
                    public void call(RxEvent rxEvent) {
                        // Event 7910 with argBoolean true shows the icon and reads the album id
                        // from the arguments again.
                        if (rxEvent.event == 7910) {
                            if(rxEvent.argBoolean){
                                album_details_bottom_iv.setVisibility(View.VISIBLE);
                                Bundle bundle = getArguments();
                                if (bundle != null) {
                                    tracklistid = bundle.getInt("trackListId");
                                }
                            }
                        }else if(rxEvent.event == 7912){
                            // A "success" result requests the first page again, with size equal to
                            // the current item count, so the list is refreshed at its present
                            // length: for 40 items it fetches page 1 of size 40, and curPage then
                            // becomes 3. Because size differs from mSize unless it is 20, pages
                            // keeps its old value.
                            if(rxEvent.argString.equals("success")){

                                curPage = 1;
                                mAlbum(tracklistid,mAdapter.getItemCount());
                            }
                        }else if (rxEvent.event == 36867) {
                            // Play-state events are posted to mHandler so that view and adapter
                            // changes run on the handler's thread and not the bus thread; 36867
                            // goes to case 2, and 36865 goes to case 1 with the event's object.
                            mHandler.sendEmptyMessage(2);
                        }else if (rxEvent.event == 36865) {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = rxEvent.obj;
                            mHandler.sendMessage(message);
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
     * Asks the server which track the device is playing, and sends nothing when
     * Utils.isCanNetDevice(false) is false. On status 0 with data, the first track becomes
     * currDemand and the adapter's marked item, and its icon is drawn if it has one; any other
     * status restores the default icon. A status 0 reply with no tracks changes nothing.
     */
    public void mCurrPlayMusic(){
        if(!Utils.isCanNetDevice(false))return;
        HttpDataManager.getInstance().currPlayMusic(deviceId).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message msg) {
                        ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(getActivity(), msg);
                        if(resultItem.getStatusCode()==0 && !TextUtils.isEmpty(resultItem.getData())) {
                            CurrMusicResult mResult = JSON.parseObject(resultItem.getData(), CurrMusicResult.class);
                            if (mResult != null && mResult.getTracks() != null && mResult.getTracks().size()>0) {
                                // 设置数据，供适配器使用
                                currDemand = mResult.getTracks().get(0).getTrackId();
                                mAdapter.setCurItem(currDemand);
                                if (!TextUtils.isEmpty(mResult.getTracks().get(0).getTrackIcon())) {
                                    String trackIcon = mResult.getTracks().get(0).getTrackIcon().replace(" ", "%20");
                                    Glide.with(MainApplication.getInstance()).load(trackIcon).apply(options).into(album_details_bottom_iv);
                                }
                            }
                        }else{
                            Glide.with(MainApplication.getInstance()).load(R.drawable.bar_bfq_selector).apply(options).into(album_details_bottom_iv);
                        }

                        resultItem.getStatusCode();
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
                    //播放
                    BabyPlayDateItem music = (BabyPlayDateItem) msg.obj;
                    if (!TextUtils.isEmpty(music.getTrackIcon())) {
                        String trackIcon = music.getTrackIcon().replace(" ","%20");
                        Glide.with(MainApplication.getInstance()).load(trackIcon).apply(options).into(album_details_bottom_iv);
                    }
                    currDemand = music.getTrackId();
                    mAdapter.setCurItem(currDemand);
                    Utils.mStartRotatingAnimatiion(MainApplication.appContext,album_details_bottom_iv, R.anim.anim_rotaing);
                    mAdapter.setIsPlaying(isPlaying);
                    // Stores the current track id and the list in MainApplication; onResume reads
                    // them back for program id 3 devices.
                    MainApplication.getInstance().robotTrackIds = currDemand;
                    MainApplication.getInstance().robotMusics = newsDatas;
                    break;
                case 2:
                    //暂停
                    Utils.mStopRotatingAnimatiion(album_details_bottom_iv);
                    mAdapter.setIsPlaying(isPlaying);
                    break;
            }
        }
    };
    @Override
    protected void initEvents() {
        // Created once here and afterwards only cleared or appended to, so the references held by
        // the adapter and MainApplication stay current.
        newsDatas = new ArrayList<>();
        album_details_bottom_iv.setVisibility(View.VISIBLE);
        album_details_bottom_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent mPlay = new Intent(getActivity(), RobotPlayActivity.class);
                    ELog.e("currDemand="+currDemand);
                    mPlay.putExtra("musics",newsDatas);
                    // The album id is sent as a string, while currDemand stays a long.
                    mPlay.putExtra("tracklistid", String.valueOf(tracklistid));
                    mPlay.putExtra("currDemand", currDemand);
                    mPlay.putExtra("intentExtar", "AlbumRobotFragment");
                    ELog.w("robo ="+MainApplication.getInstance().robotTrackIds+":"+(MainApplication.getInstance().robotMusics == null ? "null" : String.valueOf(MainApplication.getInstance().robotMusics.size())));
                    startActivity(mPlay);
                    getActivity().overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_nor);
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            tracklistid = bundle.getInt("trackListId");
            deviceId = bundle.getString("deviceId");
        }
        // The first page is requested with mSize so that pages gets recorded. The response arrives
        // through the main looper after initData returns, so the mAdapter assigned below already
        // exists when the callback uses it.
        mAlbum(tracklistid,mSize);
        news_fragment_pcfl.setDurationToCloseHeader(1500);
        news_fragment_pcfl.setLastUpdateTimeRelateObject(AlbumRobotFragment.this);
        news_fragment_pcfl.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                news_fragment_pcfl.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Loads the next page only while curPage does not exceed pages: with pages
                        // 3, curPage 3 still loads, while curPage 4 closes the footer and shows
                        // the no-more toast.
                        if(pages >= curPage){
                            mAlbum(tracklistid,mSize);
                        }else{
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
                        // Starts again from page 1, so mAlbum clears the list before adding.
                        curPage = 1;
                        mAlbum(tracklistid,mSize);
                    }
                }, 100);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down refresh is turned off; only pulling up to load more is allowed.
                return false;
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new AlbumRobotAdapter(getActivity(), tracklistid,deviceId,"AlbumRobotFragment");
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Total page count from the last response that was requested with size mSize.
     */
    int pages;
    /**
     * Requests page curPage of the album at the given size and shows a cancelable loading dialog
     * meanwhile; the tracklistid parameter shadows the field.
     */
    public void mAlbum(final int tracklistid, final int size){
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
        }
        mLoadingDialog = new EditDialog(getActivity()).createLoadingDialog();
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.show();
        HttpDataManager.getInstance().getAlbum(String.valueOf(tracklistid),deviceId,curPage,size).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message msg) {
                        // Closes the pull-to-load footer for every response, before the status is
                        // checked.
                        news_fragment_pcfl.refreshComplete();
                        ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(getActivity(), msg);
                        // Only status 0 dismisses the dialog and changes the list.
                        if(resultItem.getStatusCode()==0) {
                            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                                mLoadingDialog.dismiss();
                            }
                            AlbumDateResult mResult = JSON.parseObject(resultItem.getData(), AlbumDateResult.class);
                            if (mResult != null) {
                                // 设置数据，供适配器使用
                                if(size ==  mSize){
                                    pages = mResult.getPages();
                                }
                                if(curPage==1) {
                                    // Page 1 replaces the list instead of appending, so a reload
                                    // or refresh adds no duplicates.
                                    newsDatas.clear();
                                }
                                newsDatas.addAll(mResult.getList());
                                if (newsDatas != null && newsDatas.size() > 0) {
                                    mAdapter.setArraylist(newsDatas);
                                } else {
                                    // The empty hint appears only when the list is still empty
                                    // after adding.
                                    fragment_news_tv.setVisibility(View.VISIBLE);
                                }
                                // The next page is the count of full or partial pages held, plus
                                // one: 20 items give (20+19)/20+1 = 2, 25 give (25+19)/20+1 = 3,
                                // and an empty list gives 1.
                                curPage = (newsDatas.size()+mSize-1 )/mSize +1;
                            }
                        }
                    }
                });
    }


    @Override
    public void onStop() {
        super.onStop();
        // Ends the subscription that onResume created.
        if (rxSubscription != null && !rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.mStopRotatingAnimatiion(album_details_bottom_iv);
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }
        Intent intent = new Intent();
        intent.setAction("mainActivity.To.MusicService");
        intent.putExtra("musictype",40005);
        getActivity().sendBroadcast(intent);
    }

}
