/*
 * Lists Wi-Fi scan results by SSID, with double quotes removed from each name. A tap on a row
 * reports that row's position to IWIFIAdapterListener, and the position travels as the row view's
 * id. setArraylist swaps in a new list and redraws.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallazo.bbtzhuangyuanmao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * WIFI
 **/
public class WifiItemAdapter extends RecyclerView.Adapter<WifiItemAdapter.ListViewHolder> {
    Context mContext;
    List<ScanResult> arraylist = new ArrayList<ScanResult>();
    IWIFIAdapterListener mListener;
    View.OnClickListener adapterClickListener;

    public WifiItemAdapter(Context context, IWIFIAdapterListener listener) {
        mContext = context;
        mListener = listener;

        // One listener serves every row. It takes the position from the view id set in
        // onBindViewHolder and does nothing while no listener is set.
        adapterClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClickWifi(v.getId());
                }
            }
        };
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_classify_part, parent, false);
        return new ListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, final int position) {
        ScanResult item = arraylist.get(position);
        // Removes every double quote, so an SSID stored as "Home" with surrounding quotes is shown
        // as Home.
        String tmp = item.SSID.replace("\"", "");
        holder.itemIitle.setText(tmp);
        // The row view's id is set to its position so the shared listener can recover it. For
        // example, the first row gets id 0 and reports position 0.
        holder.itemView.setId(position);
        holder.itemView.setOnClickListener(adapterClickListener);
    }


    @Override
    public int getItemCount() {
        return arraylist.size();
    }


    /**
     * Keeps the given list itself, not a copy, and redraws all rows.
     */
    public void setArraylist(List<ScanResult> arraylist) {
        this.arraylist = arraylist;

        notifyDataSetChanged();
    }


    public class ListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_classify_title)
        TextView itemIitle;


        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the tapped row's index in the current list.
     */
    public interface IWIFIAdapterListener {
        void onItemClickWifi(int position);
    }
}
