/*
 * Lists text messages in a RecyclerView and passes the tapped message's text to a callback
 * supplied by the caller. Binding writes each row's position into its view id and attaches one
 * shared listener. That listener reads the id back to find the bean. The list starts as null, so
 * the count is zero until setArraylist supplies data.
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
import com.gallazo.bbtzhuangyuanmao.model.RealMessageBean;

import java.util.ArrayList;

public class RealTimeMessageAdapter extends RecyclerView.Adapter<RealTimeMessageAdapter.ListViewHolder>{
    ArrayList<RealMessageBean> mArraylist;
    Context mContext;
    View.OnClickListener adapterClickListener;

    public RealTimeMessageAdapter(Context context, IRealMessageCallback callback) {
        this.mContext = context;
        // The callback is captured only by this listener; the adapter does not store it in a
        // field.
        adapterClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Depends on the position written by onBindViewHolder; a tap on row 2 reads bean 2
                // of the current list.
                int position =v.getId();
                RealMessageBean realMessageBean = mArraylist.get(position);
                callback.clickMessageItem(realMessageBean.getMessage());
            }
        };
    }

    public void setArraylist(ArrayList<RealMessageBean> arraylist) {
        mArraylist = arraylist;
        notifyDataSetChanged();
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_classify_part, parent, false));
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        holder.itemIitle.setText(mArraylist.get(position).getMessage());
        holder.itemView.setId(position);
        holder.itemView.setOnClickListener(adapterClickListener);
    }

    @Override
    public int getItemCount() {
        // The null check covers the time before setArraylist is first called.
        return mArraylist == null ? 0 : mArraylist.size();
    }

    public class ListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_classify_title)
        TextView itemIitle;

        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface IRealMessageCallback {
        void clickMessageItem(String message);
    }

}
