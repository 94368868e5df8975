/*
 * Lists call records in a RecyclerView, with one row per FamilyPhoneRecordsBean. Each row shows
 * the formatted end time and a duration computed from the start and end timestamps. It also shows
 * an icon and a label chosen by the record's type. setArraylist swaps in new data and redraws
 * every row.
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
import com.gallazo.bbtzhuangyuanmao.bean.PhoneRecordInfoBean;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PhoneRecordInfoAdapter extends RecyclerView.Adapter<PhoneRecordInfoAdapter.ListViewHolder>{
    /**
     * Empty at construction, so the list can be shown before any records are loaded.
     */
    ArrayList<PhoneRecordInfoBean.FamilyPhoneRecordsBean> arraylist = new ArrayList<>();
    Context mContext;

    public PhoneRecordInfoAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_phone_record_info, parent, false));
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        PhoneRecordInfoBean.FamilyPhoneRecordsBean bean = arraylist.get(position);
        holder.itemTime.setText(Utils.messageDate(bean.getEndCallTime()));
        // A start time of 0 is shown as a zero duration instead of being subtracted. Otherwise the
        // difference is divided by 1000: for example, start 1000 and end 66000 give 65, which is
        // passed to returnTime2.
        if (bean.getStartCallTime() != 0) {
            holder.itemMin.setText(Utils.returnTime2((bean.getEndCallTime()-bean.getStartCallTime())/1000));
        }else {
            holder.itemMin.setText(Utils.returnTime2(0));
        }
        // Only types 0, 1 and 2 set the icon and the label; any other value leaves whatever a
        // recycled row showed before.
        switch (bean.getType()){
            case 0://未接
                holder.imageView.setImageResource(R.drawable.icon_missed);
                holder.itemType.setText(R.string.str_call_miss);
                break;
            case 1://呼出
                holder.imageView.setImageResource(R.drawable.icon_exhale);
                holder.itemType.setText(R.string.str_call_out);
                break;
            case 2://来电
                holder.imageView.setImageResource(R.drawable.icon_incoming);
                holder.itemType.setText(R.string.str_call_in);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    public class ListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_phone_record_info_image)
        ImageView imageView;
        @BindView(R.id.item_phone_record_info_time)
        TextView itemTime;
        @BindView(R.id.item_phone_record_info_type)
        TextView itemType;
        @BindView(R.id.item_phone_record_info_min)
        TextView itemMin;

        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setArraylist(List<PhoneRecordInfoBean.FamilyPhoneRecordsBean> data) {
        // The list must actually be an ArrayList, or this cast throws ClassCastException. It is
        // kept by reference, not copied.
        arraylist = (ArrayList<PhoneRecordInfoBean.FamilyPhoneRecordsBean>) data;
        notifyDataSetChanged();
    }

}
