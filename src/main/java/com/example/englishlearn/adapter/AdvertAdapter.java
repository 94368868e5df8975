/*
 * Binds a list of BulletinBean items to RecyclerView rows that show a title, a summary and a
 * banner image loaded through Glide. The list is held by reference and is replaced as a whole
 * through updateData, which rebinds every row; a null list gives zero rows. Each ViewHolder sizes
 * its banner once, when it is created, from the screen width. Each bind attaches a click listener
 * that reports the row position to the AdvertCallback given at construction.
 */
package com.example.englishlearn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.englishlearn.R;
import com.example.englishlearn.model.BulletinBean;
import com.jianxi.me.utillibrary.util.ScreenUtils;

import java.util.List;

public class AdvertAdapter extends RecyclerView.Adapter<AdvertAdapter.ViewHolder> {

    Context context;
    private RequestOptions options;
    private List<BulletinBean> advertisings;
    AdvertCallback callback;

    public AdvertAdapter(Context context, List<BulletinBean> advertisings, AdvertCallback callback) {
        this.context = context;
        this.advertisings = advertisings;
        this.callback = callback;
        // Built once and shared by every bind: fitCenter scaling, with the advertising drawable
        // used both as the placeholder while loading and as the fallback when the load fails.
        options = new RequestOptions().fitCenter()
                .placeholder(R.drawable.advertising).error(R.drawable.advertising);
    }

    /**
     * Stores the new list reference without copying it and rebinds every row; passing null makes
     * getItemCount return 0.
     */
    public void updateData(List<BulletinBean> advertisings) {
        this.advertisings = advertisings;
        notifyDataSetChanged();
    }

    @Override
    public AdvertAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_advert, parent, false);
        return new AdvertAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AdvertAdapter.ViewHolder holder, final int position) {

        BulletinBean bean = this.advertisings.get(position);
        holder.sponsor.setText(bean.getBulletinTitle());
        holder.info.setText(bean.getBulletinSummary());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time to the callback; the adapter does
                // nothing else on a tap.
                callback.info(position);
            }
        });
        // Without an icon URL, any pending load is cleared and the placeholder is shown.
        if (!TextUtils.isEmpty(bean.getBulletinIcon())) {
            Glide.with(context).load(bean.getBulletinIcon()).apply(options).into(holder.ad_icon);
        } else {
            Glide.with(context).clear(holder.ad_icon);
            holder.ad_icon.setImageResource(R.drawable.advertising);
        }
    }


    @Override
    public int getItemCount() {
        return this.advertisings == null ? 0 : this.advertisings.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ad_icon;
        TextView sponsor;
        TextView info;

        public ViewHolder(View itemView) {
            super(itemView);
            ad_icon = itemView.findViewById(R.id.ad_icon);
            // Banner spans the screen width minus 30dp, at a 9:5 ratio
            int width = ScreenUtils.getScreenWidth(context)
                    - ScreenUtils.getDip(context,30);

            // Multiplying before dividing keeps precision, and integer division truncates, so a
            // 1000 px width gives 5000 / 9 = 555 px.
            int height = width * 5 /9;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            ad_icon.setLayoutParams(layoutParams);
            sponsor = itemView.findViewById(R.id.sponsor);
            info = itemView.findViewById(R.id.info);
        }
    }

    /**
     * Implemented by the caller; info receives the tapped row's adapter position, which indexes
     * the same list that was given to the adapter.
     */
    public interface AdvertCallback {
        void info(int position);
    }
}
