/*
 * Shows a list of track lists, each row a name and a square cover image, and opens
 * AlbumDetailsActivity for the tapped row. Data arrives through setArraylist, which replaces the
 * list and redraws every row. Binding writes each row's position into its item view's id. The
 * single shared click listener reads that id back to find the TrackBean. The deviceId given to the
 * constructor is sent along with every click.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.activity.AlbumDetailsActivity;
import com.gallazo.bbtzhuangyuanmao.bean.TrackBean;
import com.gallazo.bbtzhuangyuanmao.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class DeviceTrackAdapter extends RecyclerView.Adapter<DeviceTrackAdapter.ListViewHolder>{

    /**
     * Starts empty, so getItemCount returns 0 until setArraylist is called.
     */
    ArrayList<TrackBean> arraylist = new ArrayList<>();
    Context mContext;
    private RequestOptions     options;
    View.OnClickListener adapterClickListener;
    public DeviceTrackAdapter(Context context, final String deviceId) {
        mContext = context;
        // One fitCenter option set is built once and applied to every cover load.
        options = new RequestOptions().fitCenter();
        adapterClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // The view id holds the adapter position written in onBindViewHolder, so it
                // indexes arraylist directly.
                TrackBean TrackBean=arraylist.get(id);
                // The track list id is narrowed to int before it is put into the extra, so the
                // receiver must read it as an int extra.
                int trackListId=(int)TrackBean.getTrackListId();
                Intent intent=new Intent(mContext, AlbumDetailsActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when mContext is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("trackListId",trackListId);
                intent.putExtra("TrackListName",TrackBean.getTrackListName());
                intent.putExtra("deviceId",deviceId);
                mContext.startActivity(intent);
            }
        };
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_device_track,parent,false);
        ListViewHolder viewHolder=new ListViewHolder(view);
        // Each cover is a square one third of the width left after subtracting getDip(mContext,
        // 40). For example, a screen width of 1080 with getDip returning 120 gives (1080 - 120) /
        // 3 = 320 per side.
        int widthPixels=(ScreenUtils.getScreenWidth(mContext)-ScreenUtils.getDip(mContext,40))/3;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(widthPixels,widthPixels);
        // The size is set once per holder, so recycled holders keep it without recomputing.
        viewHolder.simpleDraweeView.setLayoutParams(lp);
        return  viewHolder;
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        TrackBean TrackBean=arraylist.get(position);
        holder.itemIitle.setText(TrackBean.getTrackListName());

        if(!TextUtils.isEmpty(TrackBean.getTrackListIcon())){
            // Only spaces are percent-encoded, as %20; every other character goes to Glide
            // unchanged.
            String trackListIcon = TrackBean.getTrackListIcon().replace(" ", "%20");
            // Loading through the application instance ties the request to the application rather
            // than to the screen.
            Glide.with(MainApplication.getInstance()).load(trackListIcon).apply(options).into(holder.simpleDraweeView);
        }else{
            // A null or empty icon string falls back to the bundled drawable.
            Glide.with(MainApplication.getInstance()).load(R.drawable.icon_shebeitongzhi).apply(options).into(holder.simpleDraweeView);
        }

        //将position保存在itemView的id中，以便点击时进行获取
        holder.itemView.setId(position);
        //设置监听
        holder.itemView.setOnClickListener(adapterClickListener);

    }

    @Override
    public int getItemCount() {
        // Counts only the list, because no header or footer rows are added.
        return  arraylist.size();
    }
    public class ListViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.item_track_tv)
        TextView itemIitle;
        @BindView(R.id.item_track_iamge)
        ImageView simpleDraweeView;
        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
    /**
     * Keeps the caller's list reference rather than a copy, and redraws every row.
     */
    public void setArraylist(ArrayList<TrackBean> list){
        arraylist = list;
        notifyDataSetChanged();
    }
}
