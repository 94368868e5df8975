/*
 * Groups call records by day. Each outer row shows a date and holds a nested vertical RecyclerView
 * that a fresh CallRecordsAdapter fills with that day's phones. setArraylist replaces the list of
 * days and redraws every row. The nested adapter takes the day's phone list directly, so its
 * ArrayList requirement also applies to the data passed in here.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.bean.CallRecordsBean;
import com.gallazo.bbtzhuangyuanmao.widget.GlideCircleTransform;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class CallRecordsAllAdapter extends RecyclerView.Adapter<CallRecordsAllAdapter.ListViewHolder> {

    ArrayList<CallRecordsBean.AllPhonesBean> arraylist = new ArrayList<>();

    Context mContext;
    private final RequestOptions options;

    public CallRecordsAllAdapter(Context context) {
        this.mContext = context;
         new RequestOptions().fitCenter()
                .placeholder(R.drawable.icon_tx01)
                .error(R.drawable.icon_tx01);

        this.options = RequestOptions.bitmapTransform(new GlideCircleTransform());
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_call_records_all, viewGroup, false);
        return new ListViewHolder(v);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBindViewHolder(ListViewHolder holder, int position) {
        CallRecordsBean.AllPhonesBean cBean = arraylist.get(position);
        holder.itemData.setText(cBean.getCallDate());
        // A new layout manager and inner adapter are made on every bind, so a reused row always
        // lists the phones of the day it is now bound to.
        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(mContext);
        recyclerViewLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.recyclerView.setLayoutManager(recyclerViewLayoutManager);
        CallRecordsAdapter mCallRecordsAdapter=new CallRecordsAdapter(mContext);
        holder.recyclerView.setAdapter(mCallRecordsAdapter);
        // The inner list is set after the adapter is attached, and getPhones must return an
        // ArrayList for the inner cast to succeed.
        mCallRecordsAdapter.setArraylist(cBean.getPhones());

    }




    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    public void setArraylist(List<CallRecordsBean.AllPhonesBean> arraylist) {
        // The cast requires an ArrayList, and other List types throw ClassCastException.
        this.arraylist = (ArrayList<CallRecordsBean.AllPhonesBean>) arraylist;
        notifyDataSetChanged();
    }


    public class ListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_call_records_data)
        TextView itemData;
        @BindView(R.id.item_call_records_recyclerview)
        RecyclerView recyclerView;
        public ListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
