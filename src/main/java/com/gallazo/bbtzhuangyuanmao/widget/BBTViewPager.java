package com.gallazo.bbtzhuangyuanmao.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 分类页的 ViewPager。
 * Swiping works as usual. A jump of more than one page (a tab picked far away) goes there
 * without the scroll animation, so the pages in between are not all built on the way; and the
 * multi-touch "pointerIndex out of range" error of ViewPager is swallowed instead of crashing.
 */
public class BBTViewPager extends ViewPager {

    public BBTViewPager(Context context) {
        super(context);
    }

    public BBTViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, Math.abs(item - getCurrentItem()) <= 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
