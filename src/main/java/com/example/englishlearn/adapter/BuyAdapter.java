/*
 * Shows PackageBean packages as RecyclerView rows and tracks at most one selected row in
 * selectIndex. Tapping a row toggles its selection and rebinds every row, so that only the
 * selected row has rl_item disabled. It then passes the new selection, or -1 for none, to the
 * BuyCallback if one was given. Each bind fills in the name, total price, a count text built from
 * package times and validity period, the unit price, and a gift line when present times are
 * positive.
 */
package com.example.englishlearn.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.englishlearn.R;
import com.example.englishlearn.model.PackageBean;

import java.util.List;

public class BuyAdapter extends RecyclerView.Adapter<BuyAdapter.ViewHolder> {

    Context context;
    private List<PackageBean> lessons;
    BuyCallback callback;
    /**
     * Adapter position of the selected package; -1 means nothing is selected and is the starting
     * state.
     */
    int selectIndex = -1;

    public BuyAdapter(Context context, List<PackageBean> lessons, BuyCallback callback) {
        this.context = context;
        this.lessons = lessons;
        this.callback = callback;
    }

    public void updateData(List<PackageBean> lessons) {
        this.lessons = lessons;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_buy, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        PackageBean bean = this.lessons.get(position);

        holder.name.setText(bean.getPackageName());
        holder.price.setText(String.valueOf(bean.getTotalPrice()));
        // The yh image is hidden on every bind, whatever the package.
        holder.yh.setVisibility(View.GONE);
        holder.count.setText(context.getResources().getString(R.string.count, bean.getPackageTimes(), bean.getValidityPeriod()));
        holder.cost.setText(String.valueOf(bean.getUnitPrice()));

        // When present times are zero or negative, the gift line is hidden instead of filled.
        if (bean.getPresentTimes() > 0) {
            holder.gift.setText(context.getResources().getString(R.string.gifts, bean.getPresentTimes()));
        } else {
            holder.gift.setVisibility(View.GONE);
        }
        // The selected row is marked by disabling rl_item, and every other row is enabled again; a
        // recycled holder may still carry the disabled state from an earlier row.
        if (selectIndex == position) {
            holder.rl_item.setEnabled(false);
        } else {
            holder.rl_item.setEnabled(true);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle: with selectIndex at -1, tapping row 2 sets it to 2 and calls buy(2).
                // Tapping row 2 again resets it to -1 and calls buy(-1). Tapping row 3 while row 2
                // is selected moves the selection to 3.
                if (selectIndex != position) {
                    selectIndex = position;
                } else {
                    selectIndex = -1;
                }
                // A full refresh is needed so the previously selected row is also rebound and
                // enabled again.
                notifyDataSetChanged();
                if (callback != null) {
                    callback.buy(selectIndex);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return lessons == null ? 0 : lessons.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView price;
        ImageView yh;
        TextView count;
        TextView cost;
        TextView gift;
        RelativeLayout rl_item;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            price = itemView.findViewById(R.id.price);
            yh = itemView.findViewById(R.id.yh);
            count = itemView.findViewById(R.id.count);
            cost = itemView.findViewById(R.id.cost);
            gift = itemView.findViewById(R.id.gift);
            rl_item = itemView.findViewById(R.id.rl_item);
        }
    }

    public interface BuyCallback {
        void buy(int position);
    }
}
