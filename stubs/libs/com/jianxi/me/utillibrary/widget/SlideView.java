/* Stand-in for the app's in-house utility library (com.jianxi.me.utillibrary): only the members this app calls. */
package com.jianxi.me.utillibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Side index bar: "定位", "热门" and A–Z from top to bottom. Touching or sliding over it reports
 * the entry under the finger; lifting the finger reports a release.
 */
public class SlideView extends View {

    private static final String[] STRS = {"定位", "热门",
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchFirstListener mListener;
    private int mChoose = -1;

    public SlideView(Context context) {
        this(context, null);
    }

    public SlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    public String[] getStrs() {
        return STRS;
    }

    public void setOnTouchFirshListener(OnTouchFirstListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getHeight() == 0) {
            return;
        }
        float itemHeight = (float) getHeight() / STRS.length;
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        float baselineOffset = (itemHeight - metrics.bottom - metrics.top) / 2;
        for (int i = 0; i < STRS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#FF8A00") : Color.GRAY);
            canvas.drawText(STRS[i], getWidth() / 2f, itemHeight * i + baselineOffset, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int position = getHeight() == 0 ? 0 : (int) (event.getY() / getHeight() * STRS.length);
                position = Math.max(0, Math.min(STRS.length - 1, position));
                if (position != mChoose) {
                    mChoose = position;
                    if (mListener != null) {
                        mListener.onTouch(position, STRS[position]);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                if (mListener != null) {
                    mListener.onRelease();
                }
                invalidate();
                return true;
            default:
                return true;
        }
    }

    public interface OnTouchFirstListener {
        void onTouch(int position, String str);

        void onRelease();
    }
}
