/*
 * Builds one bottom-anchored PopupWindow whose content depends on the constructor and its tag or
 * type argument: a picker of song lists that submits a chosen list id, brightness and
 * shutdown-timer label pickers, a volume slider, a payment panel, an album action panel, and a
 * device play-queue panel. Each variant inflates its own layout in one of the init methods or
 * purchasView, which also set full width, wrap-content height, focus, the rising animation and a
 * tap-above-the-panel dismiss. Results leave through RxBus event codes, SharedPreferences keys,
 * MQTT commands and HttpDataManager requests whose callbacks are observed on the main thread. The
 * play-queue variant keeps shared state (current track, list id, play type, repeat and sort
 * toggles, playing flag) that server replies, RxBus events and taps all update, and its RxBus
 * subscription is released when the popup is dismissed.
 */
package com.gallazo.bbtzhuangyuanmao.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.activity.PurchaseSuccessActivity;
import com.gallazo.bbtzhuangyuanmao.adapter.PlayAdapter;
import com.gallazo.bbtzhuangyuanmao.bean.SwitchMessageBean;
import com.gallazo.bbtzhuangyuanmao.model.BabyPlayDateItem;
import com.gallazo.bbtzhuangyuanmao.model.BabyPlayItem;
import com.gallazo.bbtzhuangyuanmao.model.BabyPlayListResult;
import com.gallazo.bbtzhuangyuanmao.model.CurrMusicResult;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.service.MusicService;
import com.gallazo.bbtzhuangyuanmao.utils.Consts;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.gallazo.bbtzhuangyuanmao.utils.MqttUtils;
import com.gallazo.bbtzhuangyuanmao.utils.SharedPrefsUtil;
import com.gallazo.bbtzhuangyuanmao.utils.ToastUtils;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.zj.CommonAdapter;
import com.gallazo.bbtzhuangyuanmao.zj.ViewHolder;
import com.jianxi.me.utillibrary.rxbus.RxBus;
import com.jianxi.me.utillibrary.rxbus.RxEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 自定义PopupWindow
 */
public class NewBottomPopup extends PopupWindow {

    /**
     * Content view for the list-picker and payment variants; their outside-tap listeners measure
     * against a child of it.
     */
    private View mMenuView;
    private View mAlbumView;
    private Button popup_btn;
    private TextView popup_tv;
    private TextView popup_volume_tv;
    private ListView lv_popup_title;
    private View showIv;
    private LinearLayout layout_popup_add;
    private View bottomLineView;
    private Button popup_album_btn;
    /**
     * Largest seek-bar position. Bar positions 0..60 are shown and saved as 40%..100% by adding
     * 40.
     */
    private int maxPro = 60;
    /**
     * Current bar position (0..60), not the percentage; getNewProgress returns this raw value.
     */
    private int newProgress;
    private SeekBar volume_sb;
    private Button volume_ok_tv;
    private TextView volume_right_tv;
    private TextView volume_left_tv;
    private View mVolumeView;
    /**
     * Last snapped bar position from onStopTrackingTouch, starting at 40 (shown as 80%);
     * onProgressChanged falls back to it.
     */
    private int lastProgress = 40;
    /**
     * Action buttons of the album panel, assigned in initAlbum and wired by the type 4 constructor
     * right after.
     */
    private Button leftcit, rightcit;

    /**
     * Builds the song-list picker. Tag 0 and tag 4 decide which request a row tap sends, loader
     * fills the list with the song lists for id, and id1 travels with the request. loader is
     * started before adapter is created; its reply is delivered through the main-thread scheduler
     * and then calls adapter.notifyDataSetChanged, so the adapter has to exist by then.
     */
    public NewBottomPopup(final Activity mContext, final int tag, String id, long id1) {
        super(mContext);
        this.mContext = mContext;
        init(mContext, tag);
        loader(tag, id, mContext);
        // Tag 0 hides bottomLineView; tag 4 keeps it.
        if (tag == 0) {
            bottomLineView.setVisibility(View.GONE);
        }
        // playList is still empty here; rows appear once loader's reply fills it.
        adapter = new CommonAdapter<BabyPlayItem>(mContext, playList, R.layout.adapter_item_popup_bottom_new) {
            @Override
            public void convert(ViewHolder holder, final int position, BabyPlayItem item) {
                holder.setText(R.id.adapter_item_popup_bottom_new_tv, item.getDeviceSongListName());
                // The row-click listener is set on the ListView from inside convert, so it exists
                // only once at least one row has been bound, and each bind replaces it with an
                // equivalent one. The inner position and id shadow the outer ones; the request
                // uses id1.
                lv_popup_title.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (tag == 0) {
                            // Example: with tag 0, picking row 2 sends that row's song-list id as
                            // the first argument and id1 as the second to postAddBabyList.
                            mPostAddBabyList(mContext, String.valueOf(playList.get(position).getDeviceSongListId()), id1);
                        } else if (tag == 4) {
                            mPostAddAlbum(mContext, String.valueOf(playList.get(position).getDeviceSongListId()), id1);
                        }
                        // 7910 is sent for every pick whatever the tag, and the popup closes
                        // before the request answers; request results arrive separately as 7912.
                        RxBus.getDefault().sendRxEvent(7910, true);
                        dismiss();
                    }

                });
            }
        };
        lv_popup_title.setAdapter(adapter);
    }

    /**
     * Builds one of four variants chosen by type: 1 and 3 are label pickers sharing init and data,
     * 2 is the volume slider and 6 the payment panel. Any other value leaves the popup without a
     * content view.
     */
    public NewBottomPopup(Activity mContext, int type) {
        super(mContext);
        this.mContext = mContext;
        if (type == 1) {
            // init receives type as its tag; since type is 1 or 3 here, the close actions never
            // send 7910.
            init(mContext, type);
            popup_tv.setText(R.string.light_brightness);
            popup_tv.setVisibility(View.VISIBLE);
            popup_btn.setVisibility(View.GONE);
            // Labels are added in display order; the tapped label text itself, not its index, is
            // what gets sent and stored.
            data.add("不亮");
            data.add("较暗");
            data.add("较亮");
            data.add("最亮");
            madapter = new CommonAdapter<String>(mContext, data, R.layout.adapter_popup_device_item) {
                @Override
                public void convert(com.gallazo.bbtzhuangyuanmao.zj.ViewHolder holder, int position, String item) {
                    holder.setText(R.id.adapter_popup_device_tv, item.toString());
                    TextView adapterTv = holder.getView(R.id.adapter_popup_device_tv);
                    String brightness = SharedPrefsUtil.getValue(this.context, "BRIGHTNESS", "较亮");
                }
            };
            lv_popup_title.setAdapter(madapter);
            lv_popup_title.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Sends the label text as event 7902, then stores it under BRIGHTNESS. The
                    // dismiss before putValue only closes the window here, because rxSubscription
                    // is null for this variant.
                    RxBus.getDefault().sendRxEvent(7902, data.get(position).toString());
                    dismiss();
                    SharedPrefsUtil.putValue(mContext, "BRIGHTNESS", data.get(position).toString());
                }
            });
        } else if (type == 2) {
            // initVolume reads the saved percentage and sets up the bar; the title is set
            // afterwards because popup_volume_tv is only assigned inside initVolume.
            initVolume(mContext);
            popup_volume_tv.setText(R.string.device_control_volume);
        } else if (type == 3) {
            init(mContext, type);
            popup_tv.setText(R.string.timing_shutdown);
            popup_tv.setVisibility(View.VISIBLE);
            popup_btn.setVisibility(View.GONE);
            data.add("不启用");
            data.add("10分钟");
            data.add("20分钟");
            data.add("30分钟");
            data.add("60分钟");

            madapter = new CommonAdapter<String>(mContext, data, R.layout.adapter_popup_device_item) {
                @Override
                public void convert(com.gallazo.bbtzhuangyuanmao.zj.ViewHolder holder, int position, String item) {
                    holder.setText(R.id.adapter_popup_device_tv, item.toString());
                    TextView adapterTv = holder.getView(R.id.adapter_popup_device_tv);
                    String rocker = SharedPrefsUtil.getValue(this.context, "TIMING", "不启用");
                }
            };
            lv_popup_title.setAdapter(madapter);
            lv_popup_title.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ELog.d("data.get(position).toString() = " + data.get(position).toString());
                    // Same pattern as the brightness picker: the label goes out as event 7903 and
                    // is stored under TIMING.
                    RxBus.getDefault().sendRxEvent(7903, data.get(position).toString());
                    dismiss();
                    SharedPrefsUtil.putValue(mContext, "TIMING", data.get(position).toString());
                }
            });
        } else if (type == 6) {
            // purchasView inflates and wires the payment panel by itself; init is not used for
            // this type.
            purchasView(mContext);
        }
    }

    /**
     * Builds the album action panel for type 4; other types produce an empty popup. This
     * constructor relies on PopupWindow's no-argument constructor, and id and deviceId are
     * captured by the two button listeners.
     */
    public NewBottomPopup(Activity mContext, int type, final long id, final String deviceId) {
        this.mContext = mContext;
        if (type == 4) {
            initAlbum(mContext);
            // leftcit adds the album straight to favorites; rightcit opens the song-list picker to
            // add it to a list instead.
            leftcit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a bound device nothing is sent, but the panel still closes.
                    if (Utils.isBindDevice()) {
                        postAddAlbumToFavorites(deviceId, id, mContext);
                    }
                    dismiss();
                }
            });
            rightcit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isBindDevice()) {
                        // Opens the list picker as its tag 4 variant: deviceId is the id whose
                        // song lists are loaded and the album id goes along as id1, so picking a
                        // row calls mPostAddAlbum with the list id and the album id. It is
                        // anchored to activity_album_details, so the Activity must contain that
                        // view.
                        NewBottomPopup menuWindowplayList = new NewBottomPopup(mContext, 4, deviceId, id);
                        menuWindowplayList.showAtLocation((View) mContext.findViewById(R.id.activity_album_details),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        // Dims the Activity window to 0.7 alpha while the picker is shown; the
                        // picker's dismiss listener sets it back to 1.
                        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
                        lp.alpha = 0.7f;
                        mContext.getWindow().setAttributes(lp);
                        menuWindowplayList.setOnDismissListener(new OnDismissListener() {

                            @Override
                            public void onDismiss() {
                                WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
                                lp.alpha = 1f;
                                mContext.getWindow().setAttributes(lp);
                            }
                        });
                    }
                    // This panel closes right after opening the picker, or on its own when no
                    // device is bound.
                    dismiss();
                }
            });
        }
    }

    /**
     * Returns the raw bar position 0..60; add 40 for the percentage shown.
     */
    public int getNewProgress() {
        return newProgress;
    }

    public void setNewProgress(int newProgress) {
        this.newProgress = newProgress;
    }

    /**
     * rxSubscription is set only by the play-queue constructor, so the null check covers every
     * other variant. Unsubscribing stops the event handler from updating views after the window
     * closes.
     */
    @Override
    public void dismiss() {
        if (rxSubscription != null && !rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
        super.dismiss();
    }

    /**
     * Song lists shown by the picker; loader replaces its contents and adapter reads it directly.
     */
    private List<BabyPlayItem> playList = new ArrayList<>();
    private CommonAdapter<BabyPlayItem> adapter;
    private Context mContext;
    /**
     * Track rows of the play queue. For type 5 this is the caller's list object itself, so the
     * clear and addAll in getCurrrPlayList change the caller's list too.
     */
    private List<BabyPlayDateItem> lists;
    private Button downBtn;
    private ListView popup_play_list_lv;
    private PlayAdapter playAdapter;
    private TextView popup_play_list_mode_tv;
    private LinearLayout popup_play_list_random_ll;
    /**
     * Id of the current play list from the last server reply, sent with postCurrToggle.
     */
    private int listId;
    /**
     * Track id treated as current; a tap on the row with this id toggles pause or resume instead
     * of switching tracks.
     */
    private int currMusic;
    /**
     * Repeat toggle: 1 while repeat one is shown, 0 while repeat all is shown or before any mode
     * is known.
     */
    private int flag = 0;
    private LinearLayout popup_play_list_sorting_ll;
    private ImageView popup_play_list_random_iv;
    private ImageView popup_play_list_sorting_iv;
    /**
     * Sort toggle: the next tap reloads with order 1 when this is 0 and with order 0 when it is 1.
     * Server replies overwrite it with their orderBy.
     */
    private int flags;
    private String mode;
    private String deviceId;
    /**
     * Last T object received as event 7916.
     */
    private com.gallazo.bbtzhuangyuanmao.MQTT.T mqttData;
    /**
     * Play type from the last play-list reply, sent with postCurrToggle. The constructor's type
     * argument shadows this field inside the constructor.
     */
    private int type;
    /**
     * Set only by the type 5 constructor and null for every other variant, which dismiss checks
     * for.
     */
    private Subscription rxSubscription;
    /**
     * Playing state as reported through event 7913; row taps read it but leave it to the next
     * report when toggling pause or resume.
     */
    private boolean isPlaying;

    /**
     * Builds the play-queue panel for type 5. It creates the views, asks the server for the
     * current track and for the queue in order 0, and sends getMode to the device over MQTT; the
     * answers arrive later and update the views. playAdapter is created last, and the asynchronous
     * callbacks depend on it being there when they run.
     */
    public NewBottomPopup(Activity mContext, int type, List<BabyPlayDateItem> lists, int position, String cb_or_xb, int time) {
        super(mContext);
        this.mContext = mContext;
        // lists starts empty and, for type 5, is replaced by the passed list; other types keep the
        // empty list and build no content.
        this.lists = new

                ArrayList<BabyPlayDateItem>();
        if (type == 5) {
            this.lists = lists;
            // deviceId comes from the application's current user device, not from a parameter;
            // both server requests and the MQTT getMode command go to it.
            deviceId = MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId();
            initPlay(mContext);
            mCurrPlayMusic(deviceId, mContext);
            getCurrrPlayList(mContext, 0);
            // Until a mode arrives through mCurrPlayMusic or event 7921, flag stays 0, so the
            // first tap on the mode button sends repeat one.
            MqttUtils.publishMessages(deviceId, "{\"cmd\":\"getMode\"}");

            popup_play_list_random_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon and label change right away, before any report from the device
                    // confirms the new mode.
                    if (flag == 0) {
                        RxBus.getDefault().sendEmptyRxEvent(7928);
                        MqttUtils.sendRepeatOne();
                        popup_play_list_random_iv.setBackgroundResource(R.drawable.bf_dq);
                        popup_play_list_mode_tv.setText(R.string.single);
                        SharedPrefsUtil.putValue(mContext, "flag", 1);
                    } else if (flag == 1) {
                        RxBus.getDefault().sendEmptyRxEvent(7929);
                        MqttUtils.sendRepeatAll();
                        popup_play_list_random_iv.setBackgroundResource(R.drawable.bf_lb);
                        popup_play_list_mode_tv.setText(R.string.cycle);
                        SharedPrefsUtil.putValue(mContext, "flag", 3);
                    }
                    // flag starts at 0, follows clicks on this button and is also set to match
                    // the mode shown after event 7921 or mCurrPlayMusic. The preference gets 1
                    // for repeat one and 3 for repeat all, not the flag value.
                    flag = (flag + 1) % 2;
                }
            });
            popup_play_list_sorting_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flags 0 shows the bf_sx icon and reloads with order 1; flags 1 shows bf_jx
                    // and reloads with order 0. The reply later overwrites flags with its orderBy,
                    // so the toggle follows the server if it answers with a different order.
                    if (flags == 0) {
                        popup_play_list_sorting_iv.setBackgroundResource(R.drawable.bf_sx);
                        getCurrrPlayList(mContext, 1);
                    } else if (flags == 1) {
                        popup_play_list_sorting_iv.setBackgroundResource(R.drawable.bf_jx);
                        getCurrrPlayList(mContext, 0);
                    }
                    flags = (flags + 1) % 2;
                }
            });
            // One subscription receives every RxBus event and acts only on the codes below. It
            // lives until dismiss, the down button or an outside tap unsubscribes it.
            rxSubscription = RxBus.getDefault().toObservableRxEvent().subscribe(new Action1<RxEvent>() {
                @Override
                public void call(RxEvent event) {
                    // 7908 only saves argInt under NEXT_ITEM; 7909 later applies the saved value
                    // as the selection, so the selection reflects the most recent 7908 that came
                    // before it.
                    if (event.event == 7908) {
                        int position = event.argInt;
                        SharedPrefsUtil.putValue(mContext, "NEXT_ITEM", position);
                    } else if (event.event == 7909) {
                        int item = SharedPrefsUtil.getValue(mContext, "NEXT_ITEM", 0);
                        playAdapter.setSelectItem(item);
                    } else if (event.event == 7916) {
                        // The object is only kept in mqttData; the log line prints trackIds, the
                        // value last set by mHandler.
                        mqttData = (com.gallazo.bbtzhuangyuanmao.MQTT.T) event.obj;
                        ELog.d(" argString  trackIds = " + trackIds);
                    } else if (event.event == 7913) {
                        String argString = event.argString;
                        ELog.e(" argString = " + argString);
                        // The adapter is refreshed only when the state flips, so repeated reports
                        // of the same state cause no redraw. Any text not ending in "playing"
                        // counts as stopped.
                        if (argString.endsWith("playing")) {
                            if (isPlaying == true) {
                                return;
                            } else {
                                isPlaying = true;
                                playAdapter.setSelectIsPlay(isPlaying);
                                playAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (isPlaying == false) {
                                return;
                            } else {
                                isPlaying = false;
                                playAdapter.setSelectIsPlay(isPlaying);
                                playAdapter.notifyDataSetChanged();
                            }
                        }
                    } else if (event.event == 7921) {
                        // Same display rule as mCurrPlayMusic, except that a null or unknown mode
                        // leaves the icon, label and flag unchanged here.
                        com.gallazo.bbtzhuangyuanmao.MQTT.T argObj = (com.gallazo.bbtzhuangyuanmao.MQTT.T) event.obj;
                        ELog.d(" getMode = " + argObj.getMode());
                        if ("repeat one".equals(argObj.getMode())) {
                            popup_play_list_random_iv.setBackgroundResource(R.drawable.bf_dq);
                            popup_play_list_mode_tv.setText(R.string.single);
                            flag = 1;
                        } else if ("repeat all".equals(argObj.getMode())) {
                            popup_play_list_random_iv.setBackgroundResource(R.drawable.bf_lb);
                            popup_play_list_mode_tv.setText(R.string.cycle);
                            flag = 0;
                        }
                    } else if (event.event == 7922) {
                        // Reloads the queue in order 0 and hands the event object to mHandler,
                        // which casts it to SwitchMessageBean and selects its first track in a
                        // later step on the handler's thread.
                        getCurrrPlayList(mContext, 0);
                        Message message = new Message();
                        message.what = 1;
                        message.obj = event.obj;
                        mHandler.sendMessage(message);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    ELog.e("Throwable throwable NewBottomPopup = " + throwable);
                }
            });
            // lists is read at tap time, so after a reload a row position maps to whatever track
            // now sits at that index.
            popup_play_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The device id is read again at tap time; this local shadows the field.
                    String deviceId = MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId();
                    if (lists != null && lists.size() > 0) {
                        int trackId = (int) lists.get(position).getTrackId();
                        // Tapping the current track toggles playback: 7924 and pause when
                        // isPlaying, otherwise 7923 and resume.
                        if (currMusic == trackId) {
                            if (isPlaying) {
                                RxBus.getDefault().sendEmptyRxEvent(7924);
                                MqttUtils.sendPuase();
                            } else {
                                RxBus.getDefault().sendEmptyRxEvent(7923);
                                MqttUtils.sendResume();
                            }
                        } else {
                            // A different track becomes current at once, and its row shows as not
                            // playing until a 7913 report says otherwise.
                            currMusic = trackId;
                            isPlaying = false;
                            playAdapter.setSelectIsPlay(isPlaying);
                            // Tells the server about the switch, using listId and the play type
                            // field from the last play-list reply.
                            if (Utils.isCanNetDevice()) {
                                HttpDataManager.getInstance()
                                        .postCurrToggle(String.valueOf(trackId), String.valueOf(listId), String.valueOf(NewBottomPopup.this.type), deviceId)
                                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<Message>() {
                                            @Override
                                            public void call(Message message) {
                                                ELog.d(" NewBottomPopup postCurrToggle = " + (String) message.obj);
                                                ResultItem item = HttpDataManager.getInstance().deCodeResult(mContext, message);
                                                item.getStatusCode();
                                            }
                                        });
                            }

                            // When the bound device name starts with the str_bian_cheng string,
                            // the track is also played locally through MusicService with its URL
                            // and name.
                            if (Consts.bindDeviceName != null && Consts.bindDeviceName.startsWith(NewBottomPopup.this.mContext.getString(R.string.str_bian_cheng))) {
                                MusicService.instance().play(lists.get(position).getPlayUrl(), lists.get(position).getTrackName());
                            }
                            playAdapter.setSelectItem(position);
                            // The refresh broadcast is sent only on a track change, not on pause
                            // or resume toggles.
                            Intent intent = new Intent("bbt.refresh.play.activity");
                            intent.putExtra("track_name", lists.get(position).getTrackName());
                            intent.putExtra("track_time", lists.get(position).getDuration());
                            LocalBroadcastManager.getInstance(NewBottomPopup.this.mContext).sendBroadcast(intent);
                        }
                    }
                    // Runs for every tap, even when lists is empty.
                    playAdapter.notifyDataSetChanged();
                }
            });
            // Created after the subscription and the requests above, whose results arrive later
            // through the main-thread scheduler and expect playAdapter to exist.
            playAdapter = new PlayAdapter(mContext, lists);
            popup_play_list_lv.setAdapter(playAdapter);
        }
    }

    /**
     * Handles message 1 from event 7922: the first track id of the SwitchMessageBean goes into
     * trackIds, is marked not playing and selected. A message with no tracks changes nothing. The
     * no-argument Handler uses the Looper of the thread that builds the popup.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                SwitchMessageBean obj = (SwitchMessageBean) msg.obj;
                if (obj.getTracks() != null && obj.getTracks().size() > 0) {
                    trackIds = obj.getTracks().get(0).getTrackId();
                    playAdapter.setSelectIsPlay(false);
                    playAdapter.setSelectItem(trackIds);
                    playAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * First track id from the last 7922 switch message; set in mHandler and only logged elsewhere.
     */
    private int trackIds;
    /**
     * Fetches the device's current queue in the given order (0 or 1 from the sort toggle) and, on
     * status 0, replaces the contents of lists in place and refreshes playAdapter. It also records
     * listId, the server's orderBy into the flags field, which this parameter shadows, and the
     * play type into type.
     */
    private void getCurrrPlayList(final Activity mContext, int flags) {
        HttpDataManager.getInstance().getCurrPlayList(deviceId, flags).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Message>() {
            @Override
            public void call(Message message) {
                ELog.d(" NewBottomPopup getCurrrPlayList = " + (String) message.obj);
                ResultItem item = HttpDataManager.getInstance().deCodeResult(mContext, message);
                // Statuses other than 0, or a body that parses to null, leave lists, listId, flags
                // and type unchanged.
                if (item.getStatusCode() == 0) {
                    CurrMusicResult result = JSON.parseObject(item.getData(), CurrMusicResult.class);
                    if (result != null) {
                        listId = result.getListId();
                        NewBottomPopup.this.flags = result.getOrderBy();
                        if (result.getPlayType() != null) {
                            type = result.getPlayType().getValue();
                        }
                        // The list is emptied whenever the reply parses, so a reply with null
                        // tracks shows an empty queue.
                        if (lists != null && lists.size() > 0) {
                            lists.clear();
                        }
                        if (result.getTracks() != null) {
                            lists.addAll(result.getTracks());
                        }
                        playAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Asks the server for the track playing on deviceId and, on status 0, makes its first track
     * current and selected and sets the repeat display and flag from its mode. Nothing is sent
     * when Utils.isCanNetDevice(false) is false. Example: mode "repeat all" shows bf_lb and the
     * cycle label and sets flag 0, so the next tap on the mode button sends repeat one.
     */
    public void mCurrPlayMusic(String deviceId, final Activity mContext) {
        if (Utils.isCanNetDevice(false)) {
            HttpDataManager.getInstance().currPlayMusic(deviceId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Message>() {
                @Override
                public void call(Message msg) {
                    ELog.i(" NewBottomPopup mCurrPlayMusic = " + (String) msg.obj);
                    ResultItem result = HttpDataManager
                            .getInstance().deCodeResult(mContext, msg);
                    int statusCode = result.getStatusCode();
                    if (statusCode == 0) {
                        CurrMusicResult result1 = JSON.parseObject(result.getData(),
                                CurrMusicResult.class);
                        if (result1 != null) {
                            listId = result1.getListId();
                            if (result1.getTracks() != null && !result1.getTracks().isEmpty()) {
                                // Only the first track of the reply counts; with no tracks the
                                // current track and selection are left as they were.
                                currMusic = (int) result1.getTracks().get(0).getTrackId();
                                playAdapter.setSelectItem(currMusic);
                            }
                            mode = result1.getMode();
                            playAdapter.notifyDataSetChanged();

                            if ("repeat one".equals(result1.getMode())) {
                                popup_play_list_random_iv.setBackgroundResource(R.drawable.bf_dq);
                                popup_play_list_mode_tv.setText(R.string.single);
                                flag = 1;
                            } else if ("repeat all".equals(result1.getMode())) {
                                popup_play_list_random_iv.setBackgroundResource(R.drawable.bf_lb);
                                popup_play_list_mode_tv.setText(R.string.cycle);
                                flag = 0;
                            }
                            // A missing mode is shown as repeat one with flag 1; any other unknown
                            // string leaves the display as it was.
                            if (result1.getMode() == null) {
                                popup_play_list_random_iv.setBackgroundResource(R.drawable.bf_dq);
                                popup_play_list_mode_tv.setText(R.string.single);
                                flag = 1;
                            }
                        }
                    }
                }
            });
        }
    }

    private void mDemandDate(String trackListId, String trackListToggleInfoId, String verson) {
        if (Utils.isCanNetDevice()) {
            HttpDataManager.getInstance().postAlbum(verson, trackListId, trackListToggleInfoId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Message>() {
                @Override
                public void call(Message msg) {
                }
            });
        }
    }

    // 加入收藏
    private void postAddAlbumToFavorites(String deviceId, long playListId, final Activity mContext) {
        // Adds album playListId to deviceId's favorites. On status 0 it sends 7912 "success" and
        // shows a toast; other statuses and a null result end without any message.
        HttpDataManager.getInstance().postAddAlbumToFavorites(deviceId, playListId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Message>() {
            @Override
            public void call(Message msg) {
                ResultItem result = HttpDataManager
                        .getInstance().deCodeResult(mContext, msg);
                if (result != null) {
                    if (result.getStatusCode() == 0) {
                        RxBus.getDefault().sendRxEvent(7912, "success");
                        Utils.customShowToast( mContext.getString(R.string.favorites_success));
                    }
                }
            }
        });
    }

    /**
     * Empty until one of the payment options is touched; the confirm button refuses to continue
     * while it is empty.
     */
    private String payMode = "";

    /**
     * Builds the payment panel: each option sets payMode to its own label string, confirm starts
     * PurchaseSuccessActivity with that label, and cancel or a tap above the panel closes it.
     */
    private void purchasView(final Activity mContext) {
        LayoutInflater inflater = null;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popup_bottom_purchase, null);
        Button btnCancel = (Button) mMenuView.findViewById(R.id.popup_cancel_btn);
        Button btnDetermine = (Button) mMenuView.findViewById(R.id.popup_purchase_determine_btn);
        SimpleItemView zfbSiv = (SimpleItemView) mMenuView.findViewById(R.id.popup_zfb_siv);
        SimpleItemView weixinSiv = (SimpleItemView) mMenuView.findViewById(R.id.popup_weixin_siv);

        // payMode takes the tapped option's label whether the box became checked or unchecked;
        // isChecked is only logged, so the last option touched decides.
        zfbSiv.setOnCheckBoxListener(new SimpleItemView.OnCheckedChangeListener() {
            @Override
            public void checkBoxOnClick(CompoundButton v, boolean isChecked) {
                ELog.d("NewBottomPopup  zfb  isChecked =  " + isChecked);
                payMode = mContext.getString(R.string.album_pay_mode_2);
            }
        });

        weixinSiv.setOnCheckBoxListener(new SimpleItemView.OnCheckedChangeListener() {
            @Override
            public void checkBoxOnClick(CompoundButton v, boolean isChecked) {
                ELog.d("NewBottomPopup  weixin isChecked =  " + isChecked);
                payMode = mContext.getString(R.string.album_pay_mode_1);
            }
        });

        // 取消按钮
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //销毁弹出框
                dismiss();
            }
        });
        // 确定按钮
        btnDetermine.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ELog.d("NewBoomPopup  btnDetermine ");
                // An empty payMode means no option was touched yet; the toast asks for one and the
                // panel stays open.
                if (!TextUtils.isEmpty(payMode)) {
                    Intent intent = new Intent(mContext, PurchaseSuccessActivity.class);
                    // The chosen label goes along as the payMode extra, and the panel closes only
                    // after the start call.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("payMode", payMode);
                    mContext.startActivity(intent);
                    dismiss();
                } else {
                    ToastUtils.showLongToast(mContext, mContext.getString(R.string.album_pay_mode));
                }
            }
        });
        //设置PopupWindow的View
        this.setContentView(mMenuView);
        //设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        //设置软键盘模式
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //实例化一个透明的ColorDrawable
        //点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
        this.setBackgroundDrawable(new ColorDrawable(0x000000));
        //设置PopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.Animation_Bottom_Rising);
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            // Compares the touch y inside mMenuView with the top offset of pop_layout_purchase; a
            // release above it closes the panel. Returning true consumes every touch given to this
            // root view.
            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id.pop_layout_purchase)
                        .getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Inflates the shared list layout used by the song-list, brightness and timer variants, and
     * wires its close button and outside tap. For tag 0 both close paths send 7910 true before
     * dismissing, the same event a row pick sends.
     */
    private void init(final Activity mContext, final int tag) {
        LayoutInflater inflater = null;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popup_bottom_new, null);
        popup_btn = (Button) mMenuView.findViewById(R.id.popup_btn);
        popup_tv = (TextView) mMenuView.findViewById(R.id.popup_tv);
        lv_popup_title = (ListView) mMenuView.findViewById(R.id.lv_popup_title);
        layout_popup_add = (LinearLayout) mMenuView.findViewById(R.id.layout_popup_add);
        bottomLineView = (View) mMenuView.findViewById(R.id.bottomLineView);

        popup_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //销毁弹出框
                if (tag == 0) {
                    RxBus.getDefault().sendRxEvent(7910, true);
                }
                dismiss();
            }
        });
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //实例化一个透明的ColorDrawable
        //点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
        this.setBackgroundDrawable(new ColorDrawable(0x000000));
        //设置PopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.Animation_Bottom_Rising);
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            // y is the touch position inside mMenuView and getTop is the offset of pop_layout
            // within its parent; a release above that offset counts as a tap outside the panel.
            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id.pop_layout)
                        .getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        if (tag == 0) {
                            RxBus.getDefault().sendRxEvent(7910, true);
                        }
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Inflates the play-queue layout, looks up its mode, sort and list views, and wires close
     * paths that unsubscribe rxSubscription before dismissing. It runs before rxSubscription is
     * assigned, so its listeners rely on the constructor finishing before any tap.
     */
    private void initPlay(final Activity mContext) {
        LayoutInflater inflater = null;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPlayView = inflater.inflate(R.layout.popup_bottom_play_list, null);
        downBtn = (Button) mPlayView.findViewById(R.id.popup_play_list_btn);
        popup_play_list_random_ll = (LinearLayout) mPlayView.findViewById(R.id.popup_play_list_random_ll);
        popup_play_list_sorting_ll = (LinearLayout) mPlayView.findViewById(R.id.popup_play_list_sorting_ll);

        popup_play_list_random_iv = (ImageView) mPlayView.findViewById(R.id.popup_play_list_random_iv);
        popup_play_list_sorting_iv = (ImageView) mPlayView.findViewById(R.id.popup_play_list_sorting_iv);
        popup_play_list_lv = (ListView) mPlayView.findViewById(R.id.popup_play_list_lv);
        popup_play_list_mode_tv = (TextView) mPlayView.findViewById(R.id.popup_play_list_mode_tv);

        downBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //销毁弹出框
                if (!rxSubscription.isUnsubscribed()) {
                    rxSubscription.unsubscribe();
                }

                dismiss();
            }
        });
        //设置PopupWindow的View
        this.setContentView(mPlayView);
        //设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        //设置PopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.Animation_Bottom_Rising);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //实例化一个透明的ColorDrawable
        //点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
        this.setBackgroundDrawable(new ColorDrawable(0x000000));
        mPlayView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = mPlayView.findViewById(R.id.pop_layout_play)
                        .getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        if (!rxSubscription.isUnsubscribed()) {
                            rxSubscription.unsubscribe();
                        }

                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Inflates the album panel and assigns leftcit and rightcit for the type 4 constructor to
     * wire; its own close button and outside tap only dismiss.
     */
    private void initAlbum(Activity mContext) {
        LayoutInflater inflater = null;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mAlbumView = inflater.inflate(R.layout.popup_bottom_album, null);
        popup_album_btn = (Button) mAlbumView.findViewById(R.id.popup_album_btn);
        leftcit = (Button) mAlbumView.findViewById(R.id.popup_left_cit);
        rightcit = (Button) mAlbumView.findViewById(R.id.popup_right_cit);


        popup_album_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //销毁弹出框
                dismiss();
            }
        });
        //设置PopupWindow的View
        this.setContentView(mAlbumView);
        //设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        //设置PopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.Animation_Bottom_Rising);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //实例化一个透明的ColorDrawable
        this.setBackgroundDrawable(new ColorDrawable(0x000000));
        mAlbumView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = mAlbumView.findViewById(R.id.pop_layout_album)
                        .getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Sets up the volume slider: the bar covers 0..60 and the saved and shown value is bar + 40,
     * so 40%..100%. The start position comes from the "newProgress" percentage saved earlier. A
     * release snaps the bar up to a multiple of ten and saves it at once, and confirm or an
     * outside tap save again before closing.
     */
    private void initVolume(final Activity mContext) {
        LayoutInflater inflater = null;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mVolumeView = inflater.inflate(R.layout.popup_bottom_volume, null);
        volume_sb = (SeekBar) mVolumeView.findViewById(R.id.volume_sb);
        volume_ok_tv = (Button) mVolumeView.findViewById(R.id.volume_ok_tv);
        volume_right_tv = (TextView) mVolumeView.findViewById(R.id.volume_right_tv);
        volume_left_tv = (TextView) mVolumeView.findViewById(R.id.volume_left_tv);
        popup_volume_tv = (TextView) mVolumeView.findViewById(R.id.popup_volume_tv);

        // Saved percentage, 0 when nothing has been saved yet.
        final int progressShared = SharedPrefsUtil.getValue(mContext, "newProgress", 0);
        volume_ok_tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Saves the bar position shown as a percentage; the dismiss listener sends it.
                SharedPrefsUtil.putValue(mContext, "newProgress", newProgress + 40);
                ELog.e("Throwable MESSAGE_MQTT_SSETVOLUME throwable NewBottomPopup newProgress = " + newProgress);
                //销毁弹出框
                dismiss();
            }
        });
        // With max 60 and the +40 offset, the end of the bar is 100%.
        volume_sb.setMax(maxPro);
        // 进度条从0开始，对应音量40%
        volume_sb.setProgress(progressShared - 40);
        // Reading back from the bar picks up its clamping: with nothing saved, 0 - 40 = -40 is
        // clamped to 0, giving newProgress 0 and the label 40%; a saved 70 gives bar 30 and the
        // label 70%.
        newProgress = volume_sb.getProgress();
        volume_left_tv.setText(newProgress + 40 + "%");
        // This listener is attached after the initial setProgress above. newProgress therefore
        // holds the initial bar position until the user moves the bar.
        volume_sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                // newProgress follows the thumb while it stays within maxPro of the last value;
                // the label text is updated only when the touch ends.
                if (progress <= newProgress + maxPro && progress >= newProgress - maxPro) {
                    newProgress = progress;
                } else {
                    newProgress = lastProgress;
                    seekBar.setProgress(lastProgress);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Snaps the released position up to the next multiple of ten: 0 stays 0, 1..9
                // become 10, and 23 becomes 30, saved and shown as 70%. Exact multiples 10..60
                // match no branch and keep their value, with lastProgress left as it was.
                if (newProgress == 0) {
                    lastProgress = 0;
                    newProgress = 0;
                    seekBar.setProgress(0);
                } else if (newProgress > 0 && newProgress < 10) {
                    lastProgress = 10;
                    newProgress = 10;
                    seekBar.setProgress(10);
                } else if (newProgress > 10 && newProgress < 20) {
                    lastProgress = 20;
                    newProgress = 20;
                    seekBar.setProgress(20);
                } else if (newProgress > 20 && newProgress < 30) {
                    lastProgress = 30;
                    newProgress = 30;
                    seekBar.setProgress(30);
                } else if (newProgress > 30 && newProgress < 40) {
                    lastProgress = 40;
                    newProgress = 40;
                    seekBar.setProgress(40);
                } else if (newProgress > 40 && newProgress < 50) {
                    lastProgress = 50;
                    newProgress = 50;
                    seekBar.setProgress(50);
                } else if (newProgress > 50 && newProgress < 60) {
                    lastProgress = 60;
                    newProgress = 60;
                    seekBar.setProgress(60);
                }
                changeProgressStateImg(lastProgress);
                // The percentage is saved on every release, not only on confirm.
                SharedPrefsUtil.putValue(mContext, "newProgress", newProgress + 40);
                volume_left_tv.setText(newProgress + 40 + "%");
            }
        });
        this.setContentView(mVolumeView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.Animation_Bottom_Rising);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setBackgroundDrawable(new ColorDrawable(0x000000));
        mVolumeView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = mVolumeView.findViewById(R.id.pop_layout)
                        .getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        ELog.d("MESSAGE_MQTT_SSETVOLUME mVolumeView newProgress  = " + newProgress + '4' + '0');
                        // Tapping above the panel saves the current bar position as a percentage
                        // for the dismiss listener to send. Bar 20 sends 60, and a bar never moved
                        // sends the percentage shown.
                        SharedPrefsUtil.putValue(mContext, "newProgress", newProgress + 40);

                        dismiss();
                    }
                }
                // Returns false, unlike the other panels' outside-tap handlers, so this root view
                // does not consume the touch.
                return false;
            }
        });
    }

    private void changeProgressStateImg(int progress) {
    }

    /**
     * Posts the picked song list (verson, the list id as a string) with trackListId, which the
     * picker passes as its id1. Status 0 sends 7912 "success" and a toast; status 5101 sends 7912
     * with the server's message instead; other statuses and a null result send nothing.
     */
    private void mPostAddBabyList(final Context mContext, String verson, long trackListId) {
        HttpDataManager.getInstance().postAddBabyList(verson, trackListId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Message>() {
            @Override
            public void call(Message msg) {
                ResultItem result = HttpDataManager
                        .getInstance().deCodeResult(mContext, msg);
                if (result != null) {
                    if (result.getStatusCode() == 0) {
                        RxBus.getDefault().sendRxEvent(7912, "success");
                        Utils.customShowToast(mContext.getString(R.string.add_success));
                    } else if (result.getStatusCode() == 5101) {
                        RxBus.getDefault().sendRxEvent(7912, result.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 专辑添加到宝贝歌单
     */
    private void mPostAddAlbum(final Context mContext, String verson, long trackListId) {
        // Same request shape for an album: verson is the picked list id and trackListId the album
        // id from the tag 4 picker. Only status 0 is reported, as 7912 "success" plus a toast.
        HttpDataManager.getInstance().postAddAlbum(verson, trackListId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Message>() {
            @Override
            public void call(Message msg) {
                ResultItem result = HttpDataManager
                        .getInstance().deCodeResult(mContext, msg);
                if (result != null) {
                    if (result.getStatusCode() == 0) {
                        RxBus.getDefault().sendRxEvent(7912, "success");
                        Utils.customShowToast(mContext.getString(R.string.add_success));
                    }
                }
            }
        });
    }

    /**
     * Shows the loading indicator and fetches the song lists for id with the fixed arguments 1 and
     * 200. It is public but uses adapter, which only the song-list constructor creates.
     */
    public void loader(final int tag, String id, Context mContext1) {
        Utils.showLoading(mContext1, true);
        HttpDataManager.getInstance().getBabyPlayList(id, 1, 200).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Message>() {
            @Override
            public void call(Message msg) {

                // Hidden before the status check, so the indicator goes away for every reply that
                // arrives, successful or not.
                Utils.dismissLoading();
                ResultItem result = HttpDataManager
                        .getInstance().deCodeResult(mContext1, msg);
                int statusCode = result.getStatusCode();
                if (statusCode == 0) {
                    BabyPlayListResult result1 = JSON.parseObject(result.getData(),
                            BabyPlayListResult.class);
                    if (result1 != null) {
                        // playList is replaced only when the reply parses; otherwise the previous
                        // lists stay on screen.
                        playList.clear();
                        playList.addAll(result1.getList());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    /**
     * Labels for the brightness (type 1) or timer (type 3) picker; each instance holds only one
     * set.
     */
    private ArrayList<String> data = new ArrayList<>();
    private CommonAdapter<String> madapter;
    /**
     * Content view of the play-queue panel, assigned in initPlay and measured by its outside-tap
     * listener.
     */
    private View mPlayView;

}
