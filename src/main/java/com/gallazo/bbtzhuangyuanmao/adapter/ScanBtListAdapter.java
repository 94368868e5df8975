/*
 * Lists Bluetooth devices held as BtMsg entries, showing each one's name, MAC and status message.
 * Taps on the status view go to the listener given to the constructor, which can read the row's
 * position from the view's tag. setArraylist swaps in a new list and redraws.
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
import com.gallazo.bbtzhuangyuanmao.bt.BtMsg;

import java.util.ArrayList;
import java.util.List;

public class ScanBtListAdapter extends RecyclerView.Adapter<ScanBtListAdapter.ListViewHolder> {
    Context mContext;
    List<BtMsg> arrayList = new ArrayList<BtMsg>();

    View.OnClickListener adapterClickListener;

    public ScanBtListAdapter(Context mContext, View.OnClickListener adapterClickListener) {
        this.mContext = mContext;
        this.adapterClickListener = adapterClickListener;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_bt_scan, parent, false);
        return new ListViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final ListViewHolder holder, final int position) {
        BtMsg des = arrayList.get(position);
        holder.itemName.setText(des.getName());
        holder.itemMac.setText(des.getMac());
        // The tag carries the row position as an Integer for the shared click listener, and it is
        // reset on each bind so recycled views report their current row.
        holder.itemStatus.setTag( position );
        holder.itemStatus.setOnClickListener( adapterClickListener );
        holder.itemStatus.setText(des.getMsg());
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show on the next bind.
     */
    public void setArraylist(List<BtMsg> arraylist) {
        this.arrayList = arraylist;

        notifyDataSetChanged();
    }

    public class ListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_bt_scan_name)
        TextView itemName;

        @BindView(R.id.item_bt_scan_mac)
        TextView itemMac;

        @BindView(R.id.item_bt_scan_status)
        TextView itemStatus;


        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
