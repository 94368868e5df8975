/*
 * Lists one day's call records in a RecyclerView. Each row shows the caller's nickname with a call
 * count, a formatted start time, an icon for the call type and a round avatar. A tap opens
 * ContactLogActivity with that record serialized as JSON. setArraylist replaces the list, logs its
 * size and redraws every row. Rows are inflated from item_call_records, and ButterKnife fills
 * their views.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.activity.ContactLogActivity;
import com.gallazo.bbtzhuangyuanmao.bean.CallRecordsBean;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.widget.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class CallRecordsAdapter extends RecyclerView.Adapter<CallRecordsAdapter.ListViewHolder> {

    ArrayList<CallRecordsBean.AllPhonesBean.PhonesBean> arraylist = new ArrayList<>();

    Context mContext;
    private final RequestOptions options;

    public CallRecordsAdapter(Context context) {
        this.mContext = context;
        RequestOptions fallback = new RequestOptions().fitCenter()
                .placeholder(R.drawable.icon_tx01)
                .error(R.drawable.icon_tx01);

        // Merges a circle crop into the fit-center options, so loaded avatars appear round. The
        // icon_tx01 placeholder and error image are kept.
        this.options = fallback.apply(RequestOptions.bitmapTransform(new GlideCircleTransform()));
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_call_records, viewGroup, false);
        return new ListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        final CallRecordsBean.AllPhonesBean.PhonesBean bean = arraylist.get(position);
        // The call count is appended in parentheses, so nickname "A" with 3 calls shows "A(3)".
        holder.itemName.setText(bean.getNickName() + "(" + bean.getNumberOfCalls() + ")");
        holder.itemMin.setText(Utils.shortTime(bean.getStartCallTime()));
        // Type 0 shows the missed icon, 1 the exhale icon and 2 the incoming icon. Any other value
        // leaves the status icon unchanged.
        switch (bean.getType()) {
            case 0:
                holder.itemType.setImageResource(R.drawable.icon_missed);
                break;
            case 1:
                holder.itemType.setImageResource(R.drawable.icon_exhale);
                break;
            case 2:
                holder.itemType.setImageResource(R.drawable.icon_incoming);
                break;
        }
        if (!TextUtils.isEmpty(bean.getIcon())) {
            String imageurl=bean.getIcon();
            Glide.with(MainApplication.getInstance()).load(imageurl).apply(options).into(holder.imageView);
        } else {
            // Clearing cancels any load still pending for this reused view, so a late image cannot
            // replace the default avatar set next.
            Glide.with(MainApplication.getInstance()).clear(holder.imageView);
            holder.imageView.setImageResource(R.drawable.icon_tx01);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent iCallLog = new Intent(mContext, ContactLogActivity.class);
                // The listener captures the bean bound here, so the tap sends this row's record
                // under "listBean".
                iCallLog.putExtra("listBean", JSON.toJSONString(bean));
                mContext.startActivity(iCallLog);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    public void setArraylist(List<CallRecordsBean.AllPhonesBean.PhonesBean> arraylist) {
        // The cast requires an ArrayList, and other List types throw ClassCastException.
        this.arraylist = (ArrayList<CallRecordsBean.AllPhonesBean.PhonesBean>) arraylist;
        ELog.w("arraysize =" + arraylist.size());
        notifyDataSetChanged();
    }


    public class ListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_call_records_image)
        ImageView imageView;
        @BindView(R.id.item_call_records_name)
        TextView itemName;
        @BindView(R.id.item_call_records_status)
        ImageView itemType;
        @BindView(R.id.item_call_records_time)
        TextView itemMin;

        public ListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
