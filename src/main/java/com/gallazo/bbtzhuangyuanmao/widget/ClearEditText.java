/*
 * Edit text whose right compound drawable slot acts as a clear button. init picks the icon once,
 * the focus and text callbacks put it into that slot or take it out, and onTouchEvent empties the
 * field when a tap ends over the slot. Because onTouchEvent only checks whether the slot is
 * filled, any drawable shown on the right counts as the clear icon.
 */
package com.gallazo.bbtzhuangyuanmao.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.gallazo.bbtzhuangyuanmao.R;

/**
 * 带清除按钮的输入框：有文字且有焦点时右侧显示清除图标，点击图标清空内容。
 * A drawableRight given in XML is used as the icon, otherwise icon_close01. Focus and text are
 * followed by overriding the callbacks, so listeners set from outside (ButterKnife's
 * OnFocusChange / OnTextChanged) still work.
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 is the right drawable in the left, top, right, bottom order; a drawable from XML
        // keeps the bounds it already has.
        Drawable drawable = getCompoundDrawables()[2];
        if (drawable == null) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_close01);
            // about the height of the text
            int size = (int) (getTextSize() * 1.2f);
            // setCompoundDrawables draws only within bounds set beforehand; for example, 40 px
            // text gives a 48 by 48 px icon.
            drawable.setBounds(0, 0, size, size);
        }
        mClearDrawable = drawable;
        // A view is normally not focused while it is built, so an XML drawableRight is taken off
        // here until focus and text arrive.
        setClearIconVisible(isFocused() && length() > 0);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = visible ? mClearDrawable : null;
        // Comparing references skips the needless relayout that setCompoundDrawables would trigger
        // when the icon is already shown or already hidden.
        if (drawables[2] != right) {
            setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (mClearDrawable != null) {
            setClearIconVisible(focused && length() > 0);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // also called from the super constructor, before init()
        if (mClearDrawable != null) {
            setClearIconVisible(isFocused() && text.length() > 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 松手的位置落在清除图标上就清空
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            float x = event.getX();
            // getTotalPaddingRight includes the icon width and drawable padding, so this range is
            // the icon's column; with width 600, padding 20 and a 48 px icon, 532 < x < 580
            // clears, at any height.
            if (x > getWidth() - getTotalPaddingRight() && x < getWidth() - getPaddingRight()) {
                setText("");
            }
        }
        // The event still reaches the EditText, so cursor and focus handling run and its return
        // value is kept.
        return super.onTouchEvent(event);
    }
}
