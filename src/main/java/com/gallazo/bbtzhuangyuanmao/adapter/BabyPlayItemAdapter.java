/*
 * Shows BabyPlayItem song lists in a RecyclerView. Each row shows the list name, a cover image
 * loaded with Glide and a track-count line, and tapping the row opens CommonActivity for that
 * list. setPlayList swaps in a new backing list and redraws every row. getItemCount and
 * onBindViewHolder both read that same list, so it should change only through setPlayList. Rows
 * are inflated from adapter_play_list_item, and ButterKnife fills their views in the holder.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.activity.CommonActivity;
import com.gallazo.bbtzhuangyuanmao.model.BabyPlayItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class BabyPlayItemAdapter extends RecyclerView.Adapter<BabyPlayItemAdapter.BabyPlayViewHolder> {

    Context mContext;

    /**
     * Starts empty, so getItemCount returns 0 until setPlayList is called. setPlayList keeps the
     * caller's list object rather than a copy.
     */
    private List<BabyPlayItem> playList=new ArrayList<>();
    private RequestOptions options;

    public BabyPlayItemAdapter(Context context) {
        this.mContext = context;
        // Built once and shared by every row. Images are scaled to fit, and the song icon shows
        // while an image loads and when the load fails.
        options = new RequestOptions().fitCenter()
                .placeholder(R.drawable.icon_gequ_nor)
                .error(R.drawable.icon_gequ_nor);
    }

    @Override
    public BabyPlayViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.adapter_play_list_item, viewGroup, false);
        return new BabyPlayViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BabyPlayViewHolder holder, final int position) {

        final BabyPlayItem item=playList.get(position);

        holder.textView.setText(item.getDeviceSongListName());
        // A null or empty icon address cancels any pending load and shows the song icon.
        if (!TextUtils.isEmpty(item.getDeviceSongListIcon())){
            String icon=item.getDeviceSongListIcon();
            // Spaces are percent-encoded before loading, so "a b.png" becomes "a%20b.png". No
            // other characters are changed.
            String  temp=icon.replace(" ","%20");
            Glide.with(MainApplication.getInstance()).load(temp).apply(options).into(holder.simpleDraweeView);
        } else {
            Glide.with(MainApplication.getInstance()).clear(holder.simpleDraweeView);
            holder.simpleDraweeView.setImageResource(R.drawable.icon_gequ_nor);
        }
        // The track count is the first format argument of the many_first string resource.
        String msgCount=mContext.getString(R.string.many_first,item.getTrackCount());
        holder.tvCount.setText(msgCount);

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent carries the list id, the list name, the fixed key
                // "ListDetailsActivity" under "url", and the device id of the current user's
                // device read from MainApplication.
                Intent iDetail=new Intent(mContext,CommonActivity.class);
                iDetail.putExtra("id",playList.get(position).getDeviceSongListId());
                iDetail.putExtra("name",playList.get(position).getDeviceSongListName());
                iDetail.putExtra("url","ListDetailsActivity");
                iDetail.putExtra("deviceId", MainApplication.getInstance().getUserDeviceItem().getDevice().getDeviceId());
                mContext.startActivity(iDetail);
            }
        });

    }

    @Override
    public int getItemCount() {
        return playList.size();
    }

    public void setPlayList(List<BabyPlayItem> playList) {
        this.playList = playList;
        notifyDataSetChanged();
    }

    /**
     * Fields are package-visible so that the generated binding class can assign and clear them.
     */
    public class BabyPlayViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.adapter_play_list_item)
        RelativeLayout relativeLayout;
        @BindView(R.id.play_list_adapter_iv_left1)
        ImageView simpleDraweeView;
        @BindView(R.id.play_list_adapter_tv_title)
        TextView textView;
        @BindView(R.id.play_list_adapter_msg)
        TextView tvCount;

        public BabyPlayViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
