/*
 * Shows a row of text tabs in a RecyclerView and tracks which tab is selected. Each bound item
 * view gets its position as its view id. The one shared click listener reads that id back as the
 * tab index. It reports the index to the registered IClassifyTabItemOnClickListener, stores it as
 * the current index and redraws every item. setCurIndex changes the selection without calling the
 * listener.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.utils.ScreenUtils;

import java.util.ArrayList;

public class ClassifyTabAdapter extends RecyclerView.Adapter<ClassifyTabAdapter.ListViewHolder> {

    Context mContext;

    ArrayList<String> arraylist = new ArrayList<>();

    IClassifyTabItemOnClickListener tabItemOnClickListener;

    View.OnClickListener adapterClickListener;

    /**
     * Index of the selected tab. It starts at 0, so the first tab is highlighted until a click or
     * setCurIndex changes it.
     */
    int curInex;

    //设置当前点击项
    public void setCurIndex(int index) {
        this.curInex = index;
        notifyDataSetChanged();
    }

    public interface IClassifyTabItemOnClickListener {
         void getTabAdapterClickItem(int position);
    }

    public ClassifyTabAdapter(Context context) {
        this.mContext = context;


        // One listener serves every item. This works only because onBindViewHolder sets each item
        // view's id to its position.
        adapterClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(tabItemOnClickListener != null)
                    tabItemOnClickListener.getTabAdapterClickItem(view.getId());

                curInex = view.getId();
                notifyDataSetChanged();

            }
        };
    }

    @Override
    public ClassifyTabAdapter.ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_classify_tab, parent, false);

        // Widths are fixed only when there are titles, which also keeps the division below from
        // dividing by zero. With fewer than six titles they share the screen width equally; for
        // example, 1080 px and 4 titles gives 270 px each. With six or more, each gets a fifth
        // (216 px), so only five fit across the screen. The width is computed from the list size
        // at the moment the holder is created.
        if (arraylist.size() > 0) {
            // The height copies the parent's measured height; the width is replaced just below.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(parent.getMeasuredWidth(), parent.getMeasuredHeight());
            int screenWidth = ScreenUtils.getScreenWidth(mContext);
            if (arraylist.size() <6){
                params.width = screenWidth / arraylist.size();
            }else {
                params.width = screenWidth / 5;
            }
            view.setLayoutParams(params);
        }

        return new ClassifyTabAdapter.ListViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ClassifyTabAdapter.ListViewHolder holder, int position) {
        holder.itemIitle.setText(arraylist.get(position));
        // The position is stored as the view id, which the shared click listener reads back as the
        // tab index.
        holder.itemView.setId(position);
        holder.itemView.setOnClickListener(adapterClickListener);

        // The selected tab's title is drawn in white; every other tab uses white_90.
        if(curInex == position)
            holder.itemIitle.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        else
            holder.itemIitle.setTextColor(ContextCompat.getColor(mContext, R.color.white_90));
    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }
    public void setAdapterClickListener(IClassifyTabItemOnClickListener listener){
        tabItemOnClickListener = listener;
    }

    /**
     * Keeps the caller's list itself rather than a copy, then rebinds every item.
     */
    public void setArraylist(ArrayList<String> arrays) {
        this.arraylist = arrays;
        notifyDataSetChanged();
    }

    public class ListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_classify_title)
        TextView itemIitle;

        public ListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
