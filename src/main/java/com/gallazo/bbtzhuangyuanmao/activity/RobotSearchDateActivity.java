/*
 * Runs a keyword search for the current robot device and shows the results in a RecyclerView that
 * loads further pages when pulled up. It also mirrors the current track's cover and play state in
 * a rotating image. initData builds the views and starts the first search with the keyword from
 * the intent. Loader encodes the text twice, fetches page curPage on an io thread and, back on the
 * main thread, replaces or extends searchDatas before working out the next curPage from the list
 * size. onResume subscribes to RxBus events and passes play-state changes to mHandler, which
 * updates the cover, the adapter and the shared track state in MainApplication. onStop drops that
 * subscription, and onDestroy drops the search one and sends a broadcast.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.adapter.AlbumRobotAdapter;
import com.gallazo.bbtzhuangyuanmao.bean.SwitchMessageBean;
import com.gallazo.bbtzhuangyuanmao.model.BabyPlayDateItem;
import com.gallazo.bbtzhuangyuanmao.model.BabyPlayListDateResult;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.service.MusicService;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.gallazo.bbtzhuangyuanmao.utils.SharedPrefsUtil;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/*
 * 机器人搜索页面
 */
public class RobotSearchDateActivity extends BaseActivity {

    @BindView(R.id.search_activity_pcfl)
    PtrClassicFrameLayout mPtrClassic;
    private Context mContext;
    @BindView(R.id.search_left_img)
    ImageView search_left_img;// 返回按钮
    @BindView(R.id.search_data_lv)
    RecyclerView search_data_lv;// listview
    @BindView(R.id.search_iv)
    ImageView simpleDraweeView;// 动画图片
    @BindView(R.id.search_cancel_btn)
    Button search_cancel_btn;// 取消
    @BindView(R.id.edittext)
    EditText mEditText;// 编辑框
    @BindView(R.id.imageview)
    ImageView imageViews;// 清空键图片
    @BindView(R.id.search_titleBar)
    SimpleTitleBar titleBar;
    private AlbumRobotAdapter mAdapter;
    private ArrayList<BabyPlayDateItem> searchDatas = new ArrayList<>();
    /**
     * Holds the double-encoded keyword of the latest Loader call; if encoding throws, the previous
     * value stays and is sent.
     */
    private String decode;
    private String deviceId;
    /**
     * Play flag set only by mHandler and passed on to the adapter.
     */
    private boolean isPlaying;
    private String flag = "searchdata";
    private String msg = "msg";
    private RequestOptions options;
    private boolean status;
    /**
     * Track id of the current track, -1 until onResume or a play event sets it; it is handed to
     * RobotPlayActivity when the cover is tapped.
     */
    public long demand = -1;
    /**
     * Live from onResume to onStop, then replaced on the next onResume.
     */
    private Subscription rxSubscription;
    private Subscription searchSubscription;
    /**
     * Total page count from the last response to a 20-item request; load-more compares it with
     * curPage.
     */
    int pages;
    SwitchMessageBean switchMessageBean;

    private SeekBar item_sb; // 拖动条
    private ImageView item_play;// 播放/暂停
    private TextView item_cur_time;// 当前播放时间
    private TextView textAudition;// 试听 99%

    @Override
    public int initContentView() {
        return R.layout.activity_search_date;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //回显图片
        if (MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceType().getDeivceProgramId() == 3) {
            demand = MainApplication.getInstance().robotTrackIds;
            if (MainApplication.getInstance().robotMusics != null) {
                int pos = MainApplication.getInstance().getPostion(MainApplication.getInstance().robotTrackIds);
                // A track missing from robotMusics gives -1, which leaves no item to restore.
                BabyPlayDateItem babyPlayDateItem = pos == -1 ? null : MainApplication.getInstance().robotMusics.get(pos);
                if (babyPlayDateItem != null && !TextUtils.isEmpty(babyPlayDateItem.getTrackIcon())) {
                    // Spaces in the icon URL become %20 before Glide loads it.
                    String mContentImgs = babyPlayDateItem.getTrackIcon().replace(" ", "%20");
                    Glide.with(MainApplication.getInstance()).load(mContentImgs).apply(options).into(simpleDraweeView);
                    // The rotation follows MusicService's current play flag, so returning to the
                    // screen shows the right state.
                    if (MusicService.instance().getIsPlaying()) {
                        Utils.mStartRotatingAnimatiion(this, simpleDraweeView, R.anim.anim_rotaing);   // 图片旋转
                    } else {
                        Utils.mStopRotatingAnimatiion(simpleDraweeView);    // 图片停止旋转
                    }
                }
            }
        }

        // Dropping any earlier subscription keeps repeated onResume calls from stacking handlers.
        if (rxSubscription != null && !rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
        // Event 7904 puts the string into the edit box without searching; 7912 with "success"
        // reloads from page 1; 36867 and 36865 are forwarded to mHandler. Any other event id is
        // ignored.
        rxSubscription = RxBus.getDefault().toObservableRxEvent().subscribe(new Action1<RxEvent>() {
            @Override
            public void call(RxEvent rxEvent) {
                if (rxEvent.event == 7904) {
                    String key = rxEvent.argString;
                    mEditText.setText(key);
                } else if (rxEvent.event == 7919) {
                    int date = rxEvent.argInt;
                } else if (rxEvent.event == 7914) {
                    Math.abs(((com.gallazo.bbtzhuangyuanmao.MQTT.T) rxEvent.obj).getTrackId());
                } else if (rxEvent.event == 7912) {
                    String result = rxEvent.argString;
                    if (result.equals("success")) {
                        // With curPage back at 1, Loader clears searchDatas. The size passed is
                        // the adapter's item count, so pages is refreshed only when that count
                        // happens to be 20.
                        curPage = 1;
                        Loader(Utils.removeAllSpace(mEditText.getText().toString()), mAdapter.getItemCount());    // 重新刷新页面
                    }
                } else if (rxEvent.event == 36867) {
                    mHandler.sendEmptyMessage(2);
                } else if (rxEvent.event == 36865) {
                    // The event object travels as msg.obj, and the handler casts it to
                    // BabyPlayDateItem.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = rxEvent.obj;
                    mHandler.sendMessage(msg);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ELog.e("Throwable throwable SearchDateActivity = " + throwable);
            }
        });
    }

    @Override
    public void initData() {
        Utils.setEditTextInhibitInputSpeChat(mEditText);

        // Every cover load on this screen uses these options: fit-center scaling, the same
        // drawable as placeholder and error image, and a circular crop.
        options = new RequestOptions().fitCenter()
                .placeholder(R.drawable.bar_bfq_selector).error(R.drawable.bar_bfq_selector);
        options = options.transform(new GlideCircleTransform());

        mContext = this;
        // 返回键 左按钮
        deviceId = MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId();
        titleBar.setOnItemClickListener(this);

        // 取消按钮
        search_cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // Listeners are attached before the setText below, so the clear icon already reflects the
        // initial keyword.
        init();

        // The keyword comes from the intent extra named by the msg field.
        String searchText = getIntent().getStringExtra(msg);
        search_data_lv.setVisibility(View.VISIBLE);
        simpleDraweeView.setVisibility(View.VISIBLE);
        String searchTextss = Utils.removeAllSpace(searchText);
        SharedPrefsUtil.putValue(mContext, "searchkeyword", searchTextss);
        // This search starts before mAdapter is created further down. The result is delivered on
        // the main thread, so its callback cannot run until initData has returned and the adapter
        // is set.
        Loader(searchTextss, mSize);

        mEditText.setText(searchTextss);
        mEditText.setSelection(mEditText.getText().length());
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); // 隐藏键盘
        LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(this);
        linearlayoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        search_data_lv.setLayoutManager(linearlayoutmanager);
        mAdapter = new AlbumRobotAdapter(this, 0, deviceId, "SearchDateActivity");
        search_data_lv.setAdapter(mAdapter);

        // 上拉加载
        mPtrClassic.setDurationToCloseHeader(1500);
        mPtrClassic.setLastUpdateTimeRelateObject(this);
        mPtrClassic.setPtrHandler(new PtrHandler2() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame,
                                              View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame,
                        content, footer);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                             View header) {
                // Pull-down refresh is disabled; only pulling up at the bottom loads more.
                return false;
            }

            @Override
            public void onLoadMoreBegin(final PtrFrameLayout frame) {
                // 加载下一页
                mPtrClassic.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pages >= curPage) {
                            Loader(Utils.removeAllSpace(mEditText.getText().toString()), mSize);
                        } else {
                            mPtrClassic.refreshComplete();
                            Utils.customShowToast(getString(R.string.str_not_more_info));
                        }
                    }
                }, 100);

            }
        });
    }

    /**
     * Opens RobotPlayActivity only for program id 3, passing demand as "currDemand" and storing it
     * in robotTrackIds.
     */
    @OnClick({R.id.search_iv})
    void playIVOnClick() {
        if (MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceType().getDeivceProgramId() == 3) {
            Intent intent = new Intent(this, RobotPlayActivity.class);
            intent.putExtra("currDemand", demand);
            MainApplication.getInstance().robotTrackIds = demand;
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_nor);
        }
    }

    private void init() {

        // 清空输入框文本
        imageViews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the box also hides this icon through the text watcher below.
                mEditText.setText("");
            }
        });

        // 给输入框 设置监听事件
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the box has text.
                if (s.length() == 0) {
                    imageViews.setVisibility(View.GONE);
                } else {
                    imageViews.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 给手机键盘 搜索键设置监听事件
        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 按键
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 收回软键盘
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(RobotSearchDateActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // 如果为空  提示用户
                    if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                        // Text that is empty after trimming shows a hint instead of searching.
                        Utils.customShowToast(getString(R.string.search_edit_text));
                    } else {
                        // 获取搜索内容 执行搜索
                        String searchText = Utils.removeAllSpace(mEditText.getText().toString());// edittext 搜索文字
                        curPage = 1;
                        Loader(searchText, mSize);
                    }
                }
                return false;
            }
        });
    }

    /**
     * curPage is the 1-based next page to request, and mSize is the standard page size of 20.
     */
    int curPage = 1, mSize = 20;

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onRightClick(View view) {
    }

    // 界面不可见时取消订阅
    @Override
    protected void onStop() {
        super.onStop();
        // Events are not handled while the screen is hidden; onResume subscribes again.
        if (rxSubscription != null && !rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();// 取消订阅
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the pending search stops a late result from updating this screen's views.
        if (searchSubscription != null && !searchSubscription.isUnsubscribed()) {
            searchSubscription.unsubscribe();
        }
        // Sends the "mainActivity.To.MusicService" broadcast with musictype 40005 each time the
        // screen is destroyed.
        Intent mIntent = new Intent();
        mIntent.setAction("mainActivity.To.MusicService");
        mIntent.putExtra("musictype", 40005);
        sendBroadcast(mIntent);
    }

    // 加载 搜索儿歌
    private void Loader(String searchTextss, final int mSizes) {
        // 字符串编码
        try {
            // The keyword is encoded twice: "&" becomes "%26" and then "%2526".
            decode = URLEncoder.encode(URLEncoder.encode(searchTextss, "UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Each call replaces searchSubscription, so only the latest request can be cancelled in
        // onDestroy.
        searchSubscription = HttpDataManager.getInstance().getSearch(curPage, deviceId, mSizes, decode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message msg) {
                        // The loading footer is closed on both success and error.
                        mPtrClassic.refreshComplete();

                        ELog.w("SearchActivity   Loader msg = " + (String) msg.obj);
                        ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(RobotSearchDateActivity.this, msg);
                        // Any status code other than 0 leaves searchDatas and curPage unchanged.
                        if (resultItem.getStatusCode() == 0) {
                            BabyPlayListDateResult result = JSON.parseObject(resultItem.getData(), BabyPlayListDateResult.class);
                            if (result != null) {
                                // Only a request for the standard 20 items updates pages.
                                if (mSizes == mSize) {
                                    pages = result.getPages();
                                }
                                // Page 1 replaces the list, and later pages append to it.
                                if (curPage == 1) {
                                    searchDatas.clear();
                                }
                                searchDatas.addAll(result.getList());
                                mAdapter.setArraylist(searchDatas);
                                if (searchDatas.size() <= 0) {
                                    // An empty result hides the title bar's right text.
                                    titleBar.setRightTvVisibile(false);
                                }
                                if (searchDatas.size() == 0 && searchDatas != null) {
                                    Utils.customShowToast(getString(R.string.str_not_search_info));
                                }
                                // The next page is ceil(size / 20) + 1: for example, 45 items give
                                // (45 + 19) / 20 + 1 = 4, and 20 items give 2.
                                curPage = ((searchDatas.size() + mSize - 1) / mSize + 1);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mPtrClassic.refreshComplete();
                        ELog.e("Throwable throwable SearchDateActivity Loader = " + throwable);
                    }
                });
    }

    //    数据搜索产生数据处理
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // What 1 carries is a new current item. The handler updates the cover, the adapter
            // highlight, the rotation and the shared state in MainApplication.
            switch (msg.what) {
                case 1: // update 播放状态
                    BabyPlayDateItem mBabyPlayDateItem = (BabyPlayDateItem) msg.obj;
                    if (!TextUtils.isEmpty(mBabyPlayDateItem.getTrackIcon())) {
                        String mContentImgs = mBabyPlayDateItem.getTrackIcon().replace(" ", "%20");
                        Glide.with(MainApplication.getInstance()).load(mContentImgs).apply(options).into(simpleDraweeView);
                    }
                    demand = mBabyPlayDateItem.getTrackId();
                    mAdapter.setCurItem(demand);
                    Utils.mStartRotatingAnimatiion(MainApplication.appContext, simpleDraweeView, R.anim.anim_rotaing);    // 图片旋转
                    isPlaying = true;
                    mAdapter.setIsPlaying(isPlaying);
                    MainApplication.getInstance().robotTrackIds = demand;
                    // MainApplication receives the same list object, so later searches on this
                    // screen also change what it holds.
                    MainApplication.getInstance().robotMusics = searchDatas;
                    break;
                // What 2 means is stopped: the rotation ends and the adapter is told, while demand
                // keeps the last track id.
                case 2:
                    Utils.mStopRotatingAnimatiion(simpleDraweeView);
                    isPlaying = false;
                    mAdapter.setIsPlaying(isPlaying);
                    break;
                default:
                    break;
            }
        }
    };
}
