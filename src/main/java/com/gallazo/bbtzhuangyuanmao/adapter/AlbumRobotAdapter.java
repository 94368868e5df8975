/*
 * Shows a bound device's tracks as RecyclerView rows, each with a cover, title, duration, an
 * add-to-list button and a favorite toggle. Rows arrive through setArraylist. The constructor also
 * asks the server which track the device is playing, keeps its ID in currDemand and refreshes the
 * old and new rows. Network calls run on the IO scheduler and update views on the main thread.
 * Favorite replies are written back into the item through setIsCollectedById so later rebinds keep
 * the icon. Local playback goes through MusicService, with currPlay marking the tapped row and
 * changes announced on RxBus.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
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
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.widget.NewBottomPopup;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jianxi.me.utillibrary.rxbus.RxBus;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * @desc 专辑适配器
 */
public class AlbumRobotAdapter extends RecyclerView.Adapter<AlbumRobotAdapter.ListViewHolder> {
    /**
     * Backing rows. setArraylist swaps in the caller's list reference.
     */
    ArrayList<BabyPlayDateItem> arraylist = new ArrayList<BabyPlayDateItem>();
    Activity mContext;
    String deviceId;
    long tagId;
    String activityName;
    private RequestOptions options;
    /**
     * Track ID the device reports as playing, or -1 until known. getPostion maps it to a row and
     * gives -1 when no row matches.
     */
    long currDemand = -1;
    boolean isPlaying = false;

    public AlbumRobotAdapter(Activity mContext, long tagId,String deviceId,String activityName) {
        this.mContext = mContext;
        this.tagId = tagId;
        this.deviceId = deviceId;
        this.activityName = activityName;
        // Placeholder and error both show the same default cover, so a slow load and a failed load
        // look alike.
        options = new RequestOptions().fitCenter().placeholder(R.drawable.icon_xbf01_nor).error(R.drawable.icon_xbf01_nor);
        // Queries the current track at construction. deviceId is used by the request, so it has to
        // be assigned first.
        mCurrPlayMusic();
    }

    @Override
    public AlbumRobotAdapter.ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_robot_album_adapter, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, final int position) {
        final BabyPlayDateItem bean = arraylist.get(position);
        holder.titleTv.setText(bean.getTrackName());
        holder.timeTv.setText(Utils.returnTime((int) bean.getDuration()));
        holder.itemView.setId(position);
        // Tracks already in the song list get the success icon and a disabled button, so their
        // popup cannot be opened again.
        if (bean.getIsAddToSongList()) {
            holder.addBtn.setImageResource(R.drawable.icon_add_success);
            holder.addBtn.setEnabled(false);
        } else {
            holder.addBtn.setImageResource(R.drawable.btn_album_buttom_selector);
            holder.addBtn.setEnabled(true);
        }

        if (bean.getIsCollected()){
            holder.view_audition.setBackgroundResource(R.drawable.icon_shouchang02_sel);
        }else{
            holder.view_audition.setBackgroundResource(R.drawable.icon_shouchang02_nor);
        }

        // The toggle needs a bound device and a non-repeated click. An uncollected track is added
        // only when its trackId is positive, and a collected one is removed. The reply works on
        // the holder and position captured at bind time.
        holder.view_audition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isBindDevice() && Utils.isFastClick()) {
                    if (!bean.getIsCollected()) {
                        if (bean.getTrackId()>0){
                            HttpDataManager.getInstance().postAddFavorites(deviceId,bean.getTrackId())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<Message>() {
                                        @Override
                                        public void call(Message message) {
                                            ResultItem result = HttpDataManager.getInstance().deCodeResult(mContext, message);
                                            // Status 0 and 6500 update the item's flag, so later
                                            // rebinds keep the filled icon. Any other code leaves
                                            // the row untouched.
                                            if (result.getStatusCode() ==0){
                                                Utils.customShowToast(mContext.getString(R.string.fave_success));
                                                holder.view_audition.setBackgroundResource(R.drawable.icon_shouchang02_sel);
                                                setIsCollectedById(position,true);
                                            }else if (result.getStatusCode() == 6500){
                                                holder.view_audition.setBackgroundResource(R.drawable.icon_shouchang02_sel);
                                                setIsCollectedById(position,true);
                                            }
                                        }
                                    });
                        }
                    }else{
                        HttpDataManager.getInstance().deleteFavorites(deviceId,bean.getTrackId())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Message>() {
                                    @Override
                                    public void call(Message message) {
                                        ResultItem result = HttpDataManager.getInstance().deCodeResult(mContext, message);
                                        // Mirrors the add path: status 0 and 6501 clear the
                                        // flag, and other codes change nothing.
                                        if (result.getStatusCode() ==0){
                                            Utils.customShowToast(mContext.getString(R.string.fave_remove_success));
                                            holder.view_audition.setBackgroundResource(R.drawable.icon_shouchang02_nor);
                                            setIsCollectedById(position,false);
                                        }else if (result.getStatusCode()== 6501){
                                            holder.view_audition.setBackgroundResource(R.drawable.icon_shouchang02_nor);
                                            setIsCollectedById(position,false);
                                        }
                                    }
                                });
                    }
                }
            }
        });
        // Spaces in the icon URL are encoded as %20 before Glide loads it. An empty URL loads the
        // default drawable instead.
        if (!TextUtils.isEmpty(bean.getTrackIcon())) {
            String tmpurl = bean.getTrackIcon().replace(" ", "%20");
            Glide.with(MainApplication.getInstance()).load(tmpurl).apply(options).into(holder.bgImage);
            ELog.e("NewsFragment holder.bgImage.getTag() = " + (!tmpurl.equals(holder.bgImage.getTag())) + position);
        }else {
            Glide.with(MainApplication.getInstance()).load(R.drawable.icon_xbf01_nor).apply(options).into(holder.bgImage);
        }
        holder.addBtn.setId(position);
        holder.addBtn.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(final View v) {
                if (Utils.isBindDevice()) {
                    // The popup takes the track ID from the list at click time, not from the bound
                    // bean.
                    final NewBottomPopup addPopup = new NewBottomPopup(mContext, 0, deviceId,arraylist.get(position).getTrackId());
                    addPopup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // Dims the whole activity window to 0.7 alpha while the popup shows. The
                    // dismiss listener restores it to 1, so the two steps must stay paired.
                    WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
                    params.alpha = 0.7f;
                    mContext.getWindow().setAttributes(params);
                    addPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
                            params.alpha = 1f;
                            mContext.getWindow().setAttributes(params);
                        }
                    });
                }
            }
        });
        // Every tap with a network first stops MusicService. Tapping another row makes it
        // currPlay, redraws the previous row, plays this track and posts event 36865 with the
        // item. Tapping the current row again resets currPlay to -1 and posts 36867. Example: with
        // currPlay at 2, tapping row 5 redraws row 2 and sets currPlay to 5; tapping row 5 again
        // sets it to -1.
        holder.leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.netState(MainApplication.getInstance())) {
                    MusicService.instance().stop();
                    if (currPlay != position) {
                        int tmp = currPlay;
                        currPlay = position;
                        notifyItemChanged(tmp);
                        if (arraylist!=null&&arraylist.size()>0){
                            MusicService.instance().play(arraylist.get(position).getPlayUrl(), arraylist.get(position).getTrackName());
                        }
                        RxBus.getDefault().sendRxEvent(36865, bean);
                    } else {
                        currPlay = -1;
                        RxBus.getDefault().sendEmptyRxEvent(36867);
                    }
                }else{
                    Toast.makeText(mContext, R.string.str_net_error1, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The album link is shown only when the caller is SearchDateActivity. activityName must be
        // non-null here, since equals is called on it.
        if (activityName.equals("SearchDateActivity")){
            holder.view_album.setVisibility(View.VISIBLE);
            holder.view_album.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AlbumDetailsActivity.class);
                    // The track list ID is passed as a string under the key tracklistid.
                    intent.putExtra("tracklistid",String.valueOf(bean.getTrackListId()));
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Holds the ten row views bound by ButterKnife in the constructor. The fields are
     * package-visible so the binding class can assign them.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.widget_item_iv_bg) ImageView bgImage;
        @BindView(R.id.widget_item_iv_left) ImageView leftImage;
        @BindView(R.id.widget_item_title) TextView titleTv;
        @BindView(R.id.widget_item_time) TextView timeTv;
        @BindView(R.id.widget_item_add) ImageView addBtn;
        @BindView(R.id.widget_item_cur_time) TextView timeCur;
        @BindView(R.id.widget_item_sb) SeekBar item_sb;
        @BindView(R.id.widget_album_sj_iv) View view_iv;
        @BindView(R.id.widget_item_album_iv) View view_album;
        @BindView(R.id.widget_item_audition_iv) View view_audition;
        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    /**
     * Linear scan that returns the first row whose trackId equals the argument. It returns -1 when
     * nothing matches or the list is empty.
     */
    private int getPostion(long idnex){
        for (int i=0;i<arraylist.size();i++){
            if (idnex == arraylist.get(i).getTrackId()){
                return i;
            }
        }
        return -1;
    }
    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    /**
     * Keeps the caller's list by reference and redraws every row.
     */
    public void setArraylist(ArrayList<BabyPlayDateItem> arraylist) {
        this.arraylist = arraylist;
        notifyDataSetChanged();
    }

    /**
     * Takes a row position. It sets the flag, then removes and re-inserts the same object at that
     * index, so the order is unchanged, and redraws all rows. An out-of-range position throws.
     */
    public void setIsCollectedById(int position,boolean bol){
        BabyPlayDateItem bean = arraylist.get(position);
        bean.setIsCollected(bol);
        arraylist.remove(position);
        arraylist.add(position,bean);
        notifyDataSetChanged();
    }
    /**
     * Row last started locally via leftImage, or -1 when none is playing.
     */
    private int currPlay = -1;

    /**
     * Stores the device's playing track ID and redraws all rows.
     */
    public void setCurItem(long itemId) {
        currDemand = itemId;
        notifyDataSetChanged();
    }

    /**
     * Stores a play flag that getIsPlaying returns, then redraws all rows.
     */
    public void setIsPlaying(boolean play) {
        isPlaying = play;
        notifyDataSetChanged();
    }

    public boolean getIsPlaying() {
        return isPlaying;
    }

    /**
     * Runs only when Utils.isCanNetDevice(false) passes. Status 0 parses the data into
     * CurrMusicResult and, when at least one track is returned, moves currDemand to the first
     * track. Status 6608 posts the empty event 7934. Any other code does nothing.
     */
    public void mCurrPlayMusic(){
        if(Utils.isCanNetDevice(false)){
            HttpDataManager.getInstance().currPlayMusic(deviceId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Message>() {
                        @Override
                        public void call(Message message) {
                            ResultItem result = HttpDataManager.getInstance().deCodeResult(mContext, message);
                            if(result.getStatusCode()==0){
                                CurrMusicResult currMusicResult = JSON.parseObject(result.getData(), CurrMusicResult.class);
                                if(currMusicResult!=null&&currMusicResult.getTracks() != null&&currMusicResult.getTracks().size()>0){
                                    // The old row is refreshed before currDemand is overwritten,
                                    // because getPostion needs the old ID to find it.
                                    notifyItemChanged(getPostion(currDemand));
                                    currDemand = currMusicResult.getTracks().get(0).getTrackId();
                                    notifyItemChanged(getPostion(currDemand));
                                }
                            }else if(result.getStatusCode()==6608){
                                RxBus.getDefault().sendEmptyRxEvent(7934);
                            }
                        }
                    });
        }
    }
}
