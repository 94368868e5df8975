/*
 * Shows a list of tip strings and passes the text of a tapped row to an IAlarmTipsCallback. Rows
 * carry their position as view id, so the single click listener can read the tapped string from
 * arraylist.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallazo.bbtzhuangyuanmao.R;

import java.util.ArrayList;

public class AlarmTipsAdapter extends RecyclerView.Adapter<AlarmTipsAdapter.ListViewHolder> {

    ArrayList<String> arraylist = new ArrayList<>();
    Context mContext;
    int curIndex = -1;
    View.OnClickListener adapterClickListener;

    /**
     * callback may be null; taps are then ignored.
     */
    public AlarmTipsAdapter(Context context, IAlarmTipsCallback callback) {
        this.mContext = context;

        this.adapterClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    // view.getId() is the position set in onBindViewHolder; the callback receives
                    // the string itself, not the index.
                    callback.adapterItemClick(arraylist.get(view.getId()));
                }
            }
        };
    }

    public class ListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_alarm_tip_title)
        TextView itemIitle;

        public ListViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
        }
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_alarm_tip,
                parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        holder.itemIitle.setText(arraylist.get(position));

        holder.itemView.setId(position);
        holder.itemView.setOnClickListener(adapterClickListener);
    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    /**
     * Replaces the list by reference and redraws; later taps index this new list.
     */
    public void setArraylist(ArrayList<String> arraylist) {
        this.arraylist = arraylist;
        notifyDataSetChanged();
    }

    /**
     * Receives the text of the tapped tip.
     */
    public interface IAlarmTipsCallback {
        void adapterItemClick(String str);
    }
}
