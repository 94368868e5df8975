/*
 * Binds a list of DateInfo entries to rows that each show a date and a weekday, and tracks which
 * row is selected. The map holds one Boolean per position, where false marks the selected row.
 * Entries are filled in the first time a position is bound, with position 0 starting as selected.
 * A click rewrites the stored entries so that only the clicked position is false, redraws every
 * row, and then reports the position through DateCallback.
 */
package com.example.englishlearn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.englishlearn.R;
import com.example.englishlearn.model.DateInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 日期适配器
 */
public class DateAdapter extends RecyclerView.Adapter<DateAdapter.ViewHolder> {

    Context context;
    DateCallback callback;
    private ArrayList<DateInfo> dateInfos;
    /**
     * Keyed by adapter position. False means selected, which gives title-colored texts and a
     * visible divider. True means unselected, which gives black texts and no divider. updateData
     * does not clear it.
     */
    private HashMap<Integer, Boolean> map;

    public DateAdapter(Context context, ArrayList<DateInfo> dateInfos, DateCallback callback) {
        this.context = context;
        this.dateInfos = dateInfos;
        this.callback = callback;
        map = new HashMap<Integer, Boolean>();
    }

    /**
     * Swaps the list reference and redraws all rows. The selection map is kept, so the same index
     * stays selected in the new list.
     */
    public void updateData(ArrayList<DateInfo> dateInfos) {
        this.dateInfos = dateInfos;
        notifyDataSetChanged();
    }

    public interface DateCallback {
        void info(int position);
    }

    @Override
    public DateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_date,null);
        DateAdapter.ViewHolder holder=new DateAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final DateAdapter.ViewHolder holder, final int position) {
        // On the first bind of a position, its default is picked: position 0 is selected and the
        // others are not. Later binds reuse the stored value, so a choice made by clicking is not
        // overwritten.
        if (map.get(position) == null){
            if(position==0){
                map.put(position,false);
            }else{
                map.put(position,true);
            }
        }
        DateInfo info=dateInfos.get(position);
        holder.date.setText(info.getDate());
        holder.date.setTextColor(map.get(position)?Color.BLACK:context.getResources().getColor(R.color.title));
        holder.week.setText(info.getWeek());
        holder.week.setTextColor(!map.get(position)?context.getResources().getColor(R.color.title):Color.BLACK);
        holder.diver.setVisibility(map.get(position) ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Walks indices 0 to map.size()-1. For example, with entries for 0..4 and a click
                // on 2, entry 2 becomes false and 0, 1, 3 and 4 become true.
                for(int i=0; i<map.size(); i++){
                    if(i==position){
                        map.put(i,false);
                    }else {
                        map.put(i,true);
                    }
                }
                // Rebinds every row, so the previously selected row loses its highlight and the
                // clicked one gains it.
                notifyDataSetChanged();
                callback.info(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dateInfos == null ? 0 : dateInfos.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView date;
        TextView week;
        LinearLayout ll_date;
        View diver;

        public ViewHolder(View view) {
            super(view);
            date=view.findViewById(R.id.date);
            week=view.findViewById(R.id.week);
            ll_date=view.findViewById(R.id.ll_date);
            diver=view.findViewById(R.id.diver);
        }
    }
}
