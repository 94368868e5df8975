/*
 * Lists device panels, one RecyclerView row per DevicePanlesBean, each showing the panel name and
 * a three-column grid of its tracks. Each panel keeps its own DeviceTrackAdapter on its bean. That
 * adapter is created on the first bind that finds tracks, and every bind hands it the current
 * track list. The "more" link carries the panel's index as its view id. The shared
 * moreClickListener uses that id to look up the panel and open MoreAlbumActivity with its ids and
 * name.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.activity.MoreAlbumActivity;
import com.gallazo.bbtzhuangyuanmao.bean.DevicePanlesBean;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;

import java.util.ArrayList;

public class DeviceContentAdapter  extends RecyclerView.Adapter<DeviceContentAdapter.ListViewHolder> {

    Context mContext;

    ArrayList<DevicePanlesBean> arraylist = new ArrayList<>();

    View.OnClickListener adapterClickListener;

    View.OnClickListener moreClickListener;

    String deviceId;

    public DeviceContentAdapter(Context context,String did) {
        this.mContext = context;

        this.deviceId = did;

        adapterClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {

            }
        };

        moreClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Reading the index from the view id works only because onBindViewHolder sets it
                // on every bind; the panel at index 4 gets id 4.
                DevicePanlesBean info = arraylist.get(view.getId());
                int panelId = (int) info.getPanelId();

                Intent intent = new Intent(mContext, MoreAlbumActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The panel id is cast to int before it goes into the extra, so the receiving
                // screen must read it as an int.
                intent.putExtra("panelId", panelId);
                intent.putExtra("deviceTypeId", info.getDeviceTypeId());
                intent.putExtra("devicePanelName", info.getDevicePanelName());
                intent.putExtra("deviceId",deviceId);
                mContext.startActivity(intent);
            }
        };

    }

    @Override
    public DeviceContentAdapter.ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(mContext).inflate(R.layout.item_device_home, parent, false);
       return new DeviceContentAdapter.ListViewHolder(view);

    }

    @Override
    public void onBindViewHolder(DeviceContentAdapter.ListViewHolder holder, int position) {
        ELog.d("DeviceContentAdapter onBindViewHolder = " + position);
        DevicePanlesBean data = arraylist.get(position);
        holder.itemIitle.setText(data.getDevicePanelName());
        holder.itemView.setId(position);
        holder.itemView.setOnClickListener(adapterClickListener);

        // Panels without tracks get a null adapter below, so a recycled row does not keep showing
        // another panel's tracks.
        if (data.getTrackLists()!=null&&data.getTrackLists().size()>0){
            if (data.getAdapter() == null){
                data.setAdapter(new DeviceTrackAdapter(mContext,deviceId));
            }
            // 复用的 holder 也要绑定当前栏目的 adapter
            holder.recyclerView.setAdapter(data.getAdapter());
            // Passing the list on every bind keeps the grid in step with the bean's current
            // tracks.
            data.getAdapter().setArraylist(data.getTrackLists());
        } else {
            holder.recyclerView.setAdapter(null);
        }

        //panelId 为 1 的栏目隐藏更多按钮
        if(data.getPanelId() == 1)
            holder.itemLayout.setVisibility(View.GONE);
        else
            holder.itemLayout.setVisibility(View.VISIBLE);

        // The id is reset on every bind, since a recycled holder would otherwise keep an old panel
        // index.
        holder.itemMore.setId(position);
        holder.itemMore.setOnClickListener(moreClickListener);

    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    public class ListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_device_home_title)
        TextView itemIitle;

        @BindView(R.id.item_device_home_layout)
        LinearLayout itemLayout;

        @BindView(R.id.item_device_home_more)
        TextView itemMore;

        @BindView(R.id.item_device_home_view)
        View itemFlag;

        @BindView(R.id.item_device_home_recyclerview)
        RecyclerView recyclerView;

        public ListViewHolder(View view) {

            super(view);
            ButterKnife.bind(this, view);
            // The three-column grid is set once per holder. Binds only swap the adapter.
            GridLayoutManager manager = new GridLayoutManager(mContext, 3);
            recyclerView.setLayoutManager(manager);//添加布局管理器
        }

    }

    public void setArraylist(ArrayList<DevicePanlesBean> arrays) {
        // Keeps the caller's list itself rather than a copy, then rebinds every row.
        this.arraylist = arrays;
        notifyDataSetChanged();
    }
}
