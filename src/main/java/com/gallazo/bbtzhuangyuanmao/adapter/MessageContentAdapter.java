/*
 * Shows system notices in a RecyclerView and opens a notice's page when its row is tapped.
 * addArraylist replaces the data as a whole and triggers a full redraw. Each row shows the title,
 * content and publish time of one MessageContent. Binding stores the row's position as the row
 * view's id. The shared click listener reads that id back to find the notice, writes a
 * DeviceMessage update through the DAO, and starts WebViewActivity with the notice's page path.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallazo.bbtzhuangyuanmao.DeviceMessage;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.activity.WebViewActivity;
import com.gallazo.bbtzhuangyuanmao.bean.MessageContent;

import java.util.ArrayList;

public class MessageContentAdapter extends RecyclerView.Adapter<MessageContentAdapter.ListViewHolder>{
    /**
     * Starts empty so getItemCount returns 0 before any data arrives.
     */
    ArrayList<MessageContent> arraylist = new ArrayList<>();
    Context mContext;
    View.OnClickListener adapterClickListener;

    public MessageContentAdapter(Context context) {
        this.mContext = context;
        // One listener serves every row, and it depends on onBindViewHolder having set each row's
        // view id to its adapter position.
        adapterClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position =v.getId();
                MessageContent messageContent = arraylist.get(position);
                // The record key is the notice id with "xt" appended; for example, notice 42 gives
                // the key "42xt".
                DeviceMessage deviceMessage = new DeviceMessage(messageContent.getSystemNoticeId()+"xt", false, false, 0);
                MainApplication.getInstance().getDaoSession().getDeviceMessageDao().update(deviceMessage);
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("webview_url", "systemNotices.html?systemNoticeId="+messageContent.getSystemNoticeId());//拼接系统通知ID
                context.startActivity(intent);
            }
        };
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_message_content, parent, false));
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        MessageContent messageContent = arraylist.get(position);
        holder.itemIitle.setText(messageContent.getTitle());
        holder.itemContent.setText(messageContent.getContent());
        holder.itemTime.setText(messageContent.getPublishTime());
        // The id is rewritten on every bind, so a recycled row always carries its current position
        // for the click listener to look up in arraylist.
        holder.itemView.setId(position);
        holder.itemView.setOnClickListener(adapterClickListener);
    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }



    public class ListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_message_content_title)
        TextView itemIitle;
        @BindView(R.id.item_message_content_tv)
        TextView itemContent;
        @BindView(R.id.item_message_content_time)
        TextView itemTime;

        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void addArraylist(ArrayList<MessageContent> arraylist) {
        // The caller's list is kept by reference, not copied, so later changes the caller makes to
        // it show up in the rows.
        this.arraylist = arraylist;

        notifyDataSetChanged();
    }

}
