/*
 * Displays purchase records, one row per BuyRecordsBean. Each row shows the course package name,
 * its total price followed by 元, and the creation time. There is no click handling. updateData
 * swaps the list and redraws all rows.
 */
package com.example.englishlearn.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.englishlearn.R;
import com.example.englishlearn.model.BuyRecordsBean;

import java.util.List;

/**
 * 购买记录
 */
public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.ViewHolder> {

    Context context;
    private List<BuyRecordsBean> records;

    public RecordAdapter(Context context, List<BuyRecordsBean> records) {
        this.context = context;
        this.records = records;
    }

    /**
     * A null list gives zero rows, because getItemCount checks for null.
     */
    public void updateData(List<BuyRecordsBean> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public RecordAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row's layout params are resolved
        // from the RecyclerView.
        View holder = LayoutInflater.from(context).
                inflate(R.layout.item_record2, parent, false);
        return new ViewHolder(holder);
    }


    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(RecordAdapter.ViewHolder holder, final int position) {
        BuyRecordsBean record = records.get(position);
        holder.name.setText(record.getCoursePackage().getPackageName());
        // For example, a total price of 199 is shown as 199元.
        holder.price.setText(String.valueOf(record.getCoursePackage().getTotalPrice()) + "元");
        holder.date.setText(record.getCreateTime());
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView price;
        TextView date;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            price = view.findViewById(R.id.price);
            date = view.findViewById(R.id.date);
        }
    }
}
