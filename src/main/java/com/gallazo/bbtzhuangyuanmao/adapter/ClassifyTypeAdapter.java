/*
 * Shows a list of BabyPlayDateItem tracks in a RecyclerView; each row has a title, a duration, a
 * cover, an add button, an expandable options row and a device-play icon. Three values drive how
 * rows look: curItem is the expanded row's position, currPlay is the row previewed locally through
 * MusicService, and currDemand is the track id sent to the device, together with isPlaying. Click
 * handlers change these values and call notify methods, and onBindViewHolder rebuilds each row's
 * look from them. Requests go through HttpDataManager on the io scheduler and deliver results on
 * the main thread; deCodeResult turns each reply into a status code. The constructor asks for the
 * device's current track so the playing row can be marked.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.activity.AlbumDetailsActivity;
import com.gallazo.bbtzhuangyuanmao.model.BabyPlayDateItem;
import com.gallazo.bbtzhuangyuanmao.model.CurrMusicResult;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.service.MusicService;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.gallazo.bbtzhuangyuanmao.utils.MqttUtils;
import com.gallazo.bbtzhuangyuanmao.utils.SharedPrefsUtil;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.widget.NewBottomPopup;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jianxi.me.utillibrary.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ClassifyTypeAdapter extends RecyclerView.Adapter<ClassifyTypeAdapter.ListViewHolder> {

    /**
     * Activity used to inflate rows, read colours, show toasts and popups, dim its window and
     * start activities.
     */
    Activity mContext;
    /**
     * Backing list; setArraylist swaps in the caller's list reference.
     */
    ArrayList<BabyPlayDateItem> arraylist = new ArrayList<>();
    /**
     * Position of the expanded row, or -1 for none. The value -2, which only setCurItems can set,
     * also resets the preview views of collapsed rows.
     */
    int curItem = -1;
    /**
     * Track id, cast to int, of the track last sent to the device; -1 until the constructor's
     * request or setCurItem sets it.
     */
    int currDemand = -1;
    boolean fave = false;
    /**
     * One adapter-wide flag, set while binding the expanded row from its collected state; the
     * collect click reads it to choose between adding and deleting.
     */
    boolean audition = false;
    /**
     * Device play state; only setIsPlaying assigns it.
     */
    boolean isPlaying = false;
    /**
     * Sent as a string with the requests in mDemandDate for the fragment screens.
     */
    long tagId;
    /**
     * Chooses which request mDemandDate sends and whether the album link is shown.
     */
    String activityName;
    String deviceId;
    /**
     * Position of the row being previewed locally, or -1 for none.
     */
    private int currPlay = -1;
    private RequestOptions options;
    View.OnClickListener adapterClickListener;

    public ClassifyTypeAdapter(Activity context, long tagId, String deviceId, String activityName) {
        this.mContext = context;
        this.tagId = tagId;
        this.deviceId = deviceId;
        this.activityName = activityName;
        // Cover loading uses fitCenter, with the same drawable as placeholder and error image.
        options = new RequestOptions().fitCenter().
                placeholder(R.drawable.icon_xbf01_nor)
                .error(R.drawable.icon_xbf01_nor);
        // Shared row click listener; it reads the row position from the view id that
        // onBindViewHolder sets.
        adapterClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int temp = curItem;
                // clicking the expanded item collapses it, otherwise expand the clicked one
                if (curItem == v.getId()) {
                    curItem = -1;
                } else {
                    curItem = v.getId();
                }
                // A full refresh lets the old expanded row collapse too. Example: with curItem 2,
                // tapping row 5 sets it to 5, and tapping row 5 again sets it to -1.
                ClassifyTypeAdapter.this.notifyDataSetChanged();

            }
        };
        // Starts the request for the device's current track, which seeds currDemand.
        mCurrPlayMusic();
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_album_adapter, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, final int position) {

        final BabyPlayDateItem bean = arraylist.get(position);
        ELog.w("test", "postion =" + position + " ; bean =" + bean.toString());
        holder.titleTv.setText(bean.getTrackName());
        // The duration is cast to int before formatting.
        holder.timeTv.setText(Utils.returnTime((int) bean.getDuration()));
        // The item view's id holds the position for adapterClickListener and is overwritten on
        // each bind.
        holder.itemView.setId(position);
        holder.itemView.setOnClickListener(adapterClickListener);

        // The previewed row shows its seek bar and elapsed time and hands these views to
        // MusicService to update; the index 0 icon and text follow MusicService's play state.
        if (currPlay == position) {

            holder.item_sb.setVisibility(View.VISIBLE);
            holder.view_iv.setVisibility(View.GONE);
            holder.timeCur.setVisibility(View.VISIBLE);
            MusicService.instance().setMusicView(holder.view_iv, holder.item_sb, holder.timeCur);
            if (!MusicService.instance().getIsPlaying()) {
                holder.imageViews.get(0).setImageResource(R.drawable.icon_shiting_nor);

                ColorStateList colorStateList = Utils.setTextColors(mContext, false);
                if (colorStateList != null) {
                    holder.textViews.get(0).setTextColor(colorStateList);
                }
            } else {
                holder.imageViews.get(0).setImageResource(R.drawable.icon_shiting_sel);
                ColorStateList colorStateList = Utils.setTextColors(mContext, true);
                if (colorStateList != null) {
                    holder.textViews.get(0).setTextColor(colorStateList);
                }
            }
        } else {
            // Other rows are set back to the idle look, because a recycled holder may still show a
            // previous row's preview.
            holder.item_sb.setVisibility(View.GONE);
            holder.view_iv.setVisibility(View.VISIBLE);
            holder.timeCur.setVisibility(View.GONE);
            holder.imageViews.get(0).setImageResource(R.drawable.icon_shiting_nor);
            ColorStateList colorStateList = Utils.setTextColors(mContext, false);
            if (colorStateList != null) {
                holder.textViews.get(0).setTextColor(colorStateList);
            }
        }

        // A track already in the song list gets a success icon and a disabled add button.
        if (bean.getIsAddToSongList()) {
            holder.addBtn.setImageResource(R.drawable.icon_add_success);
            holder.addBtn.setEnabled(false);
        } else {
            holder.addBtn.setImageResource(R.drawable.btn_album_buttom_selector);
            holder.addBtn.setEnabled(true);
        }

        // The expanded row shows its options; the index 1 icon and text follow the item's
        // collected flag, and audition is set to match.
        if (curItem == position) {
            holder.moreLayout.setVisibility(View.VISIBLE);

            if (bean.getIsCollected()) {
                holder.imageViews.get(1).setBackgroundResource(R.drawable.icon_shouchang02_sel);
                ColorStateList colorStateList = Utils.setTextColors(mContext, true);
                if (colorStateList != null) {
                    holder.textViews.get(1).setTextColor(colorStateList);
                }
                audition = true;
            } else {
                holder.imageViews.get(1).setBackgroundResource(R.drawable.icon_shouchang02_nor);
                ColorStateList colorStateList = Utils.setTextColors(mContext, false);
                if (colorStateList != null) {
                    holder.textViews.get(1).setTextColor(colorStateList);
                }
                audition = false;
            }
        } else {
            holder.moreLayout.setVisibility(View.GONE);
            // With curItem at -2, collapsed rows also clear progress to 0, set the time to 00:00
            // and hide the preview views.
            if (curItem == -2) {
                holder.item_sb.setProgress(0);
                holder.item_sb.setVisibility(View.GONE);
                holder.timeCur.setText("00:00");
                holder.timeCur.setVisibility(View.GONE);
                holder.view_iv.setVisibility(View.VISIBLE);
            }
        }

        if (!TextUtils.isEmpty(bean.getTrackIcon())) {
            // Spaces in the icon URL are percent-encoded, so "a b.png" is loaded as "a%20b.png".
            String url = bean.getTrackIcon().replace(" ", "%20");
            Glide.with(MainApplication.getInstance()).load(url).apply(options).into(holder.bgImage);
            ELog.e("NewsFragment holder.bgImage.getTag() = " + (!url.equals(holder.bgImage.getTag())) + position);

        } else {
            // Loading the placeholder when there is no icon stops a recycled view from keeping
            // another row's cover.
            Glide.with(MainApplication.getInstance()).load(R.drawable.icon_xbf01_nor).apply(options).into(holder.bgImage);
        }

        holder.addBtn.setId(position);
        holder.addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only with a bound device: opens the add popup for this track, dims the window to
                // 0.7 alpha and restores 1 on dismiss.
                if (Utils.isBindDevice()) {
                    NewBottomPopup popup = new NewBottomPopup(mContext, 0, deviceId, arraylist.get(position).getTrackId());
                    popup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
                    lp.alpha = 0.7f;
                    mContext.getWindow().setAttributes(lp);
                    popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
                            lp.alpha = 1f;
                            mContext.getWindow().setAttributes(lp);
                        }
                    });
                }
            }
        });

        // Preview toggle. It needs network, and it stops MusicService first whichever way it goes.
        holder.linearLayouts.get(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.netState(MainApplication.getInstance())) {
                    MusicService.instance().stop();
                    // For a new row it switches to the preview look, keeps the old currPlay, then
                    // refreshes that row so it goes idle. Example: currPlay 1, tap row 4, so temp
                    // is 1, currPlay becomes 4 and row 1 is rebound.
                    if (currPlay != position) {
                        holder.view_iv.setVisibility(View.GONE);

                        holder.item_sb.setVisibility(View.VISIBLE);
                        holder.timeCur.setVisibility(View.VISIBLE);
                        holder.imageViews.get(0).setImageResource(R.drawable.icon_shiting_sel);
                        ColorStateList colorStateList = Utils.setTextColors(mContext, true);
                        if (colorStateList != null) {
                            holder.textViews.get(0).setTextColor(colorStateList);
                        }
                        int temp = currPlay;
                        currPlay = position;
                        notifyItemChanged(temp);
                        if (arraylist != null && arraylist.size() > 0) {
                            // The row's views are passed in so the service can drive the icon,
                            // seek bar, time and text while playing.
                            MusicService.instance().play(arraylist.get(position).getPlayUrl(), arraylist.get(position).getTrackName(), holder.imageViews.get(0), holder.view_iv, holder.item_sb, holder.timeCur, holder.textViews.get(0), true);
                        }
                    } else {
                        // Tapping the previewed row again leaves playback stopped, restores the
                        // idle look and clears currPlay.
                        holder.view_iv.setVisibility(View.VISIBLE);

                        holder.item_sb.setVisibility(View.GONE);
                        holder.timeCur.setVisibility(View.GONE);
                        holder.imageViews.get(0).setImageResource(R.drawable.icon_shiting_nor);
                        ColorStateList colorStateList = Utils.setTextColors(mContext, false);
                        if (colorStateList != null) {
                            holder.textViews.get(0).setTextColor(colorStateList);
                        }
                        currPlay = -1;
                    }

                } else {
                    // Without network only a toast is shown; preview state is unchanged.
                    Toast.makeText(mContext, R.string.str_net_error1, Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.linearLayouts.get(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collect toggle. It needs a bound device and an isFastClick pass; audition picks
                // the add or delete request.
                if (Utils.isBindDevice() && Utils.isFastClick()) {
                    if (!audition) {
                        // The add request is sent only for a positive track id.
                        if (bean.getTrackId() > 0) {

                            HttpDataManager.getInstance()
                                    .postAddFavorites(deviceId, bean.getTrackId())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<Message>() {
                                        @Override
                                        public void call(Message o) {
                                            ResultItem resultItem = HttpDataManager.getInstance()
                                                    .deCodeResult(mContext, o);
                                            // On status 0 it shows a toast, updates the icon, text
                                            // and flag, and stores the state in the item;
                                            // setIsCollectedById then refreshes all rows.
                                            if (resultItem.getStatusCode() == 0) {
                                                Utils.customShowToast(mContext.getString(R.string.fave_success));
                                                holder.imageViews.get(1).setBackgroundResource(R.drawable.icon_shouchang02_sel);
                                                ColorStateList colorStateList = Utils.setTextColors(mContext, true);
                                                if (colorStateList != null) {
                                                    holder.textViews.get(1).setTextColor(colorStateList);
                                                }
                                                audition = true;
                                                setIsCollectedById(position, true);
                                            } else {

                                                // Status 6500 updates the icon, text colour and
                                                // flag, and writes the collected state into the
                                                // item so later binds show it.
                                                if (resultItem.getStatusCode() == 6500) {
                                                    holder.imageViews.get(1).setBackgroundResource(R.drawable.icon_shouchang02_sel);
                                                    ColorStateList colorStateList = Utils.setTextColors(mContext, true);
                                                    if (colorStateList != null) {
                                                        holder.textViews.get(1).setTextColor(colorStateList);
                                                    }
                                                    audition = true;
                                                    setIsCollectedById(position, true);
                                                }
                                            }
                                        }
                                    });
                        }

                    } else {

                        // The delete request has no track id check.
                        HttpDataManager.getInstance()
                                .deleteFavorites(deviceId, bean.getTrackId())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Message>() {
                                    @Override
                                    public void call(Message o) {
                                        ResultItem resultItem = HttpDataManager.getInstance()
                                                .deCodeResult(mContext, o);
                                        // On status 0 it shows a toast, resets the icon, text and
                                        // flag, and clears the item's collected state.
                                        if (resultItem.getStatusCode() == 0) {
                                            Utils.customShowToast(mContext.getString(R.string.fave_remove_success));
                                            holder.imageViews.get(1).setBackgroundResource(R.drawable.icon_shouchang02_nor);
                                            ColorStateList colorStateList = Utils.setTextColors(mContext, false);
                                            if (colorStateList != null) {
                                                holder.textViews.get(1).setTextColor(colorStateList);
                                            }
                                            audition = false;
                                            setIsCollectedById(position, false);
                                        } else {

                                            // Status 6501 updates the icon, text colour and
                                            // flag, and writes the uncollected state into the
                                            // item so later binds show it.
                                            if (resultItem.getStatusCode() == 6501) {
                                                holder.imageViews.get(1).setBackgroundResource(R.drawable.icon_shouchang02_nor);
                                                ColorStateList colorStateList = Utils.setTextColors(mContext, false);
                                                if (colorStateList != null) {
                                                    holder.textViews.get(1).setTextColor(colorStateList);
                                                }
                                                audition = false;
                                                setIsCollectedById(position, false);
                                            }
                                        }
                                    }
                                });
                    }
                }
            }
        });

        // Device-play icon, active only when isCanNetDevice passes. Tapping the current track
        // toggles pause and resume; tapping another track requests it on the device.
        holder.leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isCanNetDevice()) {
                    ELog.e("NewsFragment isPlaying = " + currDemand + " ,  getTrackId ==  " + ((int) arraylist.get(position).getTrackId()));
                    // Track ids are cast to int before comparing with currDemand.
                    if (currDemand == (int) arraylist.get(position).getTrackId()) {
                        // Playing sends event 7911 with false, event 7924 and an MQTT pause;
                        // paused sends event 7923 and an MQTT resume. isPlaying itself is not
                        // changed here.
                        if (getIsPlaying()) {
                            RxBus.getDefault().sendRxEvent(7911, false);
                            RxBus.getDefault().sendEmptyRxEvent(7924);
                            MqttUtils.sendPuase();
                        } else {
                            RxBus.getDefault().sendEmptyRxEvent(7923);
                            MqttUtils.sendResume();
                        }
                        notifyItemChanged(position);
                    } else {

                        // The old demanded row is found by track id and refreshed before
                        // currDemand is overwritten; getPostion gives -1 when it is not in the
                        // list.
                        notifyItemChanged(getPostion(currDemand));

                        ELog.w("test", "点播 currDemand1 =" + currDemand);

                        currDemand = (int) arraylist.get(position).getTrackId();
                        ELog.w("test", "点播 currDemand1 =" + currDemand);
                        notifyItemChanged(position);
                        RxBus.getDefault().sendRxEvent(7911, true);
                        // Sends the request for the new track, then resets isPlaying to false,
                        // which rebinds every row.
                        mDemandDate(String.valueOf(arraylist.get(position).getTrackListId()), String.valueOf(currDemand));

                        setIsPlaying(false);
                    }
                }

            }
        });
        // The index 2 image gets the animation drawable on each bind; the cast needs that resource
        // to be an AnimationDrawable.
        holder.imageViews.get(2).setImageResource(R.drawable.play_item_animation);
        final AnimationDrawable animationDrawable = (AnimationDrawable) holder.imageViews.get(2).getDrawable();
        ELog.w("test", "curr =" + currDemand + ": " + getIsPlaying() + " : " + (int) (arraylist.get(position).getTrackId()));
        // Demanded and playing: selected icon, highlighted title and a running animation.
        // Otherwise: normal icon, black title and the animation hidden and stopped.
        if (currDemand == (int) arraylist.get(position).getTrackId() && getIsPlaying()) {
            holder.leftImage.setImageResource(R.drawable.icon_xbf01_sel);
            ColorStateList colorStateList = Utils.setTextColors(mContext, true);
            holder.titleTv.setTextColor(colorStateList);
            holder.imageViews.get(2).setVisibility(View.VISIBLE);
            animationDrawable.start();
        } else {
            holder.leftImage.setImageResource(R.drawable.icon_xbf01_nor);
            ColorStateList colorStateList = Utils.setTextColor(mContext, R.color.black);
            holder.titleTv.setTextColor(colorStateList);
            holder.imageViews.get(2).setVisibility(View.GONE);
            animationDrawable.stop();
        }
        // Demanded but paused: the highlighted title overrides the black set just above, and the
        // animation stays hidden.
        if (currDemand == (int) arraylist.get(position).getTrackId() && !getIsPlaying()) {
            ColorStateList colorStateList = Utils.setTextColors(mContext, true);
            holder.titleTv.setTextColor(colorStateList);
            holder.imageViews.get(2).setVisibility(View.GONE);
        }
        // Only search results show the album link, which opens AlbumDetailsActivity with the
        // item's track list id.
        if (activityName.equals("SearchDateActivity")) {
            holder.views.get(1).setVisibility(View.VISIBLE);
            holder.views.get(1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AlbumDetailsActivity.class);
                    intent.putExtra("tracklistid", String.valueOf(bean.getTrackListId()));
                    mContext.startActivity(intent);
                }
            });
        }

    }

    /**
     * Linear search by track id; returns the first match's index or -1. Example: ids [10, 20, 30]
     * and currDemand 20 give 1.
     */
    private int getPostion(int currDemand) {
        for (int i = 0; i < arraylist.size(); i++) {
            if (currDemand == arraylist.get(i).getTrackId()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    public class ListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.widget_item_iv_bg)
        ImageView bgImage;

        @BindView(R.id.widget_item_iv_left)
        ImageView leftImage;

        @BindView(R.id.widget_item_title)
        TextView titleTv;

        @BindView(R.id.widget_item_time)
        TextView timeTv;

        @BindView(R.id.widget_item_add)
        ImageView addBtn;

        @BindView(R.id.widget_item_ll)
        LinearLayout moreLayout;

        @BindView(R.id.widget_item_cur_time)
        TextView timeCur;

        @BindView(R.id.widget_item_sb)
        SeekBar item_sb;

        @BindView(R.id.widget_album_sj_iv)
        View view_iv;

        @BindViews({R.id.widget_item_audition, R.id.widget_item_cit_faves})
        List<LinearLayout> linearLayouts;

        @BindViews({R.id.widget_item_faves_iv, R.id.widget_item_audition_iv, R.id.widget_item_iv})
        List<ImageView> imageViews;

        @BindViews({R.id.widget_viand_tv, R.id.widget_audition_tv})
        List<TextView> textViews;

        @BindViews({R.id.widget_item_cit_album, R.id.widget_item_cit_album1})
        List<View> views;

        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Keeps the given list reference rather than a copy and refreshes all rows.
     */
    public void setArraylist(ArrayList<BabyPlayDateItem> arraylist) {
        this.arraylist = arraylist;
        this.notifyDataSetChanged();
    }

    /**
     * Sets the flag on the item, then removes and re-inserts it at the same index, so order is
     * kept; pos must be a valid index.
     */
    public void setIsCollectedById(int pos, boolean isCollected) {
        BabyPlayDateItem albumDateItem = arraylist.get(pos);
        albumDateItem.setIsCollected(isCollected);
        arraylist.remove(pos);
        arraylist.add(pos, albumDateItem);
        notifyDataSetChanged();
    }

    /**
     * Despite its name, this sets currDemand, a track id, and not curItem.
     */
    public void setCurItem(int currDemand) {
        ELog.w("test", "set curitem =" + currDemand);
        this.currDemand = currDemand;
        this.notifyDataSetChanged();
    }

    /**
     * Sets the expanded position; -2 also triggers the preview reset in onBindViewHolder.
     */
    public void setCurItems(int index) {
        this.curItem = index;
        notifyDataSetChanged();
    }

    public void setCurrPlay(int currPlay) {
        this.currPlay = currPlay;
        this.notifyDataSetChanged();
    }

    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
        this.notifyDataSetChanged();
    }

    public boolean getIsPlaying() {
        return isPlaying;
    }


    /**
     * 点播
     */
    private void mDemandDate(String tracklistid, String trackId) {
        // Picks the request by activityName: ClassifyTypeFragment sends postClassify and
        // NewsFragment sends postAlbum, both with tagId. SearchDateActivity sends
        // postUniversalDemand with the stored keyword, the track list id and 8. Any other name
        // sends nothing. Each branch needs isCanNetDevice, and status 6608 sends event 7934.
        if (activityName.equals("ClassifyTypeFragment")) {
            if (Utils.isCanNetDevice()) {
                HttpDataManager.getInstance()
                        .postClassify(String.valueOf(tagId), trackId, deviceId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Message>() {
                            @Override
                            public void call(Message o) {
                                ResultItem result = HttpDataManager.getInstance()
                                        .deCodeResult(mContext, o);
                                if (result.getStatusCode() == 6608) {
                                    RxBus.getDefault().sendEmptyRxEvent(7934);

                                }
                            }

                        });
            }
        } else if (activityName.equals("NewsFragment")) {
            if (Utils.isCanNetDevice()) {
                HttpDataManager.getInstance()
                        .postAlbum(String.valueOf(tagId), trackId, deviceId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Message>() {
                            @Override
                            public void call(Message o) {
                                ResultItem result = HttpDataManager.getInstance()
                                        .deCodeResult(mContext, o);
                                if (result.getStatusCode() == 6608) {
                                    RxBus.getDefault().sendEmptyRxEvent(7934);

                                }
                            }

                        });
            }
        } else if (activityName.equals("SearchDateActivity")) {
            // Reads the keyword saved under "searchkeyword", with an empty default.
            String mkeyword = SharedPrefsUtil.getValue(mContext, "searchkeyword", "");
            if (Utils.isCanNetDevice()) {
                HttpDataManager.getInstance()
                        .postUniversalDemand(mkeyword, trackId, tracklistid, 8, deviceId).subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message o) {
                        ResultItem result = HttpDataManager.getInstance().deCodeResult(mContext, o);
                        if (result.getStatusCode() == 6608) {
                            RxBus.getDefault().sendEmptyRxEvent(7934);

                        }

                    }
                });

            }
        }


    }

    /**
     * Asks for the device's current track. On status 0 the data is parsed into CurrMusicResult,
     * and the first track's id becomes currDemand; status 6608 sends event 7934.
     */
    public void mCurrPlayMusic() {
        if (Utils.isCanNetDevice(false)) {
            HttpDataManager.getInstance().currPlayMusic(deviceId).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Message>() {
                @Override
                public void call(Message o) {
                    ResultItem resultItem = HttpDataManager.getInstance().deCodeResult(mContext, o);
                    if (resultItem.getStatusCode() == 0) {
                        CurrMusicResult currMusicResult = JSON.parseObject(resultItem.getData(), CurrMusicResult.class);
                        if (currMusicResult != null && currMusicResult.getTracks() != null
                                && currMusicResult.getTracks().size() > 0) {
                            // Refreshes the old demanded row before currDemand changes, then the
                            // new one after, so both rows redraw.
                            notifyItemChanged(getPostion(currDemand));

                            ELog.w("test", "get mcurr play1 =" + currDemand);

                            currDemand = (int) currMusicResult.getTracks().get(0).getTrackId();
                            ELog.w("test", "get mcurr play2 =" + currDemand);
                            notifyItemChanged(getPostion(currDemand));
                        }

                    } else if (resultItem.getStatusCode() == 6608) {
                        RxBus.getDefault().sendEmptyRxEvent(7934);
                    }
                }
            });
        }
    }
}
