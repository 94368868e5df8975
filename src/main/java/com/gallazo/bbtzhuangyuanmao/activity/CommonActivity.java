/*
 * Shows a paged list of tracks and lets the user play, select and delete them. Which list it shows
 * is picked from the "url" extra: play history ("demand"), favorites ("demandHistory"), a track
 * list by id ("ListDetailsActivity"), or an album ("MoreAlbumActivity"), which loads nothing here.
 * Each page request appends to the shared mDatas list, which HistoryAdapter renders directly. In
 * edit mode, checkboxes mark rows; removal sends the ids to the server and reloads from page 1.
 * Playback state arrives as RxBus events while the activity is between onResume and onStop. Those
 * events are forwarded to mHandler, which updates the rotating cover image, the current track id
 * in demand, and the adapter's highlight.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.MQTT.T;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.bean.ChildrenDeta;
import com.gallazo.bbtzhuangyuanmao.bean.HistoryBean;
import com.gallazo.bbtzhuangyuanmao.bean.SwitchMessageBean;
import com.gallazo.bbtzhuangyuanmao.model.BabyPlayDateItem;
import com.gallazo.bbtzhuangyuanmao.model.BabyPlayListDateResult;
import com.gallazo.bbtzhuangyuanmao.model.CurrMusicResult;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.model.UserDeviceRootBean;
import com.gallazo.bbtzhuangyuanmao.service.MusicService;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.gallazo.bbtzhuangyuanmao.utils.MqttUtils;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.widget.GlideCircleTransform;
import com.gallazo.bbtzhuangyuanmao.widget.NewBottomPopup;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;
import com.gallazo.bbtzhuangyuanmao.zj.CommonAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jianxi.me.utillibrary.rxbus.RxBus;
import com.jianxi.me.utillibrary.rxbus.RxEvent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CommonActivity extends BaseActivity {

    /**
     * Rotating round cover of the current track. Clicking it opens the player screen. It is hidden
     * while edit mode or the add popup is showing.
     */
    @BindView(R.id.device_center_iv)
    ImageView simpleDraweeView;

    @BindView(R.id.demand_history_titleBar)
    SimpleTitleBar titleBar;

    @BindView(R.id.lv_demand_history)
    ListView listView;
    /**
     * Index 0 is the select-all or unselect toggle and index 1 is the remove button, in the order
     * of the ids listed here. Every buttons.get call below relies on that order.
     */
    @BindViews({R.id.btn_demand_history_all,
            R.id.btn_demand_history_remove
    })
    List<Button> buttons;

    @BindView(R.id.ll_bottom_demand_history)
    LinearLayout linearLayout;
    /**
     * Pull-to-load container around the list. Its handler in initData drives paging, and each load
     * callback calls refreshComplete to end the spinner.
     */
    @BindView(R.id.common_pcfl)
    PtrClassicFrameLayout ptrClassicFrameLayout;

    @BindView(R.id.list_details_tv)
    TextView textView;
    /**
     * Mode key taken from the "url" extra. It is compared with equals on every load, delete and
     * bind, so it must be non-null once initData has run.
     */
    private String intentExtar;
    private String deviceId;
    /**
     * Created only in initData, in one of the four mode branches. Rx callbacks and mHandler cases
     * dereference it, so they assume a matching mode was given.
     */
    private HistoryAdapter mAdapter;
    private RequestOptions options;
    /**
     * The one list instance shared with HistoryAdapter. It is never reassigned, so removals and
     * appends here are what the adapter shows. Handler case 3 also relies on it staying an
     * ArrayList.
     */
    private List<BabyPlayDateItem> mDatas = new ArrayList<>();
    /**
     * Track ids collected by removeCheck just before a delete request. A fresh list is built on
     * each removal.
     */
    private List<Long> ids;
    /**
     * When non-empty, the cover click passes this list to the player screen and to MusicService in
     * place of mDatas.
     */
    private List<ChildrenDeta> childrenDetas;
    /**
     * Current RxBus subscription. It is replaced in onResume and cancelled in onStop, so at most
     * one listener is active.
     */
    private Subscription rxSubscription;
    /**
     * Track-list id from the "id" extra, defaulting to -1. It is used for loading and deleting in
     * ListDetailsActivity mode.
     */
    private int trackListId;
    private String trackListName;
    private NewBottomPopup newBottomPopup;
    private boolean type;
    private int albumId;
    private String albumType;
    private Intent serviceIntent;
    private WindowManager.LayoutParams params;
    private CommonAdapter<ChildrenDeta> commonAdapter;

    @Override
    public int initContentView() {
        return R.layout.activity_song_single_table;
    }

    /**
     * ButterKnife.bind must run before anything touches the bound views. The cover options and
     * initView both depend on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setTranslucentStatus(R.id.rl_song_single_table);

        // The same placeholder is used while loading and on error, so a missing or broken icon URL
        // still shows the default play graphic.
        options = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.bar_bfq_selector)
                .error(R.drawable.bar_bfq_selector);
        // transform returns new options, so the result is reassigned. Without that, the circle
        // crop would be lost.
        options = options.transform(new GlideCircleTransform());

        initView();
        // deviceId stays null when no device item is set. Most loaders read it again from the
        // application before each request.
        UserDeviceRootBean userDevice = MainApplication.getInstance().getUserDeviceItem();
        if (userDevice != null) {
            deviceId = userDevice.getDevice().getDeviceId();
        }
    }


    /**
     * Re-syncs the cover with the application-wide player state, then re-subscribes to RxBus so
     * playback events reach this screen while it is visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The local-player branch runs only when the device program id is 3. That matches the
        // branch in the cover click and the row click.
        if (MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceType().getDeivceProgramId() == 3) {
            demand = (int) MainApplication.getInstance().robotTrackIds;
            if (MainApplication.getInstance().robotMusics != null) {
                // getPostion returns -1 when robotTrackIds is not in robotMusics. The ternary
                // turns that into a null item, so get(-1) is never called.
                int postion = MainApplication.getInstance().getPostion(MainApplication.getInstance().robotTrackIds);

                BabyPlayDateItem babyPlayDateItem = postion == -1 ? null : MainApplication.getInstance().robotMusics.get(postion);
                if (babyPlayDateItem != null && !TextUtils.isEmpty(babyPlayDateItem.getTrackIcon())) {
                    // Spaces in the icon URL are percent-encoded before loading, as on every Glide
                    // load in this file.
                    String replace = babyPlayDateItem.getTrackIcon().replace(" ", "%20");
                    Glide.with(MainApplication.getInstance())
                            .load(replace)
                            .apply(options)
                            .into(simpleDraweeView);

                    // The rotation follows MusicService's own playing flag here, not the isPlaying
                    // field, because no event may have arrived yet.
                    if (MusicService.instance().getIsPlaying()) {
                        Utils.mStartRotatingAnimatiion(CommonActivity.this, simpleDraweeView, R.anim.anim_rotaing);
                    } else {
                        Utils.mStopRotatingAnimatiion(simpleDraweeView);
                    }
                }
            }
        }
        // Dropping any earlier subscription first keeps two listeners from reacting twice to the
        // same event when onResume runs again.
        if (rxSubscription != null && !rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
        // Events can arrive off the main thread. UI work for 7913, 7922, 36865 and 36867 is
        // therefore sent through mHandler rather than done here.
        rxSubscription = RxBus.getDefault()
                .toObservableRxEvent()
                .subscribe(new Action1<RxEvent>() {
                    @Override
                    public void call(RxEvent rxEvent) {
                        ELog.i(" CommonActivity rxEvent.event = " + rxEvent.event);
                        // Event 7910 can only make the cover visible. A false argBoolean leaves it
                        // as it is.
                        if (rxEvent.event == 7910) {
                            if (rxEvent.argBoolean) {
                                simpleDraweeView.setVisibility(View.VISIBLE);
                            }
                        } else if (rxEvent.event == 7912) {
                            String menuItem = rxEvent.argString;
                            ELog.w("rxSubscription argString = " + rxEvent.argString + " , intentExtar = " + intentExtar);

                            // On a "success" string, the current list is reloaded from page 1 with
                            // a size equal to the rows already shown. For example, 45 rows reload
                            // as one request of 45, and curPage becomes 4 afterwards. Because the
                            // size is not mSize, pages is not updated by that reply.
                            if (menuItem.equals("success") && intentExtar.equals("demand")) {
                                curPage = 1;
                                mHistoruesDate(mAdapter.getCount());
                            } else if (menuItem.equals("success") && intentExtar.equals("demandHistory")) {
                                curPage = 1;
                                mBabyFavorite(mAdapter.getCount());
                            }
                        } else if (rxEvent.event == 7914) {

                            T t = (T) rxEvent.obj;
                            // The track id is taken as an absolute value and cast to int before
                            // being stored as the current demand. For example, -12 becomes 12.
                            demand = (int) Math.abs(t.getTrackId());
                            ELog.e("CLIENT_MESSAGE_TYP demand = " + demand);

                        } else if (rxEvent.event == 7913) {
                            String menuItem = rxEvent.argString;
                            ELog.e("mAdapter argString = " + menuItem + ": " + mAdapter.flage);
                            // Play or pause updates are ignored while edit mode is on. This keeps
                            // the cover from spinning while it is hidden for selection.
                            if (!mAdapter.flage) {
                                status = menuItem.equals("playing");
                                ELog.w("status = " + status);
                                Message message = new Message();
                                message.what = 2;
                                mHandler.sendMessage(message);
                            }
                        } else if (rxEvent.event == 7922) {
                            // The event object must be a SwitchMessageBean, because handler case 1
                            // casts it without a check.
                            Message message = new Message();
                            message.what = 1;
                            message.obj = rxEvent.obj;
                            mHandler.sendMessage(message);
                        } else if (rxEvent.event == 7917 || rxEvent.event == 7934) {
                        } else if (rxEvent.event == 36867) {
                            // 36867 is the event the adapter sends when the same local row is
                            // tapped a second time. Case 4 stops the cover.
                            mHandler.sendEmptyMessage(4);
                        } else if (rxEvent.event == 36865) {
                            // 36865 carries the BabyPlayDateItem that the adapter's local-play
                            // branch has just started, for case 3 to adopt as current.
                            Message message = new Message();
                            message.what = 3;
                            message.obj = rxEvent.obj;
                            mHandler.sendMessage(message);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ELog.e("Throwable throwable CommonActivity = " + throwable);
                    }
                });
    }

    /**
     * Coming back to this screen asks the server for the current track again, so the highlight and
     * cover reflect playback changed elsewhere.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        mCurrPlayMusic();
    }

    /**
     * Wires the title bar (back and edit toggle) and the cover click. It runs once from onCreate,
     * after binding.
     */
    private void initView() {
        titleBar.setOnItemClickListener(new SimpleTitleBar.OnItemClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {

                // The flag is toggled even when the list is empty. In that case only the visible
                // controls stay unchanged.
                mAdapter.flage = !mAdapter.flage;
                if (mDatas != null && mDatas.size() > 0) {
                    if (mAdapter.flage) {
                        titleBar.setRightTv(R.string.cancel);
                        // unselectAll only clears rows while flage is true. That is why it is
                        // called after the toggle above, not before.
                        unselectAll();
                        isAllCheck = false;
                        linearLayout.setVisibility(View.VISIBLE);
                        simpleDraweeView.setVisibility(View.GONE);
                        buttons.get(1).setTextColor(Color.WHITE);
                        buttons.get(1).setBackgroundResource(R.drawable.btn_background_not_click);
                        buttons.get(1).setEnabled(false);
                        Utils.mStopRotatingAnimatiion(simpleDraweeView);
                    } else {
                        titleBar.setRightTv(R.string.editor);
                        buttons.get(0).setText(R.string.check_all);
                        linearLayout.setVisibility(View.GONE);
                        simpleDraweeView.setVisibility(View.VISIBLE);
                    }
                    // A rebind is needed so every row swaps its add button for a checkbox, or back
                    // again.
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        // The cover starts visible. Edit mode and the add popup hide it.
        simpleDraweeView.setVisibility(View.VISIBLE);
        simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceType().getDeivceProgramId() == 3) {
                    Intent intent = new Intent(getApplicationContext(),
                            RobotPlayActivity.class);
                    // If a non-empty childrenDetas exists, playback is handed to MusicService with
                    // that list. Otherwise the player screen gets mDatas plus the list id, mode
                    // and current demand, so it can continue from the same list.
                    if (childrenDetas != null && childrenDetas.size() > 0) {
                        intent.putExtra("musics", (Serializable) childrenDetas);
                        serviceIntent = new Intent(getApplicationContext(),
                                MusicService.class);
                        serviceIntent.putExtra("musics", (Serializable) childrenDetas);
                        startService(serviceIntent);
                    } else {
                        intent.putExtra("musics", (Serializable) mDatas);
                        intent.putExtra("songListId", String.valueOf(trackListId));
                        intent.putExtra("intentExtar", intentExtar);
                        intent.putExtra("currDemand", demand);
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_nor);
                } else if (Utils.isCanNetDevice()) {
                    Intent intent = new Intent(getApplicationContext(),
                            PlayActivity.class);
                    if (childrenDetas != null && childrenDetas.size() > 0) {
                        intent.putExtra("musics", (Serializable) childrenDetas);
                        serviceIntent = new Intent(getApplicationContext(),
                                MusicService.class);
                        serviceIntent.putExtra("musics", (Serializable) childrenDetas);
                        startService(serviceIntent);
                    } else {
                        intent.putExtra("musics", (Serializable) mDatas);
                        intent.putExtra("songListId", String.valueOf(trackListId));
                        intent.putExtra("intentExtar", intentExtar);
                        intent.putExtra("currDemand", demand);
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_nor);
                }
            }
        });
    }

    /**
     * Created on the thread that builds the activity, so every case runs on the main thread and
     * can touch views. Each msg.what matches one event routed from onResume.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // A non-empty tracks list makes its first entry the current track. An empty or
                    // null list resets demand to -1 and shows the default cover, so no row stays
                    // highlighted.
                    SwitchMessageBean switchMessageBean = (SwitchMessageBean) msg.obj;
                    ELog.e("CommonActivity switchMessageBean = " + switchMessageBean);
                    if (switchMessageBean.getTracks() != null && switchMessageBean.getTracks().size() > 0) {
                        if (!TextUtils.isEmpty(switchMessageBean.getTracks().get(0).getTrackIcon())) {
                            String replace = switchMessageBean.getTracks().get(0).getTrackIcon().replace(" ", "%20");
                            Glide.with(MainApplication.getInstance())
                                    .load(replace)
                                    .apply(options)
                                    .into(simpleDraweeView);
                        }
                        demand = switchMessageBean.getTracks().get(0).getTrackId();
                        mAdapter.notifyDataSetChanged();

                    } else {
                        demand = -1;
                        Glide.with(MainApplication.getInstance())
                                .load(R.drawable.bar_bfq_selector)
                                .apply(options)
                                .into(simpleDraweeView);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                // status holds whether the 7913 string was "playing". It drives the activity's
                // isPlaying, the cover rotation and the adapter's row highlight.
                case 2:
                    ELog.w("isplay =" + isPlaying + ": " + status);
                    if (status) {
                        isPlaying = true;
                        Utils.mStartRotatingAnimatiion(CommonActivity.this.getApplicationContext(), simpleDraweeView, R.anim.anim_rotaing);
                        mAdapter.setIsPlaying(isPlaying);
                    } else {
                        isPlaying = false;
                        Utils.mStopRotatingAnimatiion(simpleDraweeView);
                        mAdapter.setIsPlaying(isPlaying);
                    }
                    break;
                // Follows a local row tap. It sets the tapped item as current, spins the cover,
                // and stores the id and the whole list in the application so onResume can restore
                // them later.
                case 3:
                    BabyPlayDateItem babyPlayDateItem = (BabyPlayDateItem) msg.obj;
                    // As on the onResume path, an item without an icon keeps the cover.
                    if (!TextUtils.isEmpty(babyPlayDateItem.getTrackIcon())) {
                        String replace = babyPlayDateItem.getTrackIcon().replace(" ", "%20");
                        Glide.with(MainApplication.getInstance())
                                .load(replace)
                                .apply(options)
                                .into(simpleDraweeView);
                    }
                    // Set before the store below, so robotTrackIds gets the new id.
                    demand = babyPlayDateItem.getTrackId();
                    Utils.mStartRotatingAnimatiion(MainApplication.appContext, simpleDraweeView, R.anim.anim_rotaing);
                    mAdapter.setIsPlaying(isPlaying);
                    MainApplication.getInstance().robotTrackIds = demand;
                    // The cast holds because mDatas is created as an ArrayList and never replaced.
                    // The application keeps the same list object, not a copy.
                    MainApplication.getInstance().robotMusics = (ArrayList<BabyPlayDateItem>) mDatas;
                    break;
                // Stops the cover and refreshes rows. The activity's isPlaying is passed on
                // unchanged.
                case 4:
                    Utils.mStopRotatingAnimatiion(simpleDraweeView);
                    mAdapter.setIsPlaying(isPlaying);
                    break;
            }
        }
    };

    /**
     * Asks the server for the current track on devices whose program id is not 3, when
     * Utils.isCanNetDevice(false) allows. The first returned track becomes demand and the cover.
     * An empty list shows the default cover and keeps the old demand.
     */
    public void mCurrPlayMusic() {
        if (MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceType().getDeivceProgramId() != 3
                && Utils.isCanNetDevice(false)) {
            HttpDataManager.getInstance().currPlayMusic(deviceId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Message>() {
                        @Override
                        public void call(Message message) {
                            // deCodeResult turns the raw Message into a status and a data string.
                            // Only status 0 is parsed, and other statuses change nothing.
                            ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(CommonActivity.this, message);
                            if (resultItem.getStatusCode() == 0) {
                                CurrMusicResult currMusicResult = JSON.parseObject(resultItem.getData(), CurrMusicResult.class);
                                if (currMusicResult != null && currMusicResult.getTracks() != null && currMusicResult.getTracks().size() > 0) {
                                    // The id is cast to int, as the row comparisons demand ==
                                    // (int) trackId expect.
                                    demand = (int) currMusicResult.getTracks().get(0).getTrackId();
                                    mAdapter.notifyDataSetChanged();
                                    String trackIcon = currMusicResult.getTracks().get(0).getTrackIcon();
                                    if (!TextUtils.isEmpty(trackIcon)) {
                                        String replace = trackIcon.replace(" ", "%20");
                                        Glide.with(MainApplication.getInstance())
                                                .load(replace)
                                                .apply(options)
                                                .into(simpleDraweeView);
                                    }
                                } else {
                                    Glide.with(MainApplication.getInstance())
                                            .load(R.drawable.bar_bfq_selector)
                                            .apply(options)
                                            .into(simpleDraweeView);
                                }
                            } else {
                                int statusCode = resultItem.getStatusCode();
                            }
                        }
                    });
        }
    }


    /**
     * Sends a play request for one track. Which endpoint is used depends on the mode: list mode
     * also sends the list id, history mode sends only track and device, and favorites mode uses
     * the favorites endpoint. Replies are only logged. Any other mode sends nothing.
     */
    private void mDemandDate(String trackId) {
        deviceId = MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId();
        if (intentExtar.equals("ListDetailsActivity")) {
            if (Utils.isCanNetDevice()) {
                HttpDataManager.getInstance().postDemand(String.valueOf(trackListId), trackId, deviceId)//点播
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Message>() {
                            @Override
                            public void call(Message message) {
                                ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(CommonActivity.this, message);
                                ELog.d("resultItem.getStatusCode = " + resultItem.getStatusCode());
                                if (resultItem.getStatusCode() == 0) {

                                } else {
                                    int statusCode = resultItem.getStatusCode();
                                }
                            }
                        });
            }
        } else if (intentExtar.equals("demand")) {
            if (Utils.isCanNetDevice()) {
                HttpDataManager.getInstance().postDemand(trackId, deviceId)// 历史点歌
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Message>() {
                            @Override
                            public void call(Message message) {
                                ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(CommonActivity.this, message);
                                if (resultItem.getStatusCode() == 0) {
                                } else {
                                    int statusCode = resultItem.getStatusCode();
                                }
                                ELog.d("resultItem.getStatusCode = " + resultItem.getStatusCode());

                            }
                        });
            }
        } else if (intentExtar.equals("demandHistory")) {
            if (Utils.isCanNetDevice()) {
                HttpDataManager.getInstance().postDeviceFavorites(trackId, deviceId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Message>() {
                            @Override
                            public void call(Message message) {
                                ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(CommonActivity.this, message);
                                ELog.d("resultItem.getStatusCode = " + resultItem.getStatusCode());
                                if (resultItem.getStatusCode() == 0) {
                                } else {
                                    int statusCode = resultItem.getStatusCode();
                                }
                            }
                        });
            }
        }
    }


    /**
     * 最爱
     */
    int curPage = 1;
    /**
     * Paging state shared by all three loaders. curPage is the next page to request and is reset
     * to 1 before any full reload. mSize is the page size of 20. pages is the last page count the
     * server reported, and total is its item count.
     */
    int mSize = 20;
    int pages;
    int total;

    /**
     * Loads one page of favorites. Page 1 replaces mDatas and later pages append to it.
     * Afterwards, curPage is derived from how many rows are now held. The history and track-list
     * loaders below repeat these same steps with their own endpoints.
     */
    private void mBabyFavorite(final int size) {
        Utils.showLoading(this, true);
        ELog.e("mBabyFavorite curPage = " + curPage + ", pages = " + pages);
        deviceId = MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId();
        HttpDataManager.getInstance().getBabyFavorite(deviceId, curPage, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        ELog.d("mBabyFavorite = " + (String) message.obj);
                        Utils.dismissLoading();
                        // The spinner is ended as soon as any reply arrives, even a failed one, so
                        // a pull-up never stays stuck.
                        ptrClassicFrameLayout.refreshComplete();
                        ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(CommonActivity.this, message);
                        if (resultItem.getStatusCode() == 0) {
                            BabyPlayListDateResult resultBean = JSON.parseObject(resultItem.getData(), BabyPlayListDateResult.class);
                            if (resultBean != null) {
                                total = resultBean.getTotal();
                                // pages is trusted only from normal-sized requests. A reload sized
                                // to the visible count would report a different page count.
                                if (size == mSize) {
                                    pages = resultBean.getPages();
                                }
                                // Page 1 means a fresh load or reload, so old rows are dropped
                                // first. Skipping this would duplicate rows after a delete.
                                if (curPage == 1) {
                                    mDatas.clear();
                                }
                                mDatas.addAll(resultBean.getList());

                                // The edit button appears only when rows exist. An empty result
                                // shows the empty-list text instead, and the editor stays hidden
                                // because initData hid it.
                                if (mDatas.size() > 0) {
                                    titleBar.setRightTv(R.string.editor);
                                    titleBar.setRightTvVisibile(true);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    textView.setVisibility(View.VISIBLE);
                                }
                                // Rounds the held count up to whole pages and adds one. For
                                // example, 40 rows give (40+19)/20+1 = 3, 45 rows give 64/20+1 =
                                // 4, and 0 rows give 1. A partly filled last page is therefore not
                                // asked for again.
                                curPage = (mDatas.size() + mSize - 1) / mSize + 1;
                                ELog.i("mBabyFavorite curPage = " + curPage + ", pages = " + pages + ", mDatas.size() = " + mDatas.size());
                                // A second refreshComplete after one second ends any pull-up that
                                // began while this reply was being handled.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        ptrClassicFrameLayout.refreshComplete();
                                    }
                                }, 1000);
                            }
                        } else {
                            int statusCode = resultItem.getStatusCode();
                        }
                    }
                });
    }


    /**
     * 历史播放列表
     */

    private void mHistoruesDate(final int size) {
        // Same flow as mBabyFavorite, for the play history. The reply is handled in the same way:
        // page 1 replaces the rows, the count sets curPage, and the spinner is ended twice.
        Utils.showLoading(CommonActivity.this, true);
        deviceId = MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId();
        HttpDataManager.getInstance().getHistoryDate(deviceId, curPage, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        ELog.w(" mHistoruesDate   ");
                        Utils.dismissLoading();
                        ptrClassicFrameLayout.refreshComplete();
                        ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(CommonActivity.this, message);
                        if (resultItem.getStatusCode() == 0) {
                            BabyPlayListDateResult resultBean = JSON.parseObject(resultItem.getData(), BabyPlayListDateResult.class);
                            if (resultBean != null) {
                                total = resultBean.getTotal();
                                if (size == mSize) {
                                    pages = resultBean.getPages();
                                }
                                if (curPage == 1) {
                                    mDatas.clear();
                                }
                                mDatas.addAll(resultBean.getList());

                                if (mDatas.size() > 0) {
                                    titleBar.setRightTv(R.string.editor);
                                    titleBar.setRightTvVisibile(true);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    textView.setVisibility(View.VISIBLE);
                                }
                                curPage = (mDatas.size() + mSize - 1) / mSize + 1;
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        ptrClassicFrameLayout.refreshComplete();
                                    }
                                }, 1000);
                            }
                        } else {
                            int statusCode = resultItem.getStatusCode();
                        }
                    }
                });
    }

    /**
     * 歌单
     */

    private void mBabyPlayListDate(int songListId, final int size) {
        // Same flow as mBabyFavorite, for the track list with the given id. It is also used to
        // reload after a favorite is added or removed in list mode.
        Utils.showLoading(CommonActivity.this, true);
        deviceId = MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId();
        HttpDataManager.getInstance().getBabyPlayListDate(songListId, deviceId, curPage, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        ELog.d("songListId message = " + (String) message.obj);
                        Utils.dismissLoading();
                        ptrClassicFrameLayout.refreshComplete();
                        ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(CommonActivity.this, message);
                        if (resultItem.getStatusCode() == 0) {
                            BabyPlayListDateResult resultBean = JSON.parseObject(resultItem.getData(), BabyPlayListDateResult.class);
                            if (resultBean != null) {
                                total = resultBean.getTotal();
                                if (size == mSize) {
                                    pages = resultBean.getPages();
                                }
                                if (curPage == 1) {
                                    mDatas.clear();
                                }
                                mDatas.addAll(resultBean.getList());

                                if (mDatas.size() > 0) {
                                    titleBar.setRightTv(R.string.editor);
                                    titleBar.setRightTvVisibile(true);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    textView.setVisibility(View.VISIBLE);
                                }
                                curPage = (mDatas.size() + mSize - 1) / mSize + 1;
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        ptrClassicFrameLayout.refreshComplete();
                                    }
                                }, 1000);
                            }
                        } else {
                            int statusCode = resultItem.getStatusCode();
                        }
                    }
                });
    }

    /**
     * 绑定设备列表
     *
     * @param url
     */
    private void Loader(String url) {
        // Fetches a URL and parses the body according to the mode. A null body is ignored, and
        // malformed JSON is caught and printed.
        HttpDataManager.getInstance().getBindDevice(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {

                        String s = (String) message.obj;

                        if (s == null) {
                            return;
                        }
                        try {
                            // The single | evaluates both comparisons. For booleans, the result
                            // equals ||.
                            if (intentExtar.equals("demand")
                                    | intentExtar.equals("demandHistory")) {
                                JSONArray jsonArray = new JSONArray(s);
                                List<HistoryBean> historyBeen = HistoryBean.arrayHistoryBeanFromData(jsonArray.toString());
                            } else if (intentExtar.equals("ListDetailsActivity")) {
                                JSONObject jsonObject = new JSONObject(s);
                                // getInt and getJSONArray throw JSONException when a key is
                                // missing. That ends parsing at the catch below.
                                int totalCount = jsonObject.getInt("totalCount");
                                int totalPage = jsonObject.getInt("totalPage");
                                JSONArray jsonArray = jsonObject.getJSONArray("tracks");

                                // Zero items shows the empty-list text and hides the edit button.
                                if (totalCount == 0) {
                                    TextView list_details_tv = (TextView) findViewById(R.id.list_details_tv);
                                    list_details_tv.setVisibility(View.VISIBLE);
                                    titleBar.setRightTvVisibile(false);
                                }
                                    List<HistoryBean> historyBeen = HistoryBean.arrayHistoryBeanFromData(jsonArray.toString());

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Id of the current track, or -1 for none. Every row compares its own id, cast to int, against
     * it to decide its highlight and whether a tap toggles pause or starts a new track.
     */
    public long demand = -1;

    @OnItemClick(R.id.lv_demand_history)
    public void mItemClick() {

    }

    /**
     * Mirrors the select-all button label. It flips in mAllBtn and is cleared when edit mode opens
     * or a row is unchecked.
     */
    public boolean isAllCheck = false;

    /**
     * Toggles between checking every row, which enables remove, and clearing every row, which
     * disables remove.
     */
    @OnClick(R.id.btn_demand_history_all)
    public void mAllBtn() {
        if (!isAllCheck) {
            checkAll();
            isAllCheck = true;
            buttons.get(0).setText(R.string.unselect_check);
            buttons.get(1).setBackgroundResource(R.drawable.btn_background_per);
            buttons.get(1).setEnabled(true);
        } else {
            unselectAll();
            isAllCheck = false;
            buttons.get(0).setText(R.string.check_all);
            buttons.get(1).setTextColor(Color.WHITE);
            buttons.get(1).setBackgroundResource(R.drawable.btn_background_not_click);
            buttons.get(1).setEnabled(false);
        }
    }

    /**
     * Removes the checked rows locally, leaves edit mode, then asks the server to delete them.
     */
    @OnClick(R.id.btn_demand_history_remove)
    public void mRemouvCheckBtn() {
        // Must run while flage is still true, because removeCheck does nothing otherwise. It also
        // fills ids, which the delete requests read.
        removeCheck();
        // The delete calls below reload from page 1 whatever the answer, so the page counter is
        // reset first.
        curPage = 1;
        simpleDraweeView.setVisibility(View.VISIBLE);
        linearLayout.setVisibility(View.GONE);
        // Toggled after removeCheck, which needs edit mode on. This returns rows to their normal
        // layout.
        mAdapter.flage = !mAdapter.flage;
        mAdapter.notifyDataSetChanged();
        if (mDatas.size() == 0) {
            titleBar.setRightTvVisibile(false);
        }
        // Each mode has its own delete endpoint. Each of them reloads its list from page 1.
        if (intentExtar.equals("ListDetailsActivity")) {
            deleBabyList();
        } else if (intentExtar.equals("demandHistory")) {
            deleteBabyFavorites();
        } else if (intentExtar.equals("demand")) {
            deleteHistoryList();
        }
    }


    /**
     * 从歌单删除
     */
    public void deleBabyList() {
        // Deletes the ids from track list trackListId. Page 1 is then reloaded whether the reply
        // succeeds or fails, so the shown list matches the server either way.
        HttpDataManager.getInstance().deleteBabyList(String.valueOf(trackListId), ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        ELog.e("宝贝歌单 deleBabyList = " + (String) message.obj);
                        ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(CommonActivity.this, message);
                        // Both branches reset curPage and reload, so a failure also discards the
                        // local removal.
                        if (resultItem.getStatusCode() == 0) {
                            curPage = 1;
                            mBabyPlayListDate(trackListId, mSize);

                        } else {
                            int statusCode = resultItem.getStatusCode();
                            curPage = 1;
                            mBabyPlayListDate(trackListId, mSize);
                        }

                    }
                });
    }

    /**
     * 删除历史纪录（点播）
     */
    public void deleteHistoryList() {
        // Deletes the ids from the play history, then reloads page 1 on any reply.
        deviceId = MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId();
        HttpDataManager.getInstance().deleteHistoryList(deviceId, ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        ELog.e("点播历史 deleteBabyFavorites = " + (String) message.obj);
                        ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(CommonActivity.this, message);
                        if (resultItem.getStatusCode() == 0) {
                            curPage = 1;
                            mHistoruesDate(mSize);
                        } else {
                            int statusCode = resultItem.getStatusCode();
                            curPage = 1;
                            mHistoruesDate(mSize);
                        }
                    }
                });

    }

    /**
     * 删除最爱
     */
    public void deleteBabyFavorites() {
        // Deletes the ids from favorites, then reloads page 1 on any reply.
        deviceId = MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId();
        HttpDataManager.getInstance().deleteBabyFavorites(deviceId, ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        ELog.e("宝贝最爱 deleteBabyFavorites = " + (String) message.obj);
                        ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(CommonActivity.this, message);
                        if (resultItem.getStatusCode() == 0) {
                            curPage = 1;
                            mBabyFavorite(mSize);
                        } else {
                            int statusCode = resultItem.getStatusCode();
                            curPage = 1;
                            mBabyFavorite(mSize);
                        }
                    }
                });

    }

    /**
     * 全选
     */
    private List<Long> isCheck = new ArrayList<>();

    /**
     * Moves the id of each checked row into ids and removes that row from mDatas. It then resets
     * the edit controls. It does nothing outside edit mode.
     */
    private void removeCheck() {
        ids = new ArrayList<>();
        if (mAdapter.flage) {
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).isCheck) {
                    ids.add(mDatas.get(i).getTrackId());
                    mDatas.remove(i);
                    // Stepping back re-examines the same index after a removal shifts the list.
                    // For example, [A✓, B✓, C] removes A at 0, then B at 0 again, and keeps C.
                    --i;
                }

            }
            mAdapter.notifyDataSetChanged();
            titleBar.setRightTv(R.string.editor);
                buttons.get(0).setText(R.string.check_all);
                buttons.get(1).setBackgroundResource(R.drawable.btn_background_not_click);
                buttons.get(1).setEnabled(false);
        }
    }


    /**
     * Flips the check on every row while in edit mode.
     */
    private void invertSelection() {
        if (mAdapter.flage) {
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).isCheck) {
                    mDatas.get(i).isCheck = false;
                } else {
                    mDatas.get(i).isCheck = true;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the tracked ids, and in edit mode clears every row's check.
     */
    private void unselectAll() {
        isCheck.clear();
        if (mAdapter.flage) {
            for (int i = 0; i < mDatas.size(); i++) {
                mDatas.get(i).isCheck = false;
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Checks every row and records every id, so a later single uncheck can be compared against the
     * full count.
     */
    private void checkAll() {
        isCheck.clear();
        if (mAdapter.flage) {
            for (int i = 0; i < mDatas.size(); i++) {
                mDatas.get(i).isCheck = true;
                isCheck.add(mDatas.get(i).getTrackId());
            }
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Row adapter for mDatas. It shows title, duration and icon, plus either a checkbox (edit
     * mode) or an add or favorite button. It highlights the row whose id equals demand.
     */
    class HistoryAdapter extends BaseAdapter {
        /**
         * Holds the list passed to the constructor, which is the activity's mDatas. It hides the
         * activity field of the same name.
         */
        private List<BabyPlayDateItem> mDatas = new ArrayList<>();
        public boolean flage = false;
        private RequestOptions adOptions;
        View.OnClickListener materialOnClickListener;
        private Context mContext;
        /**
         * The adapter's own playing flag. It hides the activity's isPlaying inside the adapter, so
         * rows read this one.
         */
        boolean isPlaying = false;
        /**
         * Position of the row last started in local play, or -1. Tapping the same position again
         * stops playback instead of restarting it.
         */
        private int currPlay = -1;

        public boolean getIsPlaying() {
            return isPlaying;
        }

        /**
         * Every change rebinds all rows, so the highlight and animation follow at once.
         */
        public void setIsPlaying(boolean isPlaying) {
            this.isPlaying = isPlaying;
            notifyDataSetChanged();
        }

        private LayoutInflater mInflater;

        /**
         * Keeps the caller's list by reference, so later appends and removals show after
         * notifyDataSetChanged.
         */
        public HistoryAdapter(Context context, List<BabyPlayDateItem> datas) {
            mContext = context;
            mDatas = datas;
            mInflater = LayoutInflater.from(mContext);
            adOptions = new RequestOptions()
                    .fitCenter()
                    .placeholder(R.drawable.icon_xbf01_nor)
                    .error(R.drawable.icon_xbf01_nor);
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int i) {
            return mDatas.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Rows have no stable ids, so the position serves as the id.
            return i;
        }

        /**
         * Binds one row. Listeners are reattached on every bind because recycled views would
         * otherwise keep the previous row's item.
         */
        @Override
        public View getView(final int position, View view, ViewGroup viewgroup) {
            ViewHolder holder = null;
            // The holder avoids repeated findViewById on recycled views. A new view gets a holder
            // stored in its tag.
            if (view == null) {
                view = mInflater.inflate(R.layout.adapte_list_item, null);
                holder = new ViewHolder();
                holder.checkboxOperateData = (CheckBox) view.findViewById(R.id.checkbox_operate_data);
                holder.textTitle = (TextView) view.findViewById(R.id.text_title);
                holder.textDesc = (TextView) view.findViewById(R.id.text_desc);
                holder.ivAdd = (Button) view.findViewById(R.id.iv_adapter_list_item);
                holder.material_item_img = (ImageView) view.findViewById(R.id.material_item_img);
                holder.widget_item_iv = (ImageView) view.findViewById(R.id.widget_item_iv);
                holder.adapter_list_item_view = view.findViewById(R.id.adapter_list_item_view);
                holder.widget_item_iv_bg = (ImageView) view.findViewById(R.id.widget_item_iv_bg);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final BabyPlayDateItem dataBean = mDatas.get(position);

            if (dataBean != null) {
                holder.textTitle.setText(dataBean.getTrackName());
                String time = returnTime((int) dataBean.getDuration());
                holder.textDesc.setText(time);
                // Rows without an icon skip the load and keep whatever the recycled image view
                // held.
                if (!TextUtils.isEmpty(dataBean.getTrackIcon())) {
                    String url = dataBean.getTrackIcon().replace(" ", "%20");
                    Glide.with(MainApplication.getInstance())
                            .load(url)
                            .apply(adOptions)
                            .into(holder.widget_item_iv_bg);

                    ELog.e("CommonActivity holder.bgImage.getTag() = " + url.equals(holder.widget_item_iv_bg.getTag()));
                }
                // Edit mode swaps the add button for the checkbox.
                if (flage) {
                    holder.checkboxOperateData.setVisibility(View.VISIBLE);
                    holder.ivAdd.setVisibility(View.GONE);
                } else {
                    holder.checkboxOperateData.setVisibility(View.GONE);
                    holder.ivAdd.setVisibility(View.VISIBLE);
                }
                // The checkbox state comes from the item, not the view, so a recycled row shows
                // its own selection.
                holder.checkboxOperateData.setChecked(dataBean.isCheck);
                holder.checkboxOperateData.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Unchecking removes the id from isCheck. Because the id is a boxed long,
                        // remove(Object) drops the matching value, not an index. Reaching zero
                        // disables remove, and any shortfall resets the select-all label.
                        if (dataBean.isCheck) {
                            dataBean.isCheck = false;
                            isCheck.remove(dataBean.getTrackId());
                            ELog.e("mDatas.get(i).isCheck isCheck.size() = " + isCheck.size() + " , mDatas.size() = " + mDatas.size());
                            if (isCheck.size() == 0) {
                                buttons.get(1).setBackgroundResource(R.drawable.btn_background_not_click);
                                buttons.get(1).setEnabled(false);
                            }
                            if (isCheck.size() < mDatas.size()) {
                                buttons.get(0).setText(R.string.check_all);
                                isAllCheck = false;
                            }


                        } else {
                            dataBean.isCheck = true;
                            isCheck.add(dataBean.getTrackId());
                            ELog.d("mDatas.get(i).isCheck isCheck.size() = " + isCheck.size() + " , mDatas.size() = " + mDatas.size());
                            // When every row is checked, the label flips to unselect. The two
                            // calls that follow always leave remove enabled after a check.
                            if (isCheck.size() == mDatas.size()) {

                                buttons.get(0).setText(R.string.unselect_check);
                                buttons.get(1).setBackgroundResource(R.drawable.btn_background_not_click);
                                buttons.get(1).setEnabled(false);
                                isAllCheck = true;
                            }
                            buttons.get(1).setBackgroundResource(R.drawable.btn_background_per);
                            buttons.get(1).setEnabled(true);

                        }
                    }
                });
                // Tap on the play icon. Networked devices go through the server and MQTT, and
                // program id 3 plays locally through MusicService.
                holder.material_item_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceType().getDeivceProgramId() != 3) {
                            if (Utils.isCanNetDevice()) {
                                // A tap on the current track toggles it. If playing, it fires
                                // 7924, stops the cover and sends pause. Otherwise it fires 7923,
                                // spins the cover and sends resume.
                                if (demand == (int) dataBean.getTrackId()) {
                                    if (isPlaying) {
                                        RxBus.getDefault().sendEmptyRxEvent(7924);
                                        Utils.mStopRotatingAnimatiion(simpleDraweeView);
                                        MqttUtils.sendPuase();
                                    } else {
                                        RxBus.getDefault().sendEmptyRxEvent(7923);
                                        Utils.mStartRotatingAnimatiion(getApplicationContext(), simpleDraweeView, R.anim.anim_rotaing);
                                        MqttUtils.sendResume();
                                    }
                                } else {
                                    // A new track becomes demand at once and is requested from the
                                    // server. The adapter's isPlaying is cleared until the next
                                    // play event arrives.
                                    demand = (int) dataBean.getTrackId();
                                    mDemandDate(String.valueOf(dataBean.getTrackId()));

                                    isPlaying = false;
                                }
                                notifyDataSetChanged();
                            }

                        } else {
                            // Playback is stopped first, so one local track plays at a time.
                            MusicService.instance().stop();
                            // A tap on a different position plays its URL and sends 36865 with the
                            // item, which handler case 3 adopts. A tap on the same position clears
                            // currPlay and sends 36867, which handler case 4 handles.
                            if (currPlay != position) {
                                currPlay = position;
                                if (mDatas != null && mDatas.size() > 0) {
                                    MusicService.instance().play(mDatas.get(position).getPlayUrl(), mDatas.get(position).getTrackName());
                                }
                                RxBus.getDefault().sendRxEvent(36865, dataBean);
                            } else {
                                currPlay = -1;
                                RxBus.getDefault().sendEmptyRxEvent(36867);
                            }

                        }
                    }
                });

                // History and favorites modes show an add-to-list button. Its icon and enabled
                // state come from isAddToSongList, and a tap opens the bottom popup for this
                // track.
                if (intentExtar.equals("demand")) {
                    //判断是否已添加到歌单
                    isAddToSongList(position, holder, dataBean);
                    holder.ivAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            newBottomPopup = new NewBottomPopup(CommonActivity.this, 0, deviceId, dataBean.getTrackId());
                            newBottomPopup.showAtLocation((View) findViewById(R.id.rl_song_single_table), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            simpleDraweeView.setVisibility(View.GONE);
                            // The window is dimmed to 0.7 while the popup shows, and the dismiss
                            // listener restores full opacity.
                            WindowManager.LayoutParams params = getWindow().getAttributes();
                            params.alpha = 0.7f;
                            getWindow().setAttributes(params);
                            newBottomPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    WindowManager.LayoutParams params = getWindow().getAttributes();
                                    params.alpha = 1f;
                                    getWindow().setAttributes(params);
                                }
                            });
                        }
                    });
                }

                if (intentExtar.equals("demandHistory")) {
                    //判断是否已添加到歌单
                    isAddToSongList(position, holder, dataBean);
                    holder.ivAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            newBottomPopup = new NewBottomPopup(CommonActivity.this, 0, deviceId, dataBean.getTrackId());
                            newBottomPopup.showAtLocation((View) findViewById(R.id.rl_song_single_table), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            simpleDraweeView.setVisibility(View.GONE);
                            params = getWindow().getAttributes();
                            params.alpha = 0.7f;
                            getWindow().setAttributes(params);
                            newBottomPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    params = getWindow().getAttributes();
                                    params.alpha = 1f;
                                    getWindow().setAttributes(params);
                                }
                            });
                        }
                    });
                }
                // List mode shows a favorite button instead. Its icon follows getIsCollected, and
                // a tap adds or removes the favorite.
                if (intentExtar.equals("ListDetailsActivity")) { //判断已添加最爱
                    if (dataBean.getIsCollected()) {
                        holder.ivAdd.setBackgroundResource(R.drawable.icon_shouchang02_sel);
                    } else {
                        holder.ivAdd.setBackgroundResource(R.drawable.icon_shouchang02_nor);
                    }

                    final ViewHolder finalHolder2 = holder;
                    holder.ivAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The request is sent only when Utils.isFastClick() returns true.
                            if (Utils.isFastClick()) {
                                if (!dataBean.getIsCollected()) {
                                    addFavorites(dataBean, finalHolder2);
                                } else {
                                    deleteFavorites(dataBean, finalHolder2);
                                }
                            }
                        }
                    });
                }

                holder.widget_item_iv.setImageResource(R.drawable.play_item_animation);
                final AnimationDrawable animationDrawable = (AnimationDrawable) holder.widget_item_iv.getDrawable();
                ELog.w("demand =" + demand + ": " + dataBean.getTrackId() + ": " + isPlaying);
                // The playing row gets the selected icon, a highlight text color and the running
                // bar animation. Every other row is reset, because recycled views may carry the
                // highlight.
                if (demand == (int) dataBean.getTrackId() && isPlaying) {
                    holder.material_item_img.setBackgroundResource(R.drawable.icon_xbf01_sel);
                    ColorStateList colorStateList = Utils.setTextColors(CommonActivity.this, true);
                    holder.textTitle.setTextColor(colorStateList);
                    holder.widget_item_iv.setVisibility(View.VISIBLE);
                    animationDrawable.start();
                } else {
                    holder.material_item_img.setBackgroundResource(R.drawable.icon_xbf01_nor);
                    ColorStateList colorStateList = Utils.setTextColor(CommonActivity.this, R.color.black);
                    holder.textTitle.setTextColor(colorStateList);
                    holder.widget_item_iv.setVisibility(View.GONE);
                    animationDrawable.stop();
                }

                // The current but paused row keeps the highlight color without the animation. This
                // overrides the else branch above for that one row.
                if (demand == (int) dataBean.getTrackId() && !isPlaying) {
                    ColorStateList colorStateList = Utils.setTextColors(CommonActivity.this, true);
                    holder.textTitle.setTextColor(colorStateList);
                    holder.widget_item_iv.setVisibility(View.GONE);
                }
            }
            return view;
        }

        /**
         * Adds a track to favorites. Ids of zero or less are rejected before any request.
         */
        private void addFavorites(final BabyPlayDateItem dataBean, final ViewHolder finalHolder2) {
            if (dataBean.getTrackId() <= 0) {
                return;
            }
            HttpDataManager.getInstance().postAddFavorites(deviceId, dataBean.getTrackId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Message>() {
                        @Override
                        public void call(Message message) {
                            ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(CommonActivity.this, message);
                            // On success the icon is set and the list reloads from page 1 with the
                            // current row count. That reload brings in the server's collected
                            // flag.
                            if (resultItem.getStatusCode() == 0) {
                                finalHolder2.ivAdd.setBackgroundResource(R.drawable.icon_shouchang02_sel);
                                curPage = 1;
                                mBabyPlayListDate(trackListId, mAdapter.getCount());
                                Utils.customShowToast(getString(R.string.favorites_success));
                            } else if (resultItem.getStatusCode() == 6500) {
                                finalHolder2.ivAdd.setBackgroundResource(R.drawable.icon_shouchang02_sel);
                                dataBean.setIsCollected(true);
                            }
                        }
                    });
        }

        /**
         * Removes a track from favorites and mirrors addFavorites. Success reloads the list, and
         * status 6501 only clears the flag locally.
         */
        private void deleteFavorites(final BabyPlayDateItem dataBean, final ViewHolder finalHolder2) {
            HttpDataManager.getInstance().deleteFavorites(deviceId, dataBean.getTrackId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Message>() {
                        @Override
                        public void call(Message message) {
                            ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(CommonActivity.this, message);
                            if (resultItem.getStatusCode() == 0) {
                                finalHolder2.ivAdd.setBackgroundResource(R.drawable.icon_shouchang02_nor);
                                curPage = 1;
                                mBabyPlayListDate(trackListId, mAdapter.getCount());
                                Utils.customShowToast(getString(R.string.fave_remove_success));
                            } else if (resultItem.getStatusCode() == 6501) {
                                finalHolder2.ivAdd.setBackgroundResource(R.drawable.icon_shouchang02_nor);
                                dataBean.setIsCollected(false);
                            }
                        }
                    });
        }


        /**
         * A track already in a list shows the success icon and its button is disabled. Otherwise
         * the normal selector is shown and the button is enabled.
         */
        private void isAddToSongList(int position, ViewHolder holder, BabyPlayDateItem dataBean) {
            if (dataBean.getIsAddToSongList()) {
                holder.ivAdd.setBackgroundResource(R.drawable.icon_add_success);
                holder.ivAdd.setEnabled(false);
            } else {
                holder.ivAdd.setBackgroundResource(R.drawable.btn_album_buttom_selector);
                holder.ivAdd.setEnabled(true);
            }
        }

        /**
         * Rebinds a single row if it is on screen, without redrawing the list. For example, with
         * rows 5 to 9 visible, index 7 rebinds child 2. Off-screen indexes are skipped.
         */
        public void notifyDataSetChangeds(int index) {
            int visibleFirstPosi = listView.getFirstVisiblePosition();
            int visibleLastPosi = listView.getLastVisiblePosition();

            if (index >= visibleFirstPosi && index <= visibleLastPosi) {
                // 得到要跟新的item的view
                View view = listView.getChildAt(index
                        - visibleFirstPosi);
                getView(index, view, listView);
            }

        }


        class ViewHolder {
            public Button ivAdd;
            public ImageView material_item_img;
            public CheckBox checkboxOperateData;
            public TextView textTitle;
            public TextView textDesc;
            public ImageView widget_item_iv;
            public View adapter_list_item_view;
            public ImageView widget_item_iv_bg;

        }

        /**
         * Linear search for a track id. It returns the first matching position, or -1 when the id
         * is absent.
         */
        public long getPostion(int trackId) {
            for (int i = 0; i < mDatas.size(); i++) {
                if (trackId == mDatas.get(i).getTrackId()) {
                    ELog.d("getPostion  = " + i + "   mDatas.get(i).getTrackId() = " + mDatas.get(i).getTrackId() + " demand = " + trackId);
                    return i;
                }

            }
            return -1;
        }
    }

    /**
     * Cancelling here means RxBus events are not handled while the screen is hidden. onResume
     * subscribes again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (rxSubscription != null && !rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.mStopRotatingAnimatiion(simpleDraweeView);
    }

    /**
     * Last play state read from a 7913 event, consumed by handler case 2.
     */
    private boolean status;
    private boolean isPlaying = false;

    /**
     * Reads the mode and list extras, sets up pull-to-load, starts the first page load for the
     * mode, and creates the adapter. It ends by asking for the current track.
     */
    @Override
    public void initData() {
        // The "url" extra is required. A missing value leaves intentExtar null, and the equals
        // calls below would fail.
        intentExtar = getIntent().getStringExtra("url");
        trackListId = getIntent().getIntExtra("id", -1);
        trackListName = getIntent().getStringExtra("name");

        if (intentExtar.equals("demand")) {

        } else if (intentExtar.equals("demandHistory")) {

        }
        // The header takes 1500 ms to close after a load completes.
        ptrClassicFrameLayout.setDurationToCloseHeader(1500);
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }

            // Pull-up at the list end loads the next page while pages is at least curPage.
            // Otherwise it ends the spinner and shows the no-more toast. For example, pages 3 with
            // curPage 4 stops. The 100 ms delay lets the footer show before the request.
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                ptrClassicFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (intentExtar.equals("demand")) {
                            if (pages >= curPage) {
                                mHistoruesDate(mSize);
                            } else {
                                ptrClassicFrameLayout.refreshComplete();
                                Utils.customShowToast(getString(R.string.str_not_more_info));
                            }
                        } else if (intentExtar.equals("demandHistory")) {
                            if (pages >= curPage) {
                                mBabyFavorite(mSize);
                            } else {
                                ptrClassicFrameLayout.refreshComplete();
                                Utils.customShowToast(getString(R.string.str_not_more_info));
                            }
                        } else if (intentExtar.equals("ListDetailsActivity")) {
                            if (pages >= curPage) {
                                mBabyPlayListDate(trackListId, mSize);
                            } else {
                                ptrClassicFrameLayout.refreshComplete();
                                Utils.customShowToast(getString(R.string.str_not_more_info));
                            }
                        }
                    }
                }, 100);
            }

            // Reloads page 1 of the current mode.
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                ptrClassicFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (intentExtar.equals("demand")) {
                            curPage = 1;
                            mHistoruesDate(mSize);
                        } else if (intentExtar.equals("demandHistory")) {
                            curPage = 1;
                            mBabyFavorite(mSize);

                        } else if (intentExtar.equals("ListDetailsActivity")) {
                            curPage = 1;
                            mBabyPlayListDate(trackListId, mSize);

                        }
                    }
                }, 100);
            }


            // Returning false keeps the pull-down gesture from starting a refresh, so only
            // load-more at the bottom is active.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });


        // Each mode hides the edit button until its first page reports rows. The first load starts
        // before the adapter exists, and the reply is handled later on the main thread.
        if (intentExtar.equals("demand")) {
            titleBar.setRightTvVisibile(false);
            mHistoruesDate(mSize);
            String deviceModuleName = getIntent().getStringExtra("deviceModuleName");

            titleBar.setCenterTv(deviceModuleName);
            ELog.d("deviceModuleName = " + deviceModuleName);
            mAdapter = new HistoryAdapter(this, mDatas);
            listView.setAdapter(mAdapter);

        } else if (intentExtar.equals("demandHistory")) {
            titleBar.setRightTvVisibile(false);
            mBabyFavorite(mSize);

            String deviceModuleName = getIntent().getStringExtra("deviceModuleName");

            titleBar.setCenterTv(deviceModuleName);
            ELog.d("deviceModuleName = " + deviceModuleName);
            mAdapter = new HistoryAdapter(this, mDatas);
            listView.setAdapter(mAdapter);

        } else if (intentExtar.equals("ListDetailsActivity")) {
            titleBar.setRightTvVisibile(false);
            mBabyPlayListDate(trackListId, mSize);
            titleBar.setCenterTv(trackListName);
            mAdapter = new HistoryAdapter(this, mDatas);
            listView.setAdapter(mAdapter);
        } else if (intentExtar.equals("MoreAlbumActivity")) {

            // Album mode only stores its extras and creates an empty adapter. No page load starts
            // here.
            type = getIntent().getBooleanExtra("type", false);
            albumId = getIntent().getIntExtra("albumId", 0);
            int count = getIntent().getIntExtra("count", 0);
            albumType = getIntent().getStringExtra("albumType");

            mAdapter = new HistoryAdapter(this, mDatas);
            listView.setAdapter(mAdapter);
        }
        // Runs for every mode, including album mode, to set the highlight and cover from the
        // server.
        mCurrPlayMusic();
    }


    /**
     * Formats seconds as mm:ss below one hour and hh:mm:ss from one hour up. For example, 125
     * gives "02:05" and 3725 gives "01:02:05".
     */
    public static String returnTime(int time) {
        return time < 3600 ? String.format("%1$02d:%2$02d", time / 60, time % 60) : String.format("%1$02d:%2$02d:%3$02d", time / 3600, (time % 3600) / 60, time % 60);
    }

    @Override
    public void onRightClick(View view) {

    }

    @Override
    public void onLeftClick(View view) {

    }
}
