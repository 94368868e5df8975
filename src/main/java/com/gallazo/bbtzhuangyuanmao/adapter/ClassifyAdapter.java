/*
 * Shows categories in a RecyclerView. Each row has a title, an icon and a nested two-column grid
 * of tags driven by ClassifyItemAdapter. Tapping a row opens ClassifyListActivity at index 0 with
 * that category's tags and the device id; tapping a tag inside the grid opens it at that tag's
 * index. The data list is replaced as a whole through setClassifyArraylist.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.activity.ClassifyListActivity;
import com.gallazo.bbtzhuangyuanmao.bean.ClassifySourceBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class ClassifyAdapter extends RecyclerView.Adapter<ClassifyAdapter.ListViewHolder> {


    Context mContext;

    /**
     * Starts empty, so getItemCount is 0 until setClassifyArraylist is called.
     */
    ArrayList<ClassifySourceBean> classifyArraylist = new ArrayList<>();

    View.OnClickListener adapterClickListener;
    private RequestOptions options;
    String deviceId;

    public ClassifyAdapter(Context mContext, String deviceId) {
        this.mContext = mContext;
        this.deviceId = deviceId;
        options = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.classify_type1)
                .error(R.drawable.classify_type1);

        // One listener serves every row. It reads the row index back from the view id set in
        // onBindViewHolder and sends the same extras keys as ClassifyItemAdapter.
        adapterClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ClassifyListActivity.class);
                intent.putExtra("curIndex", 0);
                intent.putExtra("deviceId", deviceId);
                intent.putExtra("titlearray", classifyArraylist.get(view.getId()).getSourceTags());
                mContext.startActivity(intent);
            }
        };
    }

    /**
     * Replaces the list as a whole and rebinds every row.
     */
    public void setClassifyArraylist(ArrayList<ClassifySourceBean> classifyArraylist) {
        this.classifyArraylist = classifyArraylist;
        notifyDataSetChanged();
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_classify, parent, false);
        return new ListViewHolder(view);
    }
    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        ClassifySourceBean classifySourceBean = classifyArraylist.get(position);
        holder.itemIitle.setText(classifySourceBean.getDeviceSourceTypeName());
        // The inner adapter is cached on the bean, so it is made only on the first bind of that
        // category; each holder gets its grid layout manager once. The inner adapter gets the
        // outer position as its type.
        if (holder.itemRecyclerView.getLayoutManager() == null) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,2);
            holder.itemRecyclerView.setLayoutManager(gridLayoutManager);
        }
        if (classifySourceBean.getClassifyItemAdapter() == null) {
            classifySourceBean.setClassifyItemAdapter(new ClassifyItemAdapter(mContext, position,deviceId));
        }

        holder.itemRecyclerView.setAdapter(classifySourceBean.getClassifyItemAdapter());
        // The tag list is pushed on every bind, so a reused cached inner adapter still shows the
        // bean's current tags.
        classifySourceBean.getClassifyItemAdapter().setArraylist(classifySourceBean.getSourceTags());
        // The row's position is stored as its view id for adapterClickListener to read.
        holder.itemView.setId(position);
        holder.itemView.setOnClickListener(adapterClickListener);

        // Spaces in the icon URL become %20. An empty icon loads the default picture, so a
        // recycled holder does not keep another category's icon.
        if (!TextUtils.isEmpty(classifySourceBean.getDeviceSourceTypeIcon())) {
            String url = classifySourceBean.getDeviceSourceTypeIcon().replace(" ", "%20");
            Glide.with(MainApplication.getInstance())
                    .load(url)
                    .apply(options)
                    .into(holder.draweeView);
        } else {
            Glide.with(MainApplication.getInstance())
                    .load(R.drawable.classify_type1)
                    .apply(options)
                    .into(holder.draweeView);
        }

    }

    @Override
    public int getItemCount() {
        return classifyArraylist.size();
    }

    /**
     * Its fields are filled by ButterKnife.bind through the matching ViewBinding class.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_classify_title)
        TextView itemIitle;

        @BindView(R.id.item_classify_recyclerview)
        RecyclerView itemRecyclerView;

        @BindView(R.id.item_classify_image)
        ImageView draweeView;
        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
