/*
 * Shows a list of time strings as checkable rows and records which positions are checked in a
 * SparseBooleanArray. A recycled row is restored from that array rather than from its own earlier
 * state. A click stores the CheckBox's new state for its position, recolors the text and reports
 * the position through TimeCallback. updateData swaps the list and clears all checks.
 */
package com.example.englishlearn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.example.englishlearn.R;

import java.util.ArrayList;

/**
 * 排课的时间段
 */
public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.ViewHolder> {

    Context context;
    TimeCallback callback;
    private ArrayList<String> times;
    /**
     * Keyed by adapter position. A position that was never clicked reads as false, which is the
     * SparseBooleanArray default.
     */
    private SparseBooleanArray checked = new SparseBooleanArray();

    public TimeAdapter(Context context, ArrayList<String> times, TimeCallback callback) {
        this.context = context;
        this.times = times;
        this.callback = callback;
    }

    public void updateData(ArrayList<String> times){
        this.times=times;
        // Checks are keyed by position, so without this clear the old checks would mark rows of
        // the new list.
        checked.clear();
        notifyDataSetChanged();
    }

    public interface TimeCallback {
        void time(int position);
    }

    @Override
    public TimeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.item_time,parent,false);
        TimeAdapter.ViewHolder holder=new TimeAdapter.ViewHolder(view);
        // Stores the holder on the row view under the tag_recycler_holder key, so the holder can
        // be looked up from the view.
        view.setTag(R.id.tag_recycler_holder,holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(final TimeAdapter.ViewHolder holder, final int position) {

        holder.check_time.setText(times.get(position));
        boolean isChecked = checked.get(position);
        // setChecked does not fire the OnClickListener, so restoring the state here does not
        // trigger the callback.
        holder.check_time.setChecked(isChecked);
        holder.check_time.setTextColor(isChecked ? Color.WHITE : context.getResources().getColor(android.R.color.darker_gray));
        holder.check_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The CheckBox has already toggled when onClick runs. Its state is recorded per
                // position, the text color is updated, and the callback is called.
                checked.put(position, holder.check_time.isChecked());
                if(holder.check_time.isChecked()){
                    holder.check_time.setTextColor(Color.WHITE);
                }else {
                    holder.check_time.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
                }
                // When no callback was supplied, only the check state and the color change.
                if (callback != null) {
                    callback.time(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return times == null ? 0 : times.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox check_time;

        public ViewHolder(View view) {
            super(view);
            check_time=view.findViewById(R.id.check_time);
        }
    }
}
