/*
 * Shows paged search results for a keyword passed in the "msg" extra, above a round, rotating
 * cover of the track now playing on the user's device. initData builds the Glide options, reads
 * the device id, asks for the current track, runs the first search, and installs the list adapter
 * and the pull-up load-more handler. Loader sends the keyword with curPage and a page size, then
 * merges the results into searchDatas and works out the next page from the list length. The
 * server's pages value limits load-more. While the screen is started it listens to RxBus events
 * and sends view updates through mHandler.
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
import com.gallazo.bbtzhuangyuanmao.MQTT.T;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.adapter.ClassifyTypeAdapter;
import com.gallazo.bbtzhuangyuanmao.bean.SwitchMessageBean;
import com.gallazo.bbtzhuangyuanmao.model.BabyPlayDateItem;
import com.gallazo.bbtzhuangyuanmao.model.BabyPlayListDateResult;
import com.gallazo.bbtzhuangyuanmao.model.CurrMusicResult;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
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

/**
 * Shared state: curPage and pages drive paging, demand holds the current track id (-1 until
 * known), and isPlaying and status hold the shown and the reported playing state.
 */
public class SearchDateActivity extends BaseActivity {
    @BindView(R.id.search_titleBar)
    SimpleTitleBar titleBar;
    @BindView(R.id.edittext)
    EditText mEditText;
    @BindView(R.id.imageview)
    ImageView imageViews;
    @BindView(R.id.search_left_img)
    ImageView search_left_img;
    @BindView(R.id.search_cancel_btn)
    Button search_cancel_btn;
    @BindView(R.id.search_data_lv)
    RecyclerView search_data_lv;
    @BindView(R.id.search_activity_pcfl)
    PtrClassicFrameLayout mPtrClassic;
    @BindView(R.id.search_iv)
    ImageView simpleDraweeView;

    private Context mContext;
    private String deviceId;
    private RequestOptions options;
    private boolean isPlaying;
    private String decode;
    private View widget_item_cit_album, widget_item_iv_left, widget_item_iv;
    private View llAudition;
    private View ll;
    private View item_iv;
    private View llFaves;
    private TextView textAudition;
    private TextView item_cur_time;
    private SeekBar item_sb;
    private ImageView item_play;
    private View widget_item_cit_album1;
    private ArrayList<BabyPlayDateItem> searchDatas = new ArrayList<BabyPlayDateItem>();
    private String flag = "searchdata";
    private String msg = "msg";
    private ClassifyTypeAdapter mAdapter;
    private int currItem = -1;
    private boolean isFaves = false;
    private boolean status;
    private int currPlay = -1;
    public int demand = -1;
    private Subscription rxSubscription;

    @Override
    public int initContentView() {
        return R.layout.activity_search_date;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The current track is fetched again each time the screen comes back, so the cover and
        // highlighted item match what played meanwhile.
        mCurrPlayMusic();
        // Dropping any earlier subscription first keeps a second onResume from leaving two
        // listeners that would handle each event twice.
        if (rxSubscription != null && !rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
        rxSubscription = RxBus.getDefault().toObservableRxEvent().subscribe(new Action1<RxEvent>() {
            @Override
            public void call(RxEvent event) {
                // Each branch matches one event code on the app-wide RxBus; this one puts the
                // event's text into the search box.
                if (event.event == 7904) {
                    String msg = event.argString;
                    mEditText.setText(msg);
                } else if (event.event == 7919) {
                    final int id = event.argInt;
                    // The adapter gets the event's id as its current items, and its playing
                    // position is reset to -1.
                    mAdapter.setCurItems(id);
                    mAdapter.setCurrPlay(-1);
                } else if (event.event == 7914) {
                    T isT = (T) event.obj;
                    Math.abs(isT.getTrackId());
                } else if (event.event == 7912) {
                    String msg = event.argString;
                    // On "success" the search is rerun from page 1, with the adapter's item count
                    // as page size, so every row now shown is fetched again in one request. For
                    // example, with 35 rows it asks page 1 with size 35. Since 35 is not mSize,
                    // pages is kept, and curPage then becomes (35+19)/20+1 = 3.
                    if (msg.equals("success")) {
                        curPage = 1;
                        Loader(Utils.removeAllSpace(mEditText.getText().toString()), mAdapter.getItemCount());
                    }
                } else if (event.event == 7913) {
                    String status = event.argString;
                    // Playing is true only when the text ends with "playing"; the view change runs
                    // in mHandler as what 2.
                    SearchDateActivity.this.status = status.endsWith("playing");
                    Message message = new Message();
                    message.what = 2;
                    mHandler.sendMessage(message);
                } else if (event.event == 7922) {
                    // The event's obj is expected to be a SwitchMessageBean; handleMessage casts
                    // it as case 1.
                    Message message = new Message();
                    message.what = 1;
                    message.obj = event.obj;
                    mHandler.sendMessage(message);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ELog.e("Throwable throwable SearchDateActivity = " + throwable);
            }
        });
    }

    SwitchMessageBean switchMessageBean;
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    switchMessageBean = (SwitchMessageBean) msg.obj;
                    ELog.e("SearchDateActivity  switchMessageBean = " + switchMessageBean);
                    if (switchMessageBean.getTracks() != null && switchMessageBean.getTracks().size() > 0) {
                        String imgUrl = switchMessageBean.getTracks().get(0).getTrackIcon();
                        if (!TextUtils.isEmpty(imgUrl)) {
                            // Spaces in the icon URL become %20 before Glide loads it into the
                            // round cover.
                            imgUrl = imgUrl.replace(" ", "%20");
                            Glide.with(MainApplication.getInstance()).load(imgUrl)
                                    .apply(options).into(simpleDraweeView);
                        }
                        // The first track's id becomes demand, which the adapter highlights and
                        // the cover click passes to PlayActivity.
                        demand = switchMessageBean.getTracks().get(0).getTrackId();

                        mAdapter.setCurItem(demand);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // With no tracks the default drawable is shown, and demand keeps its last
                        // value.
                        Glide.with(MainApplication.getInstance()).load(R.drawable.bar_bfq_selector).apply(options).into(simpleDraweeView);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    // Returning when the state is unchanged keeps a repeated "playing" report from
                    // restarting the rotation animation.
                    if (isPlaying == status) {
                        return;
                    }
                    if (status) {
                        isPlaying = true;
                        Utils.mStartRotatingAnimatiion(MainApplication.appContext, simpleDraweeView, R.anim.anim_rotaing);
                        mAdapter.setIsPlaying(isPlaying);
                    } else {
                        isPlaying = false;
                        Utils.mStopRotatingAnimatiion(simpleDraweeView);
                        mAdapter.setIsPlaying(isPlaying);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Total page count from the last response to a request of mSize rows; load-more runs only
     * while pages >= curPage.
     */
    int pages;

    @Override
    public void initData() {
        Utils.setEditTextInhibitInputSpeChat(mEditText);
        RequestOptions requestOptionsu = new RequestOptions().fitCenter();
        requestOptionsu = requestOptionsu.placeholder(R.drawable.bar_bfq_selector).error(R.drawable.bar_bfq_selector);

        // Every cover load uses these options: fit-center, the default drawable as placeholder and
        // error image, and a circle transform.
        options = requestOptionsu.transform(new GlideCircleTransform());

        mContext = this;
        // The device id goes with every request made here and to the adapter.
        deviceId = MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId();
        titleBar.setOnItemClickListener(this);
        search_cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mCurrPlayMusic();
        init();

        String msg = getIntent().getStringExtra("msg");
        search_data_lv.setVisibility(View.VISIBLE);
        simpleDraweeView.setVisibility(View.VISIBLE);
        String searchWord = msg;
        // Spaces are removed from the keyword before it is stored under "searchkeyword" and
        // searched as page 1 with 20 rows.
        searchWord = Utils.removeAllSpace(searchWord);
        SharedPrefsUtil.putValue(mContext, "searchkeyword", searchWord);
        Loader(searchWord, mSize);
        mEditText.setText(searchWord);
        mEditText.setSelection(mEditText.getText().length());
        //始终隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        search_data_lv.setLayoutManager(mLinearLayoutManager);
        mAdapter = new ClassifyTypeAdapter(this, 0, deviceId, "SearchDateActivity");
        search_data_lv.setAdapter(mAdapter);


        // After a load the footer takes 1500 ms to close.
        mPtrClassic.setDurationToCloseHeader(1500);
        mPtrClassic.setLastUpdateTimeRelateObject(this);
        mPtrClassic.setPtrHandler(new PtrHandler2() {
            @Override
            public void onLoadMoreBegin(final PtrFrameLayout frame) {
                // Load-more runs after 100 ms. If pages is 3, curPage is 3 after 40 rows and the
                // next page is fetched. After 60 rows curPage is 4, so the spinner ends and a "no
                // more" toast shows.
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

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
            }

            // Returning false turns off pull-down refresh; only pull-up load-more is active.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }
        });
    }

    @OnClick(R.id.search_iv)
    void playIVOnClick() {
        // PlayActivity opens only when Utils.isCanNetDevice() allows it, and it receives demand,
        // which may still be -1.
        if (Utils.isCanNetDevice()) {
            Intent intent1 = new Intent(SearchDateActivity.this, PlayActivity.class);
            intent1.putExtra("currDemand", demand);
            startActivity(intent1);
            overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_nor);
        }
    }

    private void init() {
        imageViews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.setText("");
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the box holds text.
                if (s.length() == 0) {
                    imageViews.setVisibility(View.GONE);
                } else {
                    imageViews.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //搜索按钮的点击事件
        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key-down of Enter, so one press runs one search. The keyboard
                // is hidden first. Blank text gives a toast, and any other text resets curPage to
                // 1 so Loader replaces the list.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    //点击完成后隐藏键盘
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                        Utils.customShowToast(getString(R.string.search_edit_text));
                    } else {
                        String searchWord = mEditText.getText().toString();
                        searchWord = Utils.removeAllSpace(searchWord);
                        curPage = 1;
                        Loader(searchWord, mSize);
                    }
                }
                // Returning false leaves the key event to the EditText's default handling.
                return false;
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

    @Override
    protected void onStop() {
        super.onStop();
        // The subscription made in onResume ends here, so events are not handled while the screen
        // is stopped.
        if (!rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends a broadcast to the "mainActivity.To.MusicService" action with musictype 40005.
        Intent intent = new Intent();
        intent.setAction("mainActivity.To.MusicService");
        intent.putExtra("musictype", 40005);
        sendBroadcast(intent);
    }

    public void mCurrPlayMusic() {
        if (Utils.isCanNetDevice(false)) {
            HttpDataManager.getInstance().currPlayMusic(deviceId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Message>() {
                        @Override
                        public void call(Message msg) {
                            ResultItem result = HttpDataManager.getInstance().deCodeResult(SearchDateActivity.this, msg);
                            // Only status 0 with non-empty data updates the cover and demand; any
                            // other result shows the default drawable. Status 0 with an empty
                            // track list changes nothing.
                            if (result.getStatusCode() == 0 && !TextUtils.isEmpty(result.getData())) {
                                CurrMusicResult musicResult = JSON.parseObject(result.getData(), CurrMusicResult.class);
                                if (musicResult != null && musicResult.getTracks() != null && musicResult.getTracks().size() > 0) {
                                    String imgUrl = musicResult.getTracks().get(0).getTrackIcon();
                                    if (!TextUtils.isEmpty(imgUrl)) {
                                        imgUrl = imgUrl.replace(" ", "%20");
                                        Glide.with(MainApplication.appContext).load(imgUrl).apply(options).into(simpleDraweeView);
                                    }
                                    demand = (int) musicResult.getTracks().get(0).getTrackId();
                                    mAdapter.setCurItem(demand);
                                }
                            } else {
                                Glide.with(MainApplication.appContext).load(R.drawable.bar_bfq_selector).apply(options).into(simpleDraweeView);
                            }
                            int code = result.getStatusCode();
                        }
                    });
        }
    }

    /**
     * curPage is the 1-based page Loader asks for next; mSize is the normal page size of 20 rows.
     */
    int curPage = 1;
    int mSize = 20;

    private void Loader(String msg, final int size) {
        try {
            // The keyword is URL-encoded twice as UTF-8, so "a&b" becomes "a%26b" and then
            // "a%2526b".
            decode = URLEncoder.encode(URLEncoder.encode(msg, "UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpDataManager.getInstance().getSearch(curPage, deviceId, size, decode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message msg) {
                        // The load-more footer closes on every response, whatever its status.
                        mPtrClassic.refreshComplete();
                        String result1 = (String) msg.obj;
                        ELog.w("SearchActivity   Loader msg = " + result1);
                        ResultItem result = HttpDataManager.getInstance().deCodeResult(SearchDateActivity.this, msg);
                        if (result.getStatusCode() == 0) {
                            BabyPlayListDateResult entry = JSON.parseObject(result.getData(), BabyPlayListDateResult.class);
                            if (entry != null) {
                                // Only normal page requests update pages; the full reload on RxBus
                                // "success" uses another size and keeps it.
                                if (size == mSize) {
                                    pages = entry.getPages();
                                }
                                // Page 1 replaces the list; later pages are appended.
                                if (curPage == 1) {
                                    searchDatas.clear();
                                }
                                searchDatas.addAll(entry.getList());

                                mAdapter.setArraylist(searchDatas);
                                if (searchDatas.size() <= 0) {
                                    titleBar.setRightTvVisibile(false);
                                }
                                if ((searchDatas.size() == 0) && (searchDatas != null)) {
                                    Utils.customShowToast(getString(R.string.str_not_search_info));
                                }
                                // The next page is the number of rows divided by mSize and rounded
                                // up, plus one. For example, 45 rows gives (45+19)/20 = 3, so page
                                // 4 comes next.
                                curPage = (int) ((searchDatas.size() + mSize - 1) / mSize) + 1;
                            }
                        }
                    }
                });
    }

    private void mDemandDate(String trackId, String albumId) {
        if (Utils.isCanNetDevice()) {
            HttpDataManager.getInstance().postAlbum(trackId, albumId, deviceId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Message>() {
                        @Override
                        public void call(Message msg) {
                            ResultItem result = HttpDataManager.getInstance().deCodeResult(SearchDateActivity.this, msg);
                        }
                    });
        }
    }


}
