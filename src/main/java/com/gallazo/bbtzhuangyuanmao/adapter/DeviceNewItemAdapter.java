/*
 * Shows the user's devices as a list of names and reports which row was tapped. setArraylist
 * supplies the data. onBindViewHolder writes each name, stores the row position as the row view's
 * id and attaches one shared click listener. That listener reads the id back and passes it to
 * IDEVICEAdapterListener.onItemClickWifi. The row whose position equals the saved default-device
 * index is drawn in a highlight color, and all other rows are gray.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.model.UserDeviceRootBean;
import com.gallazo.bbtzhuangyuanmao.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceNewItemAdapter extends RecyclerView.Adapter<DeviceNewItemAdapter.ListViewHolder> {
    Context mContext;
    List<UserDeviceRootBean> arraylist = new ArrayList<>();
    IDEVICEAdapterListener mListener;
    View.OnClickListener adapterClickListener;


    public interface IDEVICEAdapterListener {
        void onItemClickWifi(int position);
    }

    public DeviceNewItemAdapter(Context mContext, IDEVICEAdapterListener mists) {
        this.mContext = mContext;
        this.mListener = mists;
        // One listener serves every row, because the position travels in the clicked view's id.
        // Clicks are ignored when no IDEVICEAdapterListener was given.
        adapterClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClickWifi(v.getId());
                }
            }
        };
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_classify_part,
                parent, false);
        ListViewHolder holder = new ListViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        UserDeviceRootBean item = arraylist.get(position);
        String deviceName = item.getDevice().getDeviceName();
        holder.itemIitle.setText(deviceName);

        //设置ID和设置监听器
        holder.itemView.setId(position);
        holder.itemView.setOnClickListener(adapterClickListener);

        // Read again on every bind, with 0 as the fallback, so with nothing saved the first row is
        // highlighted. With 2 saved, the third row is blue and the others are gray.
        int defdevice = SharedPrefsUtil.getValue(MainApplication.getInstance(), "def_device_index", 0);
        if (position == defdevice)
            holder.itemIitle.setTextColor(ContextCompat.getColor(mContext, R.color.color_blue_vocie));
        else
            holder.itemIitle.setTextColor(ContextCompat.getColor(mContext, R.color.text_main_gray_font));

    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    /**
     * Keeps the given list object itself as the backing data and redraws every row.
     */
    public void setArraylist(List<UserDeviceRootBean> arraylist) {
        this.arraylist = arraylist;
        notifyDataSetChanged();
    }


    public class ListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_classify_title)
        TextView itemIitle;

        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }
}
