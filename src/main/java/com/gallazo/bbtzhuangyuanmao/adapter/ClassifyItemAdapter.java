/*
 * Lists the tag names of one category. Tapping a tag opens ClassifyListActivity with the tapped
 * position as curIndex, the full tag list and the device id. The position reaches the shared click
 * listener as the item view's id.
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

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.activity.ClassifyListActivity;
import com.gallazo.bbtzhuangyuanmao.bean.SourceBean;

import java.util.ArrayList;

public class ClassifyItemAdapter extends RecyclerView.Adapter<ClassifyItemAdapter.ListViewHolder> {


    Context mContext;

    ArrayList<SourceBean> arraylist = new ArrayList<>();

    View.OnClickListener adapterClickListener;
    int type;
    public ClassifyItemAdapter(Context mContext, int type, String deviceId) {
        this.mContext = mContext;
        this.type = type;
        // deviceId is kept only by this listener, not in a field.
        adapterClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ClassifyListActivity.class);
                intent.putExtra("curIndex", view.getId());
                // Sends the whole list, so the opened screen gets every tag along with the tapped
                // index.
                intent.putExtra("titlearray", arraylist);
                intent.putExtra("deviceId", deviceId);
                mContext.startActivity(intent);
            }
        };
    }

    /**
     * ClassifyAdapter calls this on every outer bind, which redraws the grid each time.
     */
    public void setArraylist(ArrayList<SourceBean> arraylist) {
        this.arraylist = arraylist;
        notifyDataSetChanged();
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_classify_part, parent, false);
        return new ListViewHolder(view);
    }
    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        holder.itemIitle.setText(arraylist.get(position).getTagName());
        // The row's position is stored as its view id for adapterClickListener to use as curIndex.
        holder.itemView.setId(position);
        holder.itemView.setOnClickListener(adapterClickListener);


    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    public class ListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_classify_title)
        TextView itemIitle;

        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
