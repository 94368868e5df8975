/*
 * Lists alarm ring sounds and marks the one whose sound id equals curIndex as selected. Clicking a
 * row plays that sound through MusicService, makes it the selection and redraws all rows.
 * setArraylist replaces the list and the selection together.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.bean.AlarmRingsBean;
import com.gallazo.bbtzhuangyuanmao.service.MusicService;

import java.util.ArrayList;

public class AlarmRingsAdapter extends RecyclerView.Adapter<AlarmRingsAdapter.ListViewHolder> {

    ArrayList<AlarmRingsBean> arraylist = new ArrayList<>();
    Context mContext;
    View.OnClickListener adapterClickListener;
    /**
     * Holds a sound id, not a list position; -1 selects no row unless some sound has that id.
     */
    int curIndex = -1;

    public AlarmRingsAdapter(Context context) {
        this.mContext = context;

        this.adapterClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view id is the row position set in onBindViewHolder, which is how the
                // clicked bean is found.
                AlarmRingsBean bean = arraylist.get(view.getId());
                curIndex = bean.getSoundId();
                MusicService.instance().play(bean.getSoundUrl(), bean.getSoundName());
                notifyDataSetChanged();
            }
        };
    }

    public class ListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_alarm_ring_title)
        TextView itemIitle;
        @BindView(R.id.item_alarm_ring_cb)
        ImageView itemCb;
        public ListViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
        }
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_alarm_ring,
                parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        holder.itemIitle.setText(arraylist.get(position).getSoundName());
        // The position is stored as view id for the shared listener; notifyDataSetChanged rebinds,
        // so ids follow list changes.
        holder.itemView.setId(position);
        holder.itemView.setOnClickListener(adapterClickListener);

        holder.itemCb.setEnabled(false);
        // For example, curIndex 3 shows the selected image only on the row whose bean has sound id
        // 3.
        if (curIndex == arraylist.get(position).getSoundId()) {
            holder.itemCb.setImageResource(R.drawable.alarm_select);
        } else {
            holder.itemCb.setImageResource(R.drawable.alarm_normal);
        }
    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    public void setArraylist(ArrayList<AlarmRingsBean> arraylist, int index) {
        this.arraylist = arraylist;
        this.curIndex = index;
        notifyDataSetChanged();
    }

    /**
     * Returns the selected sound id, not its position in the list.
     */
    public int getCurIndex() {
        return curIndex;
    }
}
