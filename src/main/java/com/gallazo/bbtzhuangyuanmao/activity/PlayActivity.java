/*
 * Shows the track the server reports as current on the user's device and lets the user control
 * that device. On start it fetches the current track and the device's full track list over HTTP.
 * Each reply is decoded on the main thread into the views and into shared fields: trackIds,
 * tracklistid, isFaves, musics, listId, orderBy and value. Button taps send play, pause and skip
 * commands over MQTT and as RxBus events. The favourite, add, list and album buttons act on
 * whatever the fetches last stored. Updates pushed from elsewhere arrive as RxBus events relayed
 * through mHandler, or as local broadcasts, and repaint the same views; onDestroy unregisters both
 * listeners.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.MQTT.T;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.bean.SwitchMessageBean;
import com.gallazo.bbtzhuangyuanmao.model.AlbumDateResult;
import com.gallazo.bbtzhuangyuanmao.model.BabyPlayDateItem;
import com.gallazo.bbtzhuangyuanmao.model.CurrMusicResult;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.model.UserDeviceRootBean;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.gallazo.bbtzhuangyuanmao.utils.MqttUtils;
import com.gallazo.bbtzhuangyuanmao.utils.SharedPrefsUtil;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.widget.CustomImageAndTextView;
import com.gallazo.bbtzhuangyuanmao.widget.GlideCircleTransform;
import com.gallazo.bbtzhuangyuanmao.widget.NewBottomPopup;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jianxi.me.utillibrary.rxbus.RxBus;
import com.jianxi.me.utillibrary.rxbus.RxEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The HTTP callbacks observe on the main thread, and mHandler is bound to the looper of the thread
 * that builds the activity. State written by those paths is therefore only touched on that thread,
 * alongside the click listeners.
 */
public class PlayActivity extends BaseActivity {
    /**
     * Item clicks are routed to this activity's onLeftClick and onRightClick. Both are empty, so
     * taps on the bar do nothing here.
     */
    @BindView(R.id.play_titleBar)
    SimpleTitleBar          titleBar;//标题栏
    /**
     * Index 0 holds the formatted track duration and index 1 the track title, following the order
     * of the ids in the annotation.
     */
    @BindViews({R.id.play_time_tv, R.id.play_title_name})
    List<TextView>             textViews;
    /**
     * Holds the round cover art loaded by Glide with the circle options. The rotating animation
     * also runs on it while the device is playing.
     */
    @BindView(R.id.play_iv2)
    ImageView               simpleDraweeView;
    /**
     * Index 0 is previous, index 1 is play/pause and index 2 is next. Index 1 also swaps its
     * background between btn_bofan_pre (playing) and btn_bofan_nor (stopped).
     */
    @BindViews({R.id.play_left, R.id.play_start, R.id.play_right})
    List<ImageButton>          imageButtons;
    /**
     * Index 0 is favourite, 1 is add to a song list, 2 opens the device track list popup, and 3
     * opens the album details of the current track.
     */
    @BindViews({R.id.play_collection_cia_tv, R.id.play_add_cia_tv, R.id.play_list_cia_tv, R.id.play_album_cia_tv})
    List<CustomImageAndTextView> customImageAndTextViews;
    /**
     * Marks that the track is already in a song list. Every place that shows it hides the add
     * button at index 1, and every place that hides it shows that button, so the two always show
     * opposite states.
     */
    @BindView(R.id.play_add_success)
    RelativeLayout          relativeLayout;
    /**
     * Close button: finishes the activity with a slide-down exit and clears the "PLay_Albumdetail"
     * flag.
     */
    @BindView(R.id.play_finish_iv)
    ImageView               imageView;

    private Animation operatingAnim;
    private RequestOptions options;
    /**
     * Starts from the "isCollected" intent extra, then is overwritten by every fetch, switch event
     * and favourite reply. Its value decides whether the next favourite tap adds or deletes.
     */
    private boolean isFaves = false;
    /**
     * Result of the last status string parsed in mHandler case 2: true when the string ends with
     * "playing".
     */
    boolean         status;
    /**
     * This screen's idea of whether the device is playing. The play button flips it after sending
     * resume or pause. Handler cases 2 and 3 also set it, so the next tap sends the matching
     * opposite command.
     */
    private boolean isPlay  = false;
    /**
     * Holds only the track list popup from the index 2 button. The add-to-list button builds its
     * own local popup with the same name.
     */
    private NewBottomPopup newBottomPopup = null;//底部对话框
    private MBroadcastReceiver    mReceiver;//广播接受者


    /**
     * The device's track list, replaced as a whole by getCurrPlayList, mPlayList or mClassifyList.
     * It is handed to the track list popup; while it is empty that button shows a toast instead.
     */
    private List<BabyPlayDateItem> musics;//所有的歌曲
    /**
     * Tracks from the last non-empty mCurrPlayMusic reply. Element 0 is the one painted into the
     * views.
     */
    private List<BabyPlayDateItem> currMusics;//当前正在播放的音乐对象
    /**
     * Stays -1 when no track is known. The favourite and add buttons only act while it is above 0;
     * otherwise they show a toast.
     */
    private int trackIds = -1;//当前播放的音乐ID
    /**
     * Stays null when the user's device record has no device, and onStart then skips both fetches.
     */
    private String deviceId;//设备ID
    private String songListId;//专辑id
    private String tagId;//分类id
    private String intentExtar;
    /**
     * Current track's list id as a string, or "-1" after an empty switch event. The album button
     * parses it and only opens details for values above 0.
     */
    private String tracklistid;//专辑模块点下一级详情的id
    /**
     * Created in initView and released in onDestroy, so bus events stop reaching a destroyed
     * screen.
     */
    private Subscription       rxSubscription;
    /**
     * Last object carried by event 7914; only its track id is read, in mHandler case 3.
     */
    private T                  ts;
    /**
     * listId, orderBy and value are filled by getCurrPlayList (value from the reply's play type)
     * and passed unchanged to the track list popup.
     */
    private int                listId;
    private int                orderBy;
    private int                value;

    @Override
    public int initContentView() {
        return R.layout.activity_play;
    }

    @Override
    public void initData() {
        // Built once and shared by every Glide load below. It applies fitCenter, uses bar_bfq_nor
        // as both placeholder and error image, then a circle transform, so real covers and the
        // fallback share one round look.
        RequestOptions requestOptions = new RequestOptions().fitCenter().placeholder(R.drawable
                .bar_bfq_nor).error(R.drawable.bar_bfq_nor);

        options = requestOptions.transform(new GlideCircleTransform());

        // The same root view id is later used as the anchor when showing the bottom popups.
        setTranslucentStatus(R.id.play_activity);
        titleBar.setOnItemClickListener(this);
        // Listeners are attached before the intent extras are read. That order is harmless because
        // they only read fields when tapped.
        initView();
        songListId = getIntent().getStringExtra("songListId");
        intentExtar = getIntent().getStringExtra("intentExtar");
        tagId = getIntent().getStringExtra("tagId");
        // Defaults to false when the caller did not pass the extra.
        isFaves = getIntent().getBooleanExtra("isCollected", false);
        musics = new ArrayList<BabyPlayDateItem>();
        currMusics = new ArrayList<>();
        // Only the device id is taken from the shared user device record; any other field of it is
        // ignored here.
        UserDeviceRootBean userDeviceRootBean = MainApplication.getInstance
                ().getUserDeviceItem();
        if (userDeviceRootBean.getDevice() != null) {
            deviceId = userDeviceRootBean.getDevice().getDeviceId();
        }

        // First fetch of the current track. It is issued even when deviceId is still null, and
        // onStart issues it again once a device id is set.
        mCurrPlayMusic();

        // Registered with LocalBroadcastManager, so only in-process broadcasts with this action
        // reach it. It must be unregistered in onDestroy, which happens before super.onDestroy.
        mReceiver = new MBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter("bbt.refresh.play.activity");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mReceiver, intentFilter);


    }

    @Override
    public void onLeftClick(View view) {

    }

    @Override
    public void onRightClick(View view) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both fetches are refreshed on every start, including returns from AlbumDetailsActivity,
        // but only when a device id exists.
        if (!TextUtils.isEmpty(deviceId)) {
            getCurrPlayList();
            mCurrPlayMusic();
        }

        // The requests just started reply later on the main thread, after onStart returns, so this
        // loop paints from currMusics as an earlier reply left it. Each element overwrites the
        // same buttons, so the last track decides. Example: with two tracks, collected then not
        // collected, the button ends in the not-collected look and isFaves is false.
        if (currMusics != null && currMusics.size() > 0) {
            for (int i = 0; i < currMusics.size(); i++) {
                if (currMusics.get(i).getIsCollected()) {
                    // The title is set here only for collected tracks; other tracks keep whatever
                    // title was shown before.
                    textViews.get(1).setText(currMusics.get(i).getTrackName());
                    customImageAndTextViews.get(0).setIcon(R.drawable.icon_faves_pre);
                    ColorStateList color1 = Utils.setTextColors(this, true);
                    if (color1 != null) {
                        customImageAndTextViews.get(0).setTextColor(color1);
                    }
                    isFaves = true;
                }

                if (!currMusics.get(i).getIsCollected()) {
                    customImageAndTextViews.get(0).setIcon(R.drawable.icon_faves_nor);
                    ColorStateList color1 = Utils.setTextColor(this, R.color.text_color);
                    if (color1 != null) {
                        customImageAndTextViews.get(0).setTextColor(color1);
                    }
                    isFaves = false;
                }
                // The add-to-list state follows the same last-element-wins rule as the favourite
                // state above.
                if (currMusics.get(i).getIsAddToSongList()) {
                    relativeLayout.setVisibility(View.VISIBLE);
                    customImageAndTextViews.get(1).setVisibility(View.GONE);
                    relativeLayout.setEnabled(false);//关闭触摸事件
                }
                if (!currMusics.get(i).getIsAddToSongList()) {
                    relativeLayout.setVisibility(View.GONE);
                    customImageAndTextViews.get(1).setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * 获取专辑曲目
     */
    public void mPlayList() {
        // Fetches an album's tracks by songListId, passing 1 and 20 as the last two arguments, and
        // replaces musics with the reply's list.
        HttpDataManager.getInstance().getPlayList(songListId, deviceId, 1, 20).subscribeOn
                (Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new
                                                                                              Action1<Message>() {
                                                                                          @Override
                                                                                          public void call
                                                                                                  (Message message) {
                                                                                              ResultItem resultItem =
                                                                                                      HttpDataManager.getInstance
                                                                                                              ().deCodeResult
                                                                                                              (PlayActivity
                                                                                                                               .this,
                                                                                                                      message);
                                                                                              // Any non-zero status leaves musics as it was.
                                                                                              if (resultItem.getStatusCode() ==
                                                                                                      0) {
                                                                                                  AlbumDateResult
                                                                                                          albumDateResult =
                                                                                                          JSON.parseObject
                                                                                                                  (resultItem.getData(),
                                                                                                                          AlbumDateResult
                                                                                                                                  .class);
                                                                                                  if (albumDateResult
                                                                                                          != null) {
                                                                                                      // Clearing first makes this a replace, not an
                                                                                                      // append, so switching sources never mixes old and
                                                                                                      // new tracks.
                                                                                                      musics.clear();
                                                                                                      musics.addAll
                                                                                                              (albumDateResult
                                                                                                                               .getList());
                                                                                                  }
                                                                                              }
                                                                                          }
                                                                                      }

                );

    }


    /**
     * * 获取当前播放歌曲信息
     */
    @SuppressLint("LongLogTag")
    public void mCurrPlayMusic() {
        // Nothing is requested unless Utils.isCanNetDevice(false) allows it, and then the views
        // keep their last state.
        if (Utils.isCanNetDevice(false)) {
            HttpDataManager.getInstance().currPlayMusic(deviceId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new
                                                                                 Action1<Message>() {
                                                                             @Override
                                                                             public void call(Message
                                                                                                      message) {

                                                                                 // Logs the raw reply text before decoding, which
                                                                                 // helps when the decoded status is not 0.
                                                                                 ELog.d("PlayActivity " + "" +
                                                                                         " mCurrPlayMusic message " +
                                                                                         "= " + (String) message
                                                                                         .obj);

                                                                                 ResultItem result = HttpDataManager
                                                                                         .getInstance().deCodeResult
                                                                                                 (PlayActivity
                                                                                                                  .this,
                                                                                                         message);
                                                                                 // Only status 0 touches the views; other codes leave
                                                                                 // the screen as it was.
                                                                                 if (result.getStatusCode() ==
                                                                                         0) {
                                                                                     // An empty data string is skipped before parsing, so
                                                                                     // only a real payload reaches JSON.parseObject.
                                                                                     if (!TextUtils.isEmpty
                                                                                             (result
                                                                                                     .getData())) {
                                                                                         CurrMusicResult
                                                                                                 currMusicResult =
                                                                                                 JSON
                                                                                                         .parseObject
                                                                                                                 (result
                                                                                                                                  .getData(),
                                                                                                                         CurrMusicResult
                                                                                                                                 .class);
                                                                                         // A reply with no tracks changes nothing, so the
                                                                                         // previous title, cover and button states stay
                                                                                         // visible.
                                                                                         if (currMusicResult
                                                                                                 != null &&
                                                                                                 currMusicResult
                                                                                                         .getTracks
                                                                                                                 () !=
                                                                                                         null
                                                                                                 && currMusicResult
                                                                                                         .getTracks()
                                                                                                         .size() >
                                                                                                         0) {
                                                                                             // The list is replaced, and element 0 alone drives
                                                                                             // every view update that follows.
                                                                                             currMusics.clear();
                                                                                             currMusics.addAll
                                                                                                     (currMusicResult
                                                                                                                      .getTracks());

                                                                                             // The two ifs are complementary: a collected first
                                                                                             // track gets the icon_faves_pre icon and highlighted
                                                                                             // text colour, otherwise the icon_faves_nor look.
                                                                                             // isFaves is set to match either way.
                                                                                             if (currMusics.get(0)
                                                                                                     .getIsCollected
                                                                                                             ()) {
                                                                                                 customImageAndTextViews
                                                                                                         .get(0)
                                                                                                         .setIcon(R
                                                                                                                         .drawable.icon_faves_pre);
                                                                                                 ColorStateList
                                                                                                         color1 =
                                                                                                         Utils.setTextColors
                                                                                                                 (PlayActivity.this,
                                                                                                                         true);
                                                                                                 if (color1 !=
                                                                                                         null) {
                                                                                                     customImageAndTextViews
                                                                                                             .get(0)
                                                                                                             .setTextColor
                                                                                                                     (color1);
                                                                                                 }
                                                                                                 isFaves = true;
                                                                                             }

                                                                                             if (!currMusics.get(0)
                                                                                                     .getIsCollected
                                                                                                             ()) {
                                                                                                 customImageAndTextViews
                                                                                                         .get(0)
                                                                                                         .setIcon(R
                                                                                                                         .drawable.icon_faves_nor);
                                                                                                 ColorStateList
                                                                                                         color1 =
                                                                                                         Utils.setTextColor
                                                                                                                 (PlayActivity.this,
                                                                                                                         R.color.text_color);
                                                                                                 if (color1 !=
                                                                                                         null) {
                                                                                                     customImageAndTextViews
                                                                                                             .get(0)
                                                                                                             .setTextColor
                                                                                                                     (color1);
                                                                                                 }
                                                                                                 isFaves = false;
                                                                                             }
                                                                                             // Shows the "added" marker and hides the add button
                                                                                             // when the track is already in a song list. The
                                                                                             // marker is disabled so it takes no touches.
                                                                                             if (currMusics.get(0)
                                                                                                     .getIsAddToSongList
                                                                                                             ()) {
                                                                                                 relativeLayout
                                                                                                         .setVisibility
                                                                                                                 (View
                                                                                                                         .VISIBLE);
                                                                                                 customImageAndTextViews
                                                                                                         .get(1)
                                                                                                         .setVisibility
                                                                                                                 (View
                                                                                                                         .GONE);
                                                                                                 relativeLayout
                                                                                                         .setEnabled
                                                                                                                 (false);//关闭触摸事件
                                                                                             }
                                                                                             if (!currMusics.get(0)
                                                                                                     .getIsAddToSongList
                                                                                                             ()) {
                                                                                                 relativeLayout
                                                                                                         .setVisibility
                                                                                                                 (View
                                                                                                                         .GONE);
                                                                                                 customImageAndTextViews
                                                                                                         .get(1)
                                                                                                         .setVisibility
                                                                                                                 (View
                                                                                                                         .VISIBLE);
                                                                                             }
                                                                                             // Title and duration come from element 0. The
                                                                                             // duration is truncated to int before
                                                                                             // Utils.returnTime formats it.
                                                                                             textViews.get(1)
                                                                                                     .setText(currMusics
                                                                                                             .get
                                                                                                                     (0)
                                                                                                             .getTrackName());
                                                                                             int k = (int) currMusics.get(0)
                                                                                                     .getDuration();
                                                                                             String s = Utils.returnTime
                                                                                                     (k);
                                                                                             textViews.get(0).setText(s);
                                                                                             //专辑详情使用的id
                                                                                             tracklistid = String.valueOf
                                                                                                     (currMusics
                                                                                                             .get(0)
                                                                                                             .getTrackListId());
                                                                                             ELog.w("PlayActivity " +
                                                                                                     "tracklistid " +
                                                                                                     "mCurrPlayMusic = "
                                                                                                     +
                                                                                                     tracklistid);

                                                                                             // Spaces in the icon URL are encoded before loading,
                                                                                             // for example "cover art.jpg" becomes
                                                                                             // "cover%20art.jpg". The empty check below runs on
                                                                                             // the encoded string.
                                                                                             String mPoster =
                                                                                                     currMusics
                                                                                                             .get(0)
                                                                                                             .getTrackIcon()
                                                                                                             .replace
                                                                                                                     (" ",
                                                                                                                             "%20");

                                                                                             // An empty icon falls back to the bar_bfq_nor
                                                                                             // drawable, so the previous track's cover does not
                                                                                             // linger.
                                                                                             if (!TextUtils.isEmpty
                                                                                                     (mPoster)) {
                                                                                                 Glide.with
                                                                                                         (MainApplication
                                                                                                                          .getInstance
                                                                                                                                  ())
                                                                                                         .load
                                                                                                                 (mPoster)
                                                                                                         .apply
                                                                                                                 (options)
                                                                                                         .into
                                                                                                                 (simpleDraweeView);
                                                                                             } else {
                                                                                                 Glide.with
                                                                                                         (MainApplication
                                                                                                                          .getInstance
                                                                                                                                  ())
                                                                                                         .load
                                                                                                                 (R
                                                                                                                         .drawable.bar_bfq_nor)
                                                                                                         .apply
                                                                                                                 (options)
                                                                                                         .into
                                                                                                                 (simpleDraweeView);
                                                                                             }
                                                                                             if (currMusics != null &&
                                                                                                     currMusics.size() >
                                                                                                             0) {
                                                                                                 // The track id is cast to int and kept for the
                                                                                                 // favourite and add requests; a value of 0 or less
                                                                                                 // keeps those buttons inactive.
                                                                                                 trackIds = (int)
                                                                                                         currMusics.get
                                                                                                                 (0)
                                                                                                                 .getTrackId();
                                                                                                 ELog.i(", (int) currMusics.get(0).getTrackId()" +
                                                                                                         " = " + (int)
                                                                                                         currMusics.get(0)
                                                                                                                 .getTrackId());
                                                                                             }
                                                                                         }
                                                                                     }
                                                                                 } else {
                                                                                     result.getStatusCode();
                                                                                 }
                                                                             }
                                                                         }

                    );
        }
    }


    /**
     * 获取设备上所有的音乐信息
     */
    public void getCurrPlayList() {
        // The "flags" preference, 0 when never stored, is sent with the device id to pick which
        // list the server returns.
        int lable = SharedPrefsUtil.getValue(this, "flags", 0);
        HttpDataManager.getInstance().getCurrPlayList(deviceId, lable).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Message>() {
            @Override
            public void call(Message message) {
                ELog.d("PlayActivity  getCurrPlayList = " + (String) message.obj);

                ResultItem result = HttpDataManager.getInstance().deCodeResult(PlayActivity.this, message);
                // Only status 0 updates the stored list data; other codes leave musics, listId,
                // orderBy and value unchanged.
                if (result.getStatusCode() == 0) {
                    CurrMusicResult currMusicResult = JSON.parseObject(result.getData(), CurrMusicResult.class);
                    if (currMusicResult != null) {
                        CurrMusicResult.PlayTypeBean playType = currMusicResult.getPlayType();
                        // listId, orderBy and the play type value are kept so the track list popup
                        // can be opened with the device's current settings.
                        listId = currMusicResult.getListId();
                        orderBy = currMusicResult.getOrderBy();
                        // When the reply has no play type, value keeps its previous setting, 0 on
                        // first use.
                        if (playType != null) {
                            value = playType.getValue();
                        }
                        // musics is cleared before refilling. If the reply has no tracks, the list
                        // stays empty and the list button shows the album_details1 toast.
                        if (musics != null && musics.size() > 0) {
                            musics.clear();
                        }
                        if (currMusicResult.getTracks() != null) {
                            musics.addAll(currMusicResult.getTracks());
                        }

                    }
                }

            }
        });

    }

    /**
     * 分类列表
     */
    public void mClassifyList() {
        // Same flow as mPlayList but keyed by tagId: on status 0 it replaces musics with the
        // reply's list, requested with arguments 1 and 20.
        HttpDataManager.getInstance().getClassifyList(tagId, deviceId, 1, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        ResultItem resultItem = HttpDataManager.getInstance()
                                .deCodeResult(PlayActivity.this, message);
                        if (resultItem.getStatusCode() == 0) {
                            AlbumDateResult albumDateResult = JSON.parseObject(resultItem.getData(),
                                    AlbumDateResult.class);
                            if (albumDateResult != null) {
                                musics.clear();
                                musics.addAll(albumDateResult.getList());
                            }
                        }
                    }
                });
    }

    private void initView() {

        // Favourite toggle. It needs a passed fast-click check, a known track (trackIds above 0)
        // and a reachable device, then picks add or delete from isFaves.
        customImageAndTextViews.get(0).setOnClickListener(new CustomImageAndTextView.OnClickListeners() {
            @Override
            public void onRlClick(View view) {
                if (Utils.isFastClick()) {
                    // Without a known track no request is made, and the album_details3 toast is
                    // shown instead.
                    if (trackIds > 0) {
                        if (!isFaves) {
                            if (Utils.isCanNetDevice()) {
                                // Adds the current track to favourites for this device. The button
                                // only changes look after the server replies.
                                HttpDataManager.getInstance().postAddFavorites(deviceId, trackIds)
                                        .subscribeOn
                                                (Schedulers.io()).observeOn
                                        (AndroidSchedulers.mainThread()).subscribe(new Action1<Message>() {
                                    @Override
                                    public void call(Message message) {
                                        ResultItem resultItem = HttpDataManager.getInstance().deCodeResult
                                                (PlayActivity.this,
                                                        message);
                                        // On status 0 a success toast is shown and the button
                                        // switches to the favourited look.
                                        if (resultItem.getStatusCode() == 0) {
                                            Utils.customShowToast(getString(R.string.fave_success));
                                            customImageAndTextViews.get(0).setIcon(R.drawable.icon_faves_pre);
                                            ColorStateList color1 = Utils.setTextColors(PlayActivity.this, true);
                                            if (color1 != null) {
                                                customImageAndTextViews.get(0).setTextColor(color1);
                                            }
                                            isFaves = true;
                                        } else {
                                            // Status 6500 also switches the button to the
                                            // favourited look and sets isFaves, but without a
                                            // toast. Any other failure code leaves the button
                                            // unchanged.
                                            if (resultItem.getStatusCode() == 6500) {
                                                customImageAndTextViews.get(0).setIcon(R.drawable.icon_faves_pre);
                                                ColorStateList color1 = Utils.setTextColors(PlayActivity.this, true);
                                                if (color1 != null) {
                                                    customImageAndTextViews.get(0).setTextColor(color1);
                                                }
                                                isFaves = true;
                                            }

                                        }

                                    }
                                });
                            }
                        } else {
                            if (Utils.isCanNetDevice()) {
                                // Removes the current track from favourites. As with adding, the
                                // view changes only on the reply.
                                HttpDataManager.getInstance().deleteFavorites(deviceId, trackIds)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<Message>() {
                                            @Override
                                            public void call(Message message) {
                                                ResultItem resultItem = HttpDataManager.getInstance()
                                                        .deCodeResult(PlayActivity.this, message);
                                                // On status 0 a removal toast is shown and the
                                                // button returns to the plain look with the
                                                // text_color colour.
                                                if (resultItem.getStatusCode() == 0) {
                                                    Utils.customShowToast(getString(R.string.fave_remove_success));

                                                    customImageAndTextViews.get(0).setIcon(R.drawable.icon_faves_nor);
                                                    ColorStateList color1 = Utils.setTextColor
                                                            (PlayActivity.this, R.color.text_color);
                                                    if (color1 != null) {
                                                        customImageAndTextViews.get(0).setTextColor(color1);
                                                    }
                                                    isFaves = false;
                                                } else {
                                                    // Status 6501 also returns the button to the plain
                                                    // look and clears isFaves, without a toast.
                                                    if (resultItem.getStatusCode() == 6501) {
                                                        customImageAndTextViews.get(0).setIcon(R.drawable.icon_faves_nor);
                                                        ColorStateList color1 = Utils.setTextColor
                                                                (PlayActivity.this, R.color.text_color);
                                                        if (color1 != null) {
                                                            customImageAndTextViews.get(0).setTextColor(color1);
                                                        }
                                                        isFaves = false;
                                                    }
                                                }
                                            }
                                        });
                            }
                        }

                    } else {
                        Utils.customShowToast(getString(R.string.album_details3));
                    }
                }
            }
        });


        //添加到列表
        customImageAndTextViews.get(1).setOnClickListener(new CustomImageAndTextView.OnClickListeners() {
            @Override
            public void onRlClick(View view) {

                // The add-to-list popup needs a known track; otherwise the album_details2 toast is
                // shown.
                if (trackIds > 0) {
                    // Mode 0 builds the popup for adding one track, given the device id and the
                    // current track id.
                    NewBottomPopup newBottomPopup = new NewBottomPopup(PlayActivity.this, 0, deviceId, trackIds);

                    // Anchored to the activity root at bottom centre, with no offset.
                    newBottomPopup.showAtLocation((View) PlayActivity.this.findViewById(R.id.play_activity), Gravity
                            .BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // The window is dimmed to 0.7 alpha while the popup is open. The dismiss
                    // listener below sets it back to 1.0, otherwise the screen would stay dimmed.
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 0.7f;
                    getWindow().setAttributes(lp);

                    newBottomPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            //此处代码执行到的时候说明窗口已经关闭，需要把背景再设置回来
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.alpha = 1.0f;
                            getWindow().setAttributes(lp);
                        }
                    });
                } else {
                    Utils.customShowToast(getString(R.string.album_details2));
                }


            }
        });
        //播放列表
        customImageAndTextViews.get(2).setOnClickListener(new CustomImageAndTextView.OnClickListeners() {
            @Override
            public void onRlClick(View view) {
                // The track list popup only opens when getCurrPlayList has filled musics;
                // otherwise the album_details1 toast is shown.
                if (musics != null && musics.size() > 0) {
                    // Mode 5 passes the device track list with the stored play type value, list id
                    // and order, all from the last getCurrPlayList reply.
                    newBottomPopup = new NewBottomPopup(PlayActivity.this, 5, musics, value, String.valueOf(listId),
                            orderBy);
                    newBottomPopup.showAtLocation((View) PlayActivity.this.findViewById(R.id.play_activity), Gravity
                            .BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // Dims the window to 0.7 alpha the same way as the add popup, restored to 1.0
                    // on dismiss.
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 0.7f;
                    getWindow().setAttributes(lp);
                    newBottomPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            //此处代码执行到的时候说明窗口已经关闭，需要把背景再设置回来
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.alpha = 1.0f;
                            getWindow().setAttributes(lp);
                        }
                    });
                } else {
                    Utils.customShowToast(getString(R.string.album_details1));
                }


            }
        });
        //专辑
        customImageAndTextViews.get(3).setOnClickListener(new CustomImageAndTextView.OnClickListeners() {
            @Override
            public void onRlClick(View view) {
                // Album details need a list id. An empty string, and the "-1" set by an empty
                // switch event, both end in the album_details1 toast.
                if (!TextUtils.isEmpty(tracklistid)) {
                    // Integer.parseInt is applied to the stored text. For example "-1" gives -1,
                    // which fails the check, while "25" passes and opens details.
                    if (Integer.parseInt(tracklistid) > 0) {
                        Intent intent = new Intent(PlayActivity.this, AlbumDetailsActivity.class);
                        intent.putExtra("tracklistid", tracklistid);
                        startActivity(intent);
                        // Sets the "PLay_Albumdetail" preference to true when leaving for album
                        // details. The close button sets it back to false.
                        SharedPrefsUtil.putValue(PlayActivity.this, "PLay_Albumdetail", true);
                    } else {
                        Utils.customShowToast(getString(R.string.album_details1));
                    }

                } else {
                    Utils.customShowToast(getString(R.string.album_details1));
                }
            }
        });


        /**
         * 上一首
         */
        imageButtons.get(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Previous track: on a network connection it posts bus event 7931 and sends the
                // backward command over MQTT. This button does not check isCanNetDevice, unlike
                // play/pause.
                boolean a = Utils.netState(MainApplication.getInstance());
                if (a) {
                    RxBus.getDefault().sendEmptyRxEvent(7931);
                    MqttUtils.sendBackward();
                }

            }
        });
        /**
         * 播放/暂停
         */
        imageButtons.get(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play/pause requires both a network connection and Utils.isCanNetDevice() before
                // sending anything.
                boolean a = Utils.netState(MainApplication.getInstance());
                if (a) {
                    if (Utils.isCanNetDevice()) {
                        // Acts on this screen's isPlay, not on a fresh device state. If stopped,
                        // it posts event 7923, sends resume, starts the rotation and sets the
                        // playing background. Otherwise it posts event 7924, sends pause and
                        // reverses all of that.
                        if (!isPlay) {
                            RxBus.getDefault().sendEmptyRxEvent(7923);
                            MqttUtils.sendResume();
                            Utils.mStartRotatingAnimatiion(PlayActivity.this, simpleDraweeView, R.anim.anim_rotaing);
                            imageButtons.get(1).setBackgroundResource(R.drawable.btn_bofan_pre);
                            isPlay = true;
                        } else {
                            RxBus.getDefault().sendEmptyRxEvent(7924);
                            MqttUtils.sendPuase();
                            Utils.mStopRotatingAnimatiion
                                    (simpleDraweeView);
                            imageButtons.get(1).setBackgroundResource(R.drawable.btn_bofan_nor);
                            isPlay = false;
                        }
                    }
                } else {
                    // Without a network connection only a warning is logged; the button and
                    // animation stay as they are.
                    ELog.w("PlayActivity " + "网络 = " + Utils.netState(MainApplication.getInstance()));
                }

            }
        });
        /**
         * 下一首
         */
        imageButtons.get(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next track mirrors the previous button: bus event 7930 plus the forward MQTT
                // command, gated only by the network check.
                boolean a = Utils.netState(MainApplication.getInstance());
                if (a) {
                    RxBus.getDefault().sendEmptyRxEvent(7930);
                    MqttUtils.sendForward();
                }

            }
        });

        //   客户端监听
        rxSubscription = RxBus.getDefault().toObservableRxEvent().subscribe(new Action1<RxEvent>() {
            @Override
            public void call(RxEvent rxEvent) {
                // Every bus event reaches this subscriber; only the codes below are acted on and
                // the rest are just logged.
                ELog.i(" CLIENT_MESSAGE rxEvent.event = " + rxEvent.event);
                // Event 7912 carries an add-to-list result string and updates the views here
                // directly. Events 7913, 7914 and 7922 are copied into Messages with what codes 2,
                // 3 and 1 and handled by mHandler.
                if (rxEvent.event == 7912) {
                    String results = rxEvent.argString;
                    // Only the exact string "success" shows the added marker; any other result,
                    // including null, shows the add button again.
                    if ("success".equals(results)) {
                        relativeLayout.setVisibility(View.VISIBLE);
                        customImageAndTextViews.get(1).setVisibility(View.GONE);
                    } else {
                        relativeLayout.setVisibility(View.GONE);
                        customImageAndTextViews.get(1).setVisibility(View.VISIBLE);
                    }

                } else if (rxEvent.event == 7913) {
                    String argString = rxEvent.argString;
                    ELog.i("PlayActivity " + "CLIENT_MESSAGE argString = " + argString);
                    Message message = new Message();
                    // The status string is passed on as-is; case 2 of mHandler reads its ending.
                    message.what = 2;
                    message.obj = argString;
                    mHandler.sendMessage(message);

                } else if (rxEvent.event == 7914) {
                    Message message = new Message();
                    message.what = 3;
                    message.obj = rxEvent.obj;
                    mHandler.sendMessage(message);

                } else if (rxEvent.event == 7922) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = rxEvent.obj;
                    mHandler.sendMessage(message);
                }

            }
        }, new Action1<Throwable>() {
            // Only logs. Rx treats an error as terminal, so after one the subscription ends and no
            // further bus events reach this screen.
            @Override
            public void call(Throwable throwable) {
                ELog.e("Throwable throwable " + "PlayActivity" + " = " + throwable);
            }
        });


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // overridePendingTransition is called right after finish so the slide-down exit
                // replaces the default one.
                finish();
                overridePendingTransition(R.anim.slide_out_nor, R.anim.slide_out_down);
                SharedPrefsUtil.putValue(PlayActivity.this, "PLay_Albumdetail", false);
            }
        });


    }


    Runnable runnable = new Runnable() {

        @SuppressLint("LongLogTag")
        @Override
        public void run() {
        }
    };



    /**
     * 接受广播
     */
    @SuppressLint("NewApi")
    private class MBroadcastReceiver extends BroadcastReceiver {
        /**
         * Repaints title and duration from a local broadcast. The favourite and add states and the
         * cover are left untouched.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            textViews.get(1).setText(intent.getStringExtra("track_name"));
            // "track_time" is read as a long, defaulting to 0 when absent, and truncated to int
            // before CommonActivity.returnTime formats it.
            int k = (int) intent.getLongExtra("track_time", 0);
            String s = CommonActivity.returnTime(k);
            textViews.get(0).setText(s);
        }
    }


    /**
     * Runs bus-driven updates on its looper. The what codes match those set in the RxBus
     * subscriber: 1 for a track switch, 2 for a play status string, 3 for event 7914.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://当前播放音乐
                    // Refreshes the device track list in the background on every switch, so the
                    // list popup shows current data, then paints the new track from the event
                    // itself.
                    getCurrPlayList();
                    SwitchMessageBean switchMessageBean = (SwitchMessageBean) msg.obj;
                    ELog.e("switchMessageBean.getTracks().size()  = " + (switchMessageBean.getTracks() != null ? switchMessageBean.getTracks().size() : 0));
                    // A switch with at least one track paints its first track; a null or empty
                    // track list resets the screen to its empty look.
                    if (switchMessageBean.getTracks() != null && switchMessageBean.getTracks().size() > 0) {
                        // The new track id replaces trackIds, so favourite and add act on the
                        // switched track from now on.
                        trackIds = switchMessageBean.getTracks().get(0).getTrackId();

                        //有数据
                        textViews.get(1).setText(switchMessageBean.getTracks().get(0).getTrackName());//标题
                        int k = (int) switchMessageBean.getTracks().get(0).getDuration();
                        String s = CommonActivity.returnTime(k);
                        textViews.get(0).setText(s);
                        //专辑详情使用的id
                        tracklistid = String.valueOf(switchMessageBean.getTracks().get(0).getTrackListId());
                        ELog.w("PlayActivity " + "tracklistid switchMessageBean = " + tracklistid);


                        // The cover is reloaded only when the icon is non-empty. Otherwise the
                        // previous cover stays, unlike in mCurrPlayMusic, which falls back to the
                        // default image.
                        if (!TextUtils.isEmpty(switchMessageBean.getTracks().get(0).getTrackIcon())) {
                            String mPoster = switchMessageBean.getTracks().get(0).getTrackIcon().replace(" ", "%20");

                            Glide.with(MainApplication.getInstance())
                                    .load(mPoster)
                                    .apply(options)
                                    .into(simpleDraweeView);
                        }


                        // Favourite and add states are taken from the event's first track with
                        // if/else, so exactly one look is applied for each.
                        if (switchMessageBean.getTracks().get(0).getIsCollected()) {
                            customImageAndTextViews.get(0).setIcon(R.drawable.icon_faves_pre);
                            ColorStateList color1 = Utils.setTextColors(PlayActivity.this, true);
                            if (color1 != null) {
                                customImageAndTextViews.get(0).setTextColor(color1);
                            }
                            isFaves = true;
                        } else {
                            customImageAndTextViews.get(0).setIcon(R.drawable.icon_faves_nor);
                            ColorStateList color1 = Utils.setTextColor(PlayActivity.this, R.color.text_color);
                            if (color1 != null) {
                                customImageAndTextViews.get(0).setTextColor(color1);
                            }
                            isFaves = false;
                        }
                        if (switchMessageBean.getTracks().get(0).getIsAddToSongList()) {
                            relativeLayout.setVisibility(View.VISIBLE);
                            customImageAndTextViews.get(1).setVisibility(View.GONE);
                            relativeLayout.setEnabled(false);//关闭触摸事件
                        } else {
                            relativeLayout.setVisibility(View.GONE);
                            customImageAndTextViews.get(1).setVisibility(View.VISIBLE);
                        }
                    } else {
                        //无数据空页面
                        customImageAndTextViews.get(0).setIcon(R.drawable.icon_faves_nor);
                        // In the empty case the favourite button is reset to its plain look with
                        // the text_color colour, and isFaves is cleared.
                        ColorStateList color1 = Utils.setTextColor(PlayActivity.this, R.color.text_color);
                        if (color1 != null) {
                            customImageAndTextViews.get(0).setTextColor(color1);
                        }
                        isFaves = false;
                        relativeLayout.setVisibility(View.GONE);
                        customImageAndTextViews.get(1).setVisibility(View.VISIBLE);
                        // The default play_song_name text replaces the title and the duration is
                        // blanked.
                        textViews.get(1).setText(R.string.play_song_name);
                        textViews.get(0).setText("");
                        Glide.with(MainApplication.getInstance())
                                .load(R.drawable.bar_bfq_nor)
                                .apply(options)
                                .into(simpleDraweeView);
                        // These sentinels turn the album, favourite and add buttons back into
                        // toasts until a new track arrives.
                        tracklistid = "-1";
                        trackIds = -1;
                    }
                    break;
                case 2:
                    String data = (String) msg.obj;
                    // The status string only needs to end with "playing". For example
                    // "state:playing" gives true, while "state:paused" or "playing:no" give false.
                    status = data.endsWith("playing");
                    // When the reported state already matches isPlay nothing is redone. This
                    // avoids restarting the rotation or resetting the button on repeated reports.
                    if (isPlay == status) {
                        return;
                    } else {
                        if (status) {
                            Utils.mStartRotatingAnimatiion(PlayActivity.this, simpleDraweeView, R.anim.anim_rotaing);
                            imageButtons.get(1).setBackgroundResource(R.drawable.btn_bofan_pre);
                            isPlay = true;
                        } else {
                            Utils.mStopRotatingAnimatiion(simpleDraweeView);
                            imageButtons.get(1).setBackgroundResource(R.drawable.btn_bofan_nor);
                            isPlay = false;
                        }
                    }
                    break;
                case 3:
                    // The event object is stored in ts, and only its track id is used below.
                    ts = (T) msg.obj;
                    // A track id below 0 stops the rotation and sets the button to the stopped
                    // look. Other ids leave playback views unchanged.
                    if (ts.getTrackId() < 0) {
                        //播放结束，动画结束
                        Utils.mStopRotatingAnimatiion(simpleDraweeView);
                        imageButtons.get(1).setBackgroundResource(R.drawable.btn_bofan_nor);
                        isPlay = false;
                    }
                    break;
            }

        }
    };


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed before super.onDestroy so no broadcast can touch views of a
        // destroyed activity.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mReceiver);
        }
        super.onDestroy();

        // Stops the cover rotation so the animation does not keep running on a view that is going
        // away.
        Utils.mStopRotatingAnimatiion(simpleDraweeView);
        // Releases the bus subscription made in initView so later events no longer post to
        // mHandler.
        if (!rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
        // Resets the play button and isPlay to the stopped state.
        imageButtons.get(1).setBackgroundResource(R.drawable.btn_bofan_nor);
        isPlay = false;
    }
}
