/*
 * Shows the track currently selected in the application-wide robot playlist and lets the user
 * control it: previous, play or pause, next, favourite, add to a song list, open the playlist
 * popup and open the track's album. State is shared through MainApplication, where robotMusics
 * holds the list and robotTrackIds the current track id; mCurrPlayMusic resolves that id to a
 * position and renders title, duration, cover and the favourite and added indicators. Playback
 * commands go to the MusicService singleton. Outside changes arrive two ways: a local broadcast
 * rewrites title and time, and RxBus events either toggle the added badge or are forwarded to
 * mHandler to update the play button and cover rotation. onDestroy releases the receiver and the
 * RxBus subscription that initData and initView set up.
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

import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.model.BabyPlayDateItem;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.model.UserDeviceRootBean;
import com.gallazo.bbtzhuangyuanmao.service.MusicService;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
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

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RobotPlayActivity extends BaseActivity {
    @BindView(R.id.play_titleBar)
    SimpleTitleBar titleBar;
    @BindView(R.id.play_iv2)
    ImageView simpleDraweeView;
    /**
     * List order is fixed by the annotation and used by index throughout: 0 favourite, 1 add to
     * song list, 2 playlist, 3 album details.
     */
    @BindViews({R.id.play_collection_cia_tv, R.id.play_add_cia_tv,R.id.play_list_cia_tv,R.id.play_album_cia_tv})
    List<CustomImageAndTextView> customImageAndTextViews;
    /**
     * Index 0 is previous, 1 is play/pause (its background doubles as the play state indicator), 2
     * is next.
     */
    @BindViews({R.id.play_left, R.id.play_start, R.id.play_right})
    List<ImageButton> imageButtons;
    /**
     * Index 0 shows the formatted duration, index 1 the track name.
     */
    @BindViews({R.id.play_time_tv, R.id.play_title_name})
    List<TextView> textViews;
    @BindView(R.id.play_finish_iv)
    ImageView imageView;
    /**
     * Chooses which request the favourite button sends: true deletes, false adds. It is seeded
     * from the intent extra and overwritten by mCurrPlayMusic whenever the current track is found.
     */
    private boolean isFaves = false;
    /**
     * Local mirror of the play state; the play button toggles on it, and handler case 2 compares
     * against it to skip redundant updates.
     */
    private boolean isPlay = false;
    private NewBottomPopup newBottomPopup = null;
    private Animation operatingAnim;
    private RequestOptions options;
    private Subscription rxSubscription;
    /**
     * Album id of the current track as a string, set only by mCurrPlayMusic; stays null until a
     * track is found, in which case the album button just shows a toast.
     */
    private String tracklistid;
    /**
     * Badge shown in place of the add button when the current track is already in a song list.
     */
    @BindView(R.id.play_add_success)
    RelativeLayout relativeLayout;
    /**
     * Stays null when the user has no bound device, and onStart uses its emptiness to skip
     * re-rendering.
     */
    private String deviceId;
    private com.gallazo.bbtzhuangyuanmao.MQTT.T ts;
    private int value;
    private int listId;
    private int orderBy;

    @Override
    public int initContentView() {
        return R.layout.activity_play;
    }

    @Override
    public void initData() {
        // Placeholder and error use the same drawable, so a failed cover load looks the same as
        // one still loading.
        RequestOptions mRequestOptions = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.bar_bfq_nor)
                .error(R.drawable.bar_bfq_nor);
        // Cover art is drawn as a circle
        options = mRequestOptions.transform(new GlideCircleTransform());
        setTranslucentStatus(R.id.play_activity);
        titleBar.setOnItemClickListener(this);
        // Defaults to false when the extra is absent.
        isFaves = getIntent().getBooleanExtra("isCollected", false);
        initView();
        // Only a device present in the stored user item yields a deviceId; the favourite and
        // song-list requests pass whatever value is left here.
        UserDeviceRootBean userDeviceRootBean = MainApplication.getInstance().getUserDeviceItem();
        if (userDeviceRootBean.getDevice() != null) {
            deviceId = userDeviceRootBean.getDevice().getDeviceId();
        }
        // First render of the current track; listeners from initView are already attached, so the
        // favourite state set here is used on the first tap.
        mCurrPlayMusic();
        mReceiver = new LoginBroadcastReceiver();
        // The sender must use this exact action string for the receiver to fire.
        IntentFilter filter = new IntentFilter("bbt.refresh.play.activity");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mReceiver, filter);
    }

    private LoginBroadcastReceiver mReceiver;

    /**
     * Reads the real state from MusicService instead of the isPlay flag, so after a track change
     * the button, rotation and flag are all brought back in line with the service.
     */
    private void playStatus(){
        if (MusicService.instance().getIsPlaying()) {
            Utils.mStartRotatingAnimatiion(RobotPlayActivity.this, simpleDraweeView, R.anim.anim_rotaing);
            imageButtons.get(1).setBackgroundResource(R.drawable.btn_bofan_pre);
            isPlay = true;
        } else {
            Utils.mStopRotatingAnimatiion(simpleDraweeView);
            imageButtons.get(1).setBackgroundResource(R.drawable.btn_bofan_nor);
            isPlay = false;
        }
    }

    /**
     * Updates only the title and duration text from the broadcast extras; cover, favourite and
     * added state are left as they were.
     */
    private class LoginBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            textViews.get(1).setText(intent.getStringExtra("track_name"));
            // The long duration is narrowed to int before formatting; a missing extra gives 0.
            String timeS = CommonActivity.returnTime((int) intent.getLongExtra("track_time", 0));
            textViews.get(0).setText(timeS);
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Re-renders when the activity becomes visible again, for example after returning from
        // album details, but only when a device id was found. On first launch initData and onStart
        // both render the same track.
        if (!TextUtils.isEmpty(deviceId)) {
            mCurrPlayMusic();
        }
    }

    /**
     * Does nothing when robotMusics is null or the current id is not in the list (getPostion
     * returns -1), leaving the previous display in place.
     */
    public void mCurrPlayMusic() {

        if (MainApplication.getInstance().robotMusics != null) {
            int postion = MainApplication.getInstance().getPostion(MainApplication.getInstance().robotTrackIds);
            if (postion == -1) {
                return;
            }
            BabyPlayDateItem trackListBeen = MainApplication.getInstance().robotMusics.get(postion);
            textViews.get(1).setText(trackListBeen.getTrackName());
            String timeS = CommonActivity.returnTime((int) trackListBeen.getDuration());
            textViews.get(0).setText(timeS);
            // Stored for the album button, which parses it back to an int.
            tracklistid = String.valueOf(trackListBeen.getTrackListId());
            ELog.w("PlayActivity tracklistid switchMessageBean = " + tracklistid);
            if (trackListBeen.getTrackIcon() != null) {
                // Spaces in the icon URL are percent-encoded so Glide can load it, e.g. "a b.png"
                // becomes "a%20b.png".
                String trueUrl = trackListBeen.getTrackIcon().replace(" ", "%20");
                Glide.with(MainApplication.getInstance()).load(trueUrl).apply(options).into(simpleDraweeView);
            }
            // Setting isFaves here makes the next favourite tap send the opposite request to the
            // current server state.
            if (trackListBeen.getIsCollected()) {
                customImageAndTextViews.get(0).setIcon(R.drawable.icon_faves_pre);
                ColorStateList colorStateList = Utils.setTextColors(RobotPlayActivity.this, true);
                if (colorStateList != null) {
                    customImageAndTextViews.get(0).setTextColor(colorStateList);
                }
                isFaves = true;
            } else {
                customImageAndTextViews.get(0).setIcon(R.drawable.icon_faves_nor);
                ColorStateList colorStateList = Utils.setTextColor(RobotPlayActivity.this, R.color.text_color);
                if (colorStateList != null) {
                    customImageAndTextViews.get(0).setTextColor(colorStateList);
                }
                isFaves = false;
            }

            // An already-added track shows the badge and hides the add button; the badge is
            // disabled so tapping it has no effect.
            if (trackListBeen.getIsAddToSongList()) {
                relativeLayout.setVisibility(View.VISIBLE);
                customImageAndTextViews.get(1).setVisibility(View.GONE);
                relativeLayout.setEnabled(false);
            } else {
                relativeLayout.setVisibility(View.GONE);
                customImageAndTextViews.get(1).setVisibility(View.VISIBLE);
            }
            // Called last so the play button and rotation reflect the service after any track
            // switch.
            playStatus();
        }


    }

    /**
     * Attaches every click listener and opens the RxBus subscription; runs once per activity, so
     * the subscription lives until onDestroy.
     */
    private void initView() {
        //添加收藏
        customImageAndTextViews.get(0).setOnClickListener(new CustomImageAndTextView.OnClickListeners() {
            @Override
            public void onRlClick(View view) {
                // The tap is acted on only when Utils.isFastClick returns true; otherwise it is
                // dropped silently.
                if (Utils.isFastClick()) {
                    // A non-positive current track id means nothing can be favourited, so only a
                    // toast is shown.
                    if (MainApplication.getInstance().robotTrackIds > 0) {
                        if (!isFaves) {
                            // The request runs on the io scheduler and the result is delivered on
                            // the main thread, which is required because the callback changes
                            // views.
                            HttpDataManager.getInstance().postAddFavorites(deviceId, MainApplication.getInstance().robotTrackIds)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<Message>() {
                                        @Override
                                        public void call(Message message) {
                                            final ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(RobotPlayActivity.this, message);
                                            // Code 0 shows the success toast and marks the track
                                            // favourited; code 6500 marks it the same way without
                                            // a toast. Any other code leaves the icon and isFaves
                                            // unchanged.
                                            if (resultItem.getStatusCode() == 0) {
                                                Utils.customShowToast(getString(R.string.fave_success));
                                                customImageAndTextViews.get(0).setIcon(R.drawable.icon_faves_pre);
                                                ColorStateList colorStateList = Utils.setTextColors(RobotPlayActivity.this, true);
                                                if (colorStateList != null) {
                                                    customImageAndTextViews.get(0).setTextColor(colorStateList);
                                                }
                                                isFaves = true;
                                            } else if (resultItem.getStatusCode() == 6500) {
                                                customImageAndTextViews.get(0).setIcon(R.drawable.icon_faves_pre);
                                                ColorStateList colorStateList = Utils.setTextColors(RobotPlayActivity.this, true);
                                                if (colorStateList != null) {
                                                    customImageAndTextViews.get(0).setTextColor(colorStateList);
                                                }
                                                isFaves = true;
                                            }
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            // Network errors are only logged; the icon keeps its
                                            // previous state.
                                            ELog.e("Throwable throwable PlayActivity = " + throwable);
                                        }
                                    });
                        } else {
                            HttpDataManager.getInstance().deleteFavorites(deviceId, MainApplication.getInstance().robotTrackIds)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<Message>() {
                                        @Override
                                        public void call(Message message) {
                                            final ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(RobotPlayActivity.this, message);
                                            // Mirror of the add path: code 0 toasts and clears the
                                            // favourite look, code 6501 clears it silently, other
                                            // codes change nothing.
                                            if (resultItem.getStatusCode() == 0) {
                                                Utils.customShowToast(getString(R.string.fave_remove_success));
                                                customImageAndTextViews.get(0).setIcon(R.drawable.icon_faves_nor);
                                                ColorStateList colorStateList = Utils.setTextColor(RobotPlayActivity.this, R.color.text_color);
                                                if (colorStateList != null) {
                                                    customImageAndTextViews.get(0).setTextColor(colorStateList);
                                                }

                                                isFaves = false;
                                            } else if (resultItem.getStatusCode() == 6501) {
                                                customImageAndTextViews.get(0).setIcon(R.drawable.icon_faves_nor);
                                                ColorStateList colorStateList = Utils.setTextColor(RobotPlayActivity.this, R.color.text_color);
                                                if (colorStateList != null) {
                                                    customImageAndTextViews.get(0).setTextColor(colorStateList);
                                                }
                                                isFaves = false;
                                            }
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            ELog.e("Throwable throwable PlayActivity = " + throwable);
                                        }
                                    });
                        }
                    } else {
                        Utils.customShowToast(getString(R.string.album_details3));
                    }
                }
            }
        });
        customImageAndTextViews.get(1).setOnClickListener(new CustomImageAndTextView.OnClickListeners() {
            @Override
            public void onRlClick(View view) {
                //添加歌单
                if (MainApplication.getInstance().robotTrackIds > 0) {
                    NewBottomPopup popup = new NewBottomPopup(RobotPlayActivity.this, 0, deviceId, MainApplication.getInstance().robotTrackIds);
                    popup.showAtLocation((View) findViewById(R.id.play_activity), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // Dims the activity to 0.7 alpha while the popup is showing; the dismiss
                    // listener restores full opacity, so both steps must stay paired.
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 0.7f;
                    getWindow().setAttributes(lp);
                    popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.alpha = 1f;
                            getWindow().setAttributes(lp);
                        }
                    });
                } else {
                    Utils.customShowToast(getString(R.string.album_details2));
                }
            }
        });
        customImageAndTextViews.get(2).setOnClickListener(new CustomImageAndTextView.OnClickListeners() {
            @Override
            public void onRlClick(View view) {
                //播放列表
                if (MainApplication.getInstance().robotMusics != null && MainApplication.getInstance().robotMusics.size() > 0) {
                   // Type 5 popup receives the whole shared list plus the value, listId and
                   // orderBy fields.
                   newBottomPopup = new NewBottomPopup(RobotPlayActivity.this, 5, MainApplication.getInstance().robotMusics, value, String.valueOf(listId), orderBy);
                    newBottomPopup.showAtLocation((View) findViewById(R.id.play_activity), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 0.7f;
                    getWindow().setAttributes(lp);
                    newBottomPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.alpha = 1f;
                            getWindow().setAttributes(lp);
                        }
                    });
                } else {
                    Utils.customShowToast(getString(R.string.album_details1));
                }
            }
        });
        customImageAndTextViews.get(3).setOnClickListener(new CustomImageAndTextView.OnClickListeners() {
            @Override
            public void onRlClick(View view) {
                //专辑详情
                if (!TextUtils.isEmpty(tracklistid)) {

                    if (Integer.parseInt(tracklistid) > 0) {
                        Intent intent = new Intent(RobotPlayActivity.this, AlbumDetailsActivity.class);
                        intent.putExtra("tracklistid", tracklistid);
                        startActivity(intent);
                        // Marks that album details was opened from this screen; the close button
                        // clears the same key.
                        SharedPrefsUtil.putValue(RobotPlayActivity.this,"PLay_Albumdetail",true);
                    } else {
                        Utils.customShowToast(getString(R.string.album_details1));
                    }

                } else {
                    Utils.customShowToast(getString(R.string.album_details1));
                }
            }
        });
        //上一首
        imageButtons.get(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //上一首
                if (MainApplication.getInstance().robotMusics != null) {
                    // A current id missing from the list (position -1) makes the button do
                    // nothing.
                    int postion = MainApplication.getInstance().getPostion(MainApplication.getInstance().robotTrackIds);
                    if (postion == -1) {
                        return;
                    }
                    // Wraps from the first track to the last, e.g. position 0 in a list of 5 gives
                    // pre = -1, then 4.
                    int pre = postion - 1;
                    if (pre < 0) {
                        pre = MainApplication.getInstance().robotMusics.size() - 1;
                    }
                    // robotTrackIds must be updated before mCurrPlayMusic, which looks the track
                    // up by this id.
                    MainApplication.getInstance().robotTrackIds = MainApplication.getInstance().robotMusics.get(pre).getTrackId();
                    MusicService.instance().play(MainApplication.getInstance().robotMusics.get(pre).getPlayUrl(), MainApplication.getInstance().robotMusics.get(pre).getTrackName());
                    mCurrPlayMusic();
                    // The playing look is set right away without waiting for the service to report
                    // its state.
                    Utils.mStartRotatingAnimatiion(RobotPlayActivity.this, simpleDraweeView, R.anim.anim_rotaing);
                    imageButtons.get(1).setBackgroundResource(R.drawable.btn_bofan_pre);
                    isPlay = true;
                }

            }
        });
        //播放
        imageButtons.get(1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Without network the tap is only logged and neither the UI nor the service
                // changes.
                if (Utils.netState(MainApplication.getInstance())) {

                    // Toggles on the local isPlay flag, not on the service state; outside updates
                    // through handler case 2 keep the flag aligned.
                    if (!isPlay) {
                        Utils.mStartRotatingAnimatiion(RobotPlayActivity.this, simpleDraweeView, R.anim.anim_rotaing);
                        imageButtons.get(1).setBackgroundResource(R.drawable.btn_bofan_pre);
                        isPlay = true;
                        MusicService.instance().resumeRobotPlay();


                    } else {
                        Utils.mStopRotatingAnimatiion(simpleDraweeView);
                        imageButtons.get(1).setBackgroundResource(R.drawable.btn_bofan_nor);
                        isPlay = false;

                        MusicService.instance().pause();
                    }
                } else {
                    ELog.w("PlayActivity 网络 = " + Utils.netState(MainApplication.getInstance()));
                }
            }
        });
        //下一首
        imageButtons.get(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //下一首
                if (MainApplication.getInstance().robotMusics != null) {
                    int postion = MainApplication.getInstance().getPostion(MainApplication.getInstance().robotTrackIds);
                    if (postion == -1) {
                        return;
                    }

                    // Wraps from the last track to the first, e.g. position 4 in a list of 5 gives
                    // 5, which is not below 5, so 0.
                    int i = postion + 1;
                    if (i >= MainApplication.getInstance().robotMusics.size()) {
                        i = 0;
                    }
                    MainApplication.getInstance().robotTrackIds = MainApplication.getInstance().robotMusics.get(i).getTrackId();
                    MusicService.instance().play(MainApplication.getInstance().robotMusics.get(i).getPlayUrl(), MainApplication.getInstance().robotMusics.get(i).getTrackName());
                    mCurrPlayMusic();
                    Utils.mStartRotatingAnimatiion(RobotPlayActivity.this, simpleDraweeView, R.anim.anim_rotaing);
                    imageButtons.get(1).setBackgroundResource(R.drawable.btn_bofan_pre);
                    isPlay = true;
                }
            }
        });
        // Events 7913 and 7914 are wrapped in Messages and posted to mHandler so their view
        // updates run on the handler's thread; event 7912 updates the views directly in this
        // callback. Other event codes are ignored.
        rxSubscription = RxBus.getDefault().toObservableRxEvent()
                .subscribe(new Action1<RxEvent>() {
                    @Override
                    public void call(RxEvent rxEvent) {
                        ELog.i(" CLIENT_MESSAGE rxEvent.event = " + rxEvent.event);
                        if (rxEvent.event == 7912) {//添加歌单
                            String state = rxEvent.argString;
                            // Only the exact string "success" shows the badge; any other value,
                            // including null, shows the add button again.
                            if ("success".equals(state)) {
                                relativeLayout.setVisibility(View.VISIBLE);
                                customImageAndTextViews.get(1).setVisibility(View.GONE);
                            } else {
                                relativeLayout.setVisibility(View.GONE);
                                customImageAndTextViews.get(1).setVisibility(View.VISIBLE);
                            }
                        } else if (rxEvent.event == 7913) {//播放状态
                            String cmd = rxEvent.argString;
                            ELog.i("PlayActivity CLIENT_MESSAGE argString = " + cmd);

                            // what = 2 carries the command string that handler case 2 parses.
                            Message message = new Message();
                            message.what = 2;
                            message.obj = cmd;
                            mHandler.sendMessage(message);
                        } else if (rxEvent.event == 7914) {//播放切换 ,及当前播放的音乐id
                            // what = 3 carries the event's object unchanged; handler case 3 casts
                            // it.
                            Message message = new Message();
                            message.what = 3;

                            message.obj = rxEvent.obj;
                            mHandler.sendMessage(message);
                        }
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ELog.e("Throwable throwable PlayActivity = " + throwable);

                    }
                });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing first and then calling overridePendingTransition replaces the default
                // exit animation with a slide down.
                finish();
                overridePendingTransition(R.anim.slide_out_nor, R.anim.slide_out_down);
                // Clears the flag set when album details is opened from this screen.
                SharedPrefsUtil.putValue(RobotPlayActivity.this, "PLay_Albumdetail", false);
            }
        });

    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2://播放状态
                    String cmd = (String) msg.obj;
                    // The state is taken from the suffix only, e.g. "robot playing" gives true and
                    // "robot paused" gives false; when it already matches isPlay the views are
                    // left alone.
                    status = cmd.endsWith("playing");
                    if (isPlay == status) {
                        return;
                    }
                    if (status) {
                        Utils.mStartRotatingAnimatiion(RobotPlayActivity.this, simpleDraweeView, R.anim.anim_rotaing);
                        imageButtons.get(1).setBackgroundResource(R.drawable.btn_bofan_pre);
                        isPlay = true;
                    } else {
                        Utils.mStopRotatingAnimatiion(simpleDraweeView);
                        imageButtons.get(1).setBackgroundResource(R.drawable.btn_bofan_nor);
                        isPlay = false;
                    }
                    break;
                case 3: //播放切换 ,及当前播放的音乐id

                    // The payload is cast and kept in ts; only a negative track id changes the
                    // screen, switching to the stopped look, while any other id leaves it as is.
                    ts = (com.gallazo.bbtzhuangyuanmao.MQTT.T) msg.obj;
                    if (ts.getTrackId() < 0) {
                        Utils.mStopRotatingAnimatiion(simpleDraweeView);
                        imageButtons.get(1).setBackgroundResource(R.drawable.btn_bofan_nor);
                        isPlay = false;
                    }

                    break;
            }
        }
    };
    /**
     * Last state parsed in handler case 2; nothing else writes it.
     */
    boolean status;

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before super.onDestroy so no broadcast reaches an activity
        // being torn down.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mReceiver);
        }
        super.onDestroy();
        Utils.mStopRotatingAnimatiion(simpleDraweeView);
        // rxSubscription is assumed non-null because initView always creates it; unsubscribing
        // stops RxBus events from touching destroyed views.
        if (!rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
        // Resets the play button and flag so no playing look is left on the views.
        imageButtons.get(1).setBackgroundResource(R.drawable.btn_bofan_nor);
        isPlay = false;
    }

    /**
     * Title bar taps are routed here but neither side does anything on this screen.
     */
    @Override
    public void onLeftClick(View view) {

    }

    @Override
    public void onRightClick(View view) {

    }


}
