/*
 * Shows a list of strings as gray-boxed text items. Tapping one posts that string on the default
 * RxBus under event code 7904, so any subscriber to that code receives the tapped text. The list
 * passed to the constructor is kept as it is and read on every bind and count.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.R;
import com.jianxi.me.utillibrary.rxbus.RxBus;

import java.util.List;

public class SearchRecyclerAdapter extends RecyclerView.Adapter<SearchRecyclerAdapter.SearchViewHolder>{

    private List<String> newsDatas;
    private Context mContext;
    private LayoutInflater inflater;

    public SearchRecyclerAdapter(Context mContext, List<String> newsDatas) {
        this.mContext = mContext;
        this.newsDatas = newsDatas;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_search_recycler_adapter, parent, false);
        SearchViewHolder searchViewHolder = new SearchViewHolder(view);

        return searchViewHolder;
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, final int position) {
        ViewGroup.LayoutParams layoutParams = holder.textView.getLayoutParams();
        holder.textView.setLayoutParams(layoutParams);
        holder.textView.setText(newsDatas.get(position));
        holder.textView.setBackgroundResource(R.drawable.btn_gray_box);
        // A new listener is attached on each bind so a recycled TextView posts the string of the
        // row it currently shows.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the row was bound and reads the string from the
                // list at tap time.
                RxBus.getDefault().sendRxEvent(7904, newsDatas.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the list passed to the constructor, so changes to that list affect the
        // count on its next call.
        return newsDatas.size();
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder{
        TextView textView;
        public SearchViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.adapter_recycler_searcher_tv);
        }
    }

}
