/*
 * Shows track lists, each with a name and a cover image, and opens AlbumDetailsActivity for the
 * one tapped. The launch intent carries the track list's id and name, the device id given at
 * construction, and a fixed "url" extra. Covers load through Glide with fit-center scaling.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.activity.AlbumDetailsActivity;
import com.gallazo.bbtzhuangyuanmao.model.BabyPlayDateItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.RecyclerViewHolder> {
    private Context context;
    private List<BabyPlayDateItem> list;
    private RequestOptions options;
    private LayoutInflater inflater;
    /**
     * Passed on unchanged in every launch intent; the list is not filtered by it.
     */
    private String deviceId;

    public RecyclerAdapter(Context context, List<BabyPlayDateItem> list, String deviceId) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.deviceId = deviceId;
        options = new RequestOptions().fitCenter();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_recycler, parent, false);
        // Child views are looked up once in the holder constructor, not on each bind.
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {

        // Declared final so the click listener created below can capture this row's item.
        final BabyPlayDateItem childrenBean = list.get(position);
        holder.textView.setText(childrenBean.getTrackListName());
        // Returning false leaves the long press unconsumed, so releasing after a long press can
        // still reach the click handler below.
        holder.relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        // A new listener is set on each bind so it always refers to the item now shown in this
        // recycled row.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AlbumDetailsActivity.class);
                intent.putExtra("url", "MoreAlbumActivity");
                intent.putExtra("trackListId", childrenBean.getTrackListId());
                intent.putExtra("TrackListName", childrenBean.getTrackListName());
                intent.putExtra("deviceId", deviceId);
                context.startActivity(intent);
            }
        });
        // Loading through the application instance ties the request to the application's lifetime
        // rather than to the screen's.
        Glide.with(MainApplication.getInstance()).load(childrenBean.getTrackListIcon())
                .apply(options)
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null, because nothing here checks it.
        return list.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relativeLayout;
        ImageView imageView;
        TextView textView;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.adapter_rl);
            imageView = (ImageView) itemView.findViewById(R.id.adapter_recycler_iv);
            textView = (TextView) itemView.findViewById(R.id.adapter_recycler_tv);
        }
    }
}
