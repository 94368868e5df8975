/*
 * Adds mSpace pixels below every RecyclerView item, and also above the first item, so the list has
 * the same gap between items and at its top.
 */
package com.example.englishlearn.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    int mSpace;
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //设置item之间的垂直间隔
        outRect.bottom = mSpace;
        //如果正好是第一个item，那么头部也留出间距
        if(parent.getChildAdapterPosition(view) == 0) {
            //设置item的头部间距
            outRect.top = mSpace;
        }
    }

    /**
     * 构造方法传入值
     * @param space 间距
     */
    public SpaceItemDecoration(int space) {
        mSpace = space;
    }
}
