/* Stand-in for the app's in-house utility library (com.jianxi.me.utillibrary): only the members this app calls. */
package com.jianxi.me.utillibrary.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * "获取验证码" text with a 60 s countdown: while counting it is disabled and shows the seconds
 * left; stopping (or reaching 0) restores the text it had before.
 */
public class CodeTextView extends TextView {

    private static final int COUNT_DOWN_SECONDS = 60;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mRemain;
    private CharSequence mNormalText;
    private boolean mCounting;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mRemain--;
            if (mRemain <= 0) {
                stopCountDown();
            } else {
                showRemain();
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public CodeTextView(Context context) {
        super(context);
    }

    public CodeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CodeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startCountDown() {
        if (mCounting) {
            return;
        }
        mCounting = true;
        mNormalText = getText();
        mRemain = COUNT_DOWN_SECONDS;
        setEnabled(false);
        showRemain();
        mHandler.postDelayed(mTick, 1000);
    }

    public void stopCountDown() {
        mHandler.removeCallbacks(mTick);
        if (mCounting) {
            mCounting = false;
            setText(mNormalText);
        }
        setEnabled(true);
    }

    private void showRemain() {
        setText(mRemain + "秒后重新获取");
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }
}
