/*
 * Builds its own content in code: a centred vertical LinearLayout holding a 28 dp icon above a 12
 * sp label, filled once from the XML attributes when constructed. setIcon and setTextColor change
 * those children later. The overloaded setOnClickListener wraps an OnClickListeners in a normal
 * View.OnClickListener set on this whole layout, so the tap area is the full view, not just the
 * icon and the label.
 */
package com.gallazo.bbtzhuangyuanmao.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.R;

/**
 * 播放页底部的按钮：上面图标、下面文字，整块可点。
 * Icon and label come from the CustomImageAndTextView attributes (ci_icon, ci_text); the icon
 * and the text colour can be changed later from code.
 */
public class CustomImageAndTextView extends RelativeLayout {

    private ImageView mImageView;
    private TextView mTextView;

    public CustomImageAndTextView(Context context) {
        this(context, null);
    }

    public CustomImageAndTextView(Context context, AttributeSet attrs) {
        // Every constructor ends in the three-argument one, so init runs exactly once.
        this(context, attrs, 0);
    }

    public CustomImageAndTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        // 4 dp converted to pixels, 12 px at density 3.0; used above and below the content and
        // again between icon and label.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        content.setPadding(0, pad, 0, pad);

        mImageView = new ImageView(getContext());
        // Square icon box; 28 dp is 56 px at density 2.0, and the image is scaled into it.
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28,
                getResources().getDisplayMetrics());
        content.addView(mImageView, new LinearLayout.LayoutParams(iconSize, iconSize));

        mTextView = new TextView(getContext());
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Default label colour until setTextColor replaces it with a ColorStateList, which can
        // then follow pressed or selected states.
        mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color));
        mTextView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvParams.topMargin = pad;
        content.addView(mTextView, tvParams);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(content, params);

        // With the one-argument constructor attrs is null; obtainStyledAttributes then yields
        // defaults, so icon is 0 and text is null.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CustomImageAndTextView);
        int icon = ta.getResourceId(R.styleable.CustomImageAndTextView_ci_icon, 0);
        String text = ta.getString(R.styleable.CustomImageAndTextView_ci_text);
        // Both values are already copied out, and the TypedArray must not be read after recycle.
        ta.recycle();
        // 0 means no ci_icon was given, so the image stays empty.
        if (icon != 0) {
            mImageView.setImageResource(icon);
        }
        // A null text leaves the label empty.
        mTextView.setText(text);
    }

    public void setIcon(@DrawableRes int resId) {
        mImageView.setImageResource(resId);
    }

    public void setTextColor(ColorStateList color) {
        mTextView.setTextColor(color);
    }

    /**
     * A tap anywhere on the button calls onRlClick with this view.
     */
    public void setOnClickListener(final OnClickListeners listener) {
        if (listener == null) {
            // The cast picks View's own overload, since a bare null would match both; passing null
            // removes the click listener.
            setOnClickListener((View.OnClickListener) null);
            return;
        }
        // Setting a View.OnClickListener also makes the layout clickable, so taps on it are
        // handled even where no child is.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRlClick(v);
            }
        });
    }

    /**
     * 点击回调
     */
    public interface OnClickListeners {
        /**
         * Gets this whole button view, whatever child was under the finger.
         */
        void onRlClick(View view);
    }
}
