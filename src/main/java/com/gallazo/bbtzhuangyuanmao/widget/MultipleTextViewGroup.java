/*
 * Lays text tags out in rows that wrap. setTextViews builds one rounded, bordered, single-line
 * TextView per string. onMeasure walks the children to find the total size, and onLayout repeats
 * the same walk to place them. Both passes skip GONE children and start a new row only when a tag
 * is not first in its row and would pass the right padding, so the two loops must stay in step.
 * mSpacing is the gap both between tags in a row and between rows.
 */
package com.gallazo.bbtzhuangyuanmao.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.R;

import java.util.List;

/**
 * 热门搜索标签：一组圆角文字标签，从左到右排，一行放不下就换行。
 * Tapping a tag reports the tag view and its index in the list given to setTextViews.
 */
public class MultipleTextViewGroup extends ViewGroup {

    /**
     * May be null, and clicks are then ignored. It is read at click time, so it can be set before
     * or after setTextViews.
     */
    private OnMultipleTVItemClickListener mListener;
    /** 标签之间的间距 px */
    private int mSpacing;

    public MultipleTextViewGroup(Context context) {
        this(context, null);
    }

    public MultipleTextViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleTextViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 8dp converted to pixels for the current display density.
        mSpacing = dp(8);
    }

    private int dp(float value) {
        // applyDimension returns a float and the cast truncates it: 5dp at density 1.5 gives 7.5,
        // which becomes 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Replaces the tags with one per string, in list order.
     */
    public void setTextViews(List<String> texts) {
        removeAllViews();
        // A null list leaves the group empty, because the old tags were already removed.
        if (texts == null) {
            return;
        }
        for (int i = 0; i < texts.size(); i++) {
            // The loop counter keeps changing, so each click listener captures this per-tag copy
            // of the index.
            final int position = i;
            TextView tv = new TextView(getContext());
            tv.setText(texts.get(i));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color));
            tv.setSingleLine(true);
            tv.setPadding(dp(12), dp(5), dp(12), dp(5));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(ContextCompat.getColor(getContext(), R.color.page_bg));
            bg.setStroke(dp(1), ContextCompat.getColor(getContext(), R.color.divider_line));
            bg.setCornerRadius(dp(14));
            tv.setBackground(bg);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onMultipleTVItemClick(v, position);
                    }
                }
            });
            addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnMultipleTVItemClickListener(OnMultipleTVItemClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        // With no width limit every tag fits on one row; otherwise a tag must end before the right
        // padding.
        int maxRight = unbounded ? Integer.MAX_VALUE : widthSize - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The x > paddingLeft check keeps a tag wider than the row on a row of its own instead
            // of wrapping it again. With maxRight 300, padding 16 and w 400, the tag is placed at
            // 16 and runs past the edge.
            if (x > getPaddingLeft() && x + w > maxRight) {
                // 换行
                x = getPaddingLeft();
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            x += w;
            // Taken before the spacing is added, so the gap after the last tag of a row is not
            // counted in the width.
            usedWidth = Math.max(usedWidth, x);
            x += mSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
        // Two rows of 30px tags with 22px spacing and no padding: the wrap sets y to 52, and the
        // height is 52 + 30 = 82.
        int height = y + rowHeight + getPaddingBottom();
        int width = usedWidth + getPaddingRight();
        // resolveSize takes the exact size under EXACTLY, the smaller of the wanted size and the
        // limit under AT_MOST, and the wanted size otherwise.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Row breaks use the assigned width r - l, counted from this view's own left edge, because
        // child.layout takes coordinates inside the parent.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    /**
     * 标签点击回调
     */
    public interface OnMultipleTVItemClickListener {
        void onMultipleTVItemClick(View view, int position);
    }
}
