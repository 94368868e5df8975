package com.gallazo.bbtzhuangyuanmao.widget.Helper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 卡片画廊：横向 RecyclerView 一次翻一张卡片，停在正中；两边露出的卡片缩小一些。
 * Usage: setCurrentItemPos(start) then attachToRecyclerView(rv) (before or after the adapter);
 * getCurrentItemPos() is the card centred once scrolling settles.
 */
public class CardScaleHelper {

    /** 旁边卡片的缩放比例 */
    private static final float SIDE_SCALE = 0.9f;

    private RecyclerView mRecyclerView;
    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private int mCurrentItemPos;

    public void attachToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mSnapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateCurrentItemPos();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // also called after each layout, so the first cards get their scale too
                onScale();
            }
        });
        // 打开时停在指定的卡片上 (kept until the adapter is set and laid out)
        recyclerView.scrollToPosition(mCurrentItemPos);
    }

    public void setCurrentItemPos(int currentItemPos) {
        mCurrentItemPos = currentItemPos;
    }

    public int getCurrentItemPos() {
        return mCurrentItemPos;
    }

    private void updateCurrentItemPos() {
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        if (lm == null) {
            return;
        }
        View snapView = mSnapHelper.findSnapView(lm);
        if (snapView != null) {
            int pos = lm.getPosition(snapView);
            if (pos != RecyclerView.NO_POSITION) {
                mCurrentItemPos = pos;
            }
        }
    }

    /**
     * Scales each visible card by its distance from the centre: full size when centred,
     * SIDE_SCALE one card width away or more.
     */
    private void onScale() {
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        boolean horizontal = !(lm instanceof LinearLayoutManager)
                || ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.HORIZONTAL;
        float center = horizontal ? mRecyclerView.getWidth() / 2f : mRecyclerView.getHeight() / 2f;
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View child = mRecyclerView.getChildAt(i);
            float size = horizontal ? child.getWidth() : child.getHeight();
            if (size <= 0) {
                continue;
            }
            float childCenter = horizontal ? (child.getLeft() + child.getRight()) / 2f
                    : (child.getTop() + child.getBottom()) / 2f;
            float fraction = Math.min(1f, Math.abs(childCenter - center) / size);
            float scale = 1f - (1f - SIDE_SCALE) * fraction;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
