/*
 * Lists family invitation messages in a RecyclerView. Each row shows a coloured title built from
 * sender, receiver and family name, along with the invitation text, creation time and status text.
 * Rows store their adapter position as the view id. The one shared click listener reads that id to
 * find the bean, updates a DeviceMessage record through the DAO, and opens FamilyContentActivity
 * for a result. addArraylist replaces the data wholesale.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallazo.bbtzhuangyuanmao.DeviceMessage;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.activity.FamilyContentActivity;
import com.gallazo.bbtzhuangyuanmao.bean.FamilyContentBean;
import com.gallazo.bbtzhuangyuanmao.bean.FamilyOperateBean;

import java.util.ArrayList;

public class FamilyMessageContentAdapter extends RecyclerView.Adapter<FamilyMessageContentAdapter.ListViewHolder> {

    Activity mContext;
    /**
     * Starts empty, so getItemCount is 0 until addArraylist supplies data.
     */
    ArrayList<FamilyContentBean> arraylist = new ArrayList<>();
    View.OnClickListener adapterClickListener;

    public FamilyMessageContentAdapter(final Activity context) {
        this.mContext = context;
        // A single listener instance serves all rows and tells them apart only by the view id set
        // in onBindViewHolder.
        adapterClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FamilyContentBean familyContentBean = arraylist.get(v.getId());
                // The record is keyed by the invitation id plus the "jt" suffix and written with
                // update, so it changes an existing row matched on that key.
                DeviceMessage familyDetail = new DeviceMessage(familyContentBean.getInvitationId() + "jt", false, false, 2);
                MainApplication.getInstance().getDaoSession().getDeviceMessageDao().update(familyDetail);

                Intent intent = new Intent(context, FamilyContentActivity.class);
                intent.putExtra("invitationId", familyContentBean.getInvitationId());
                // The result comes back to the host activity's onActivityResult with request code
                // 101.
                context.startActivityForResult(intent, 101);
            }
        };
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(mContext).inflate(
                R.layout.item_message_content_family, parent,
                false);
        ListViewHolder holder = new ListViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        FamilyContentBean familyContentBean = arraylist.get(position);
        holder.itemIitle.setText(setContentColor(familyContentBean));
        holder.itemContent.setText(familyContentBean.getInvitationMessage());

        holder.itemTime.setText(familyContentBean.getCreateTime());
        holder.itemStatus.setText(familyContentBean.getInvitationStatus().getText());
        // The position replaces any id the row layout gave its root view, and the click listener
        // relies on it.
        holder.itemView.setId(position);
        holder.itemView.setOnClickListener(adapterClickListener);
    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    /**
     * Replaces the reference rather than appending, then redraws every row.
     */
    public void addArraylist(ArrayList<FamilyContentBean> arraylist) {
        this.arraylist = arraylist;
        notifyDataSetChanged();
    }

    public class ListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_message_content_title)
        TextView itemIitle;
        @BindView(R.id.item_message_content_tv)
        TextView itemContent;
        @BindView(R.id.item_message_content_time)
        TextView itemTime;
        @BindView(R.id.item_message_content_status)
        TextView itemStatus;

        public ListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private SpannableStringBuilder setContentColor(FamilyContentBean familyContentBean) {
        /**
         * Builds the invitation title and highlights the sender and receiver names.
         */
        FamilyOperateBean sender = familyContentBean.getSender();
        FamilyOperateBean receiver = familyContentBean.getReceiver();
        // A side that is null keeps the unknown-user text. A side whose id matches the logged-in
        // user shows the "me" text, and otherwise shows that user's nickname.
        String sendName = mContext.getString(R.string.str_unknow_user);
        String receiverName = mContext.getString(R.string.str_unknow_user);

        if (sender != null) {
            if (sender.getUserId().equals(MainApplication.getInstance().getUserInfo().getUserId())) {
                sendName = mContext.getString(R.string.str_me);
            } else {
                sendName = sender.getNickName();
            }
        }

        if (receiver != null) {
            if (receiver.getUserId().equals(MainApplication.getInstance().getUserInfo().getUserId())) {
                receiverName = mContext.getString(R.string.str_me);
            } else {
                receiverName = receiver.getNickName();
            }
        }

        String contentStr = String.format(mContext.getString(R.string.str_family_content), sendName, receiverName, familyContentBean.getFamily().getFamilyName());
        SpannableStringBuilder spannableString = new SpannableStringBuilder(contentStr);

        ForegroundColorSpan fc = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.title_bar_bg_color));
        // The offsets assume the format text starts with the sender name and has exactly two
        // characters before the receiver. For example, "Ann" and "Bob" colour [0,3) and [5,8).
        // EXCLUSIVE_INCLUSIVE also colours text inserted at a span's end.
        spannableString.setSpan(fc, 0, sendName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        fc = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.title_bar_bg_color));
        spannableString.setSpan(fc, sendName.length() + 2, sendName.length() + 2+receiverName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }


}
