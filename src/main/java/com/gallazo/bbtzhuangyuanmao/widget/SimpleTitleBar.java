/*
 * A title bar view that inflates a layout with left, center and right slots, then fills them from
 * XML attributes when it is constructed. Each side shows either an image or a text label, and the
 * image wins when both are given. After construction, the setters change the text, images,
 * visibility and background. Clicks on either left view go to onLeftClick, and clicks on either
 * right view go to onRightClick. Both go through one listener that can be set at any time.
 */
package com.gallazo.bbtzhuangyuanmao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.R;

public class SimpleTitleBar extends RelativeLayout {

    /**
     * Callback for the two side slots; the view passed in is whichever text or image view was
     * tapped on that side.
     */
    public interface OnItemClickListener {

        void onLeftClick(View view);

        void onRightClick(View view);
    }

    /**
     * Inner container from the inflated layout; background color and setItemBg apply to it, not to
     * this view itself.
     */
    private RelativeLayout layout;
    private TextView centerTv;
    private TextView leftTv;
    private TextView rightTv;
    private ImageView leftImg;
    private ImageView rightImg;

    /**
     * Null until setOnItemClickListener is called; click handlers check it, so earlier clicks are
     * ignored.
     */
    private OnItemClickListener mItemClickListener;

    /**
     * The shorter constructors chain down to the three-argument one, so initView always runs
     * exactly once per instance.
     */
    public SimpleTitleBar(Context context) {
        this(context, null);
    }

    public SimpleTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.title_bar_simple, this);

        leftTv = (TextView) findViewById(R.id.leftTv);
        centerTv = (TextView) findViewById(R.id.centerTv);
        rightTv = (TextView) findViewById(R.id.rightTv);
        leftImg = (ImageView) findViewById(R.id.leftImg);
        rightImg = (ImageView) findViewById(R.id.rightImg);
        layout = (RelativeLayout) findViewById(R.id.layout);

        // Indices into the R.styleable.SimpleTitleBar attribute array
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SimpleTitleBar);
        String leftText = typedArray.getString(5);
        String rightText = typedArray.getString(9);
        String centerText = typedArray.getString(1);

        int leftTextColor = typedArray.getColor(6,
            getResources().getColor(R.color.md_white_1000));
        int centerTextColor = typedArray.getColor(2,
            getResources().getColor(R.color.md_white_1000));
        int rightTextColor = typedArray.getColor(10,
            getResources().getColor(R.color.md_red_500));

        int leftMode = typedArray.getInt(7, 0);
        int centerMode = typedArray.getInt(3, 0);
        int rightMode = typedArray.getInt(11, 0);

        int leftImgResId = typedArray.getResourceId(4, 0);
        int rightImgResId = typedArray.getResourceId(8, 0);

        int bgColor = typedArray.getColor(0,
            getResources().getColor(R.color.title_bg_color));

        // A resolved color of 0 leaves the layout's own background untouched instead of setting a
        // transparent one.
        if (bgColor != 0) {
            layout.setBackgroundColor(bgColor);
        }

        // An image resource id of 0 means no image was given, so the text path runs; otherwise the
        // text view is hidden even if text was set.
        if (leftImgResId == 0) {
            if (TextUtils.isEmpty(leftText)) {
                leftTv.setVisibility(GONE);
            } else {
                leftTv.setText(leftText);
                leftTv.setTextColor(leftTextColor);
                // Mode maps to visibility: 4 gives INVISIBLE (keeps its space), 0 gives VISIBLE,
                // and any other value, e.g. 8, gives GONE.
                leftTv.setVisibility(leftMode == 4 ? INVISIBLE : (leftMode == 0 ? VISIBLE : GONE));
            }
            leftImg.setVisibility(GONE);
        } else {
            leftImg.setVisibility(VISIBLE);
            leftImg.setImageResource(leftImgResId);
            leftTv.setVisibility(GONE);
        }

        if (rightImgResId == 0) {
            if (TextUtils.isEmpty(rightText)) {
                rightTv.setVisibility(GONE);
            } else {
                rightTv.setText(rightText);
                rightTv.setTextColor(rightTextColor);
                rightTv.setVisibility(rightMode == 4 ? INVISIBLE : (rightMode == 0 ? VISIBLE : GONE));
            }
            rightImg.setVisibility(GONE);
        } else {
            rightImg.setVisibility(VISIBLE);
            rightImg.setImageResource(rightImgResId);
            rightTv.setVisibility(GONE);
        }

        // Unlike the sides, the center text is applied unconditionally, so a missing attribute
        // sets null text but visibility still follows centerMode.
        centerTv.setText(centerText);
        centerTv.setTextColor(centerTextColor);
        centerTv.setVisibility(centerMode == 4 ? INVISIBLE : (centerMode == 0 ? VISIBLE : GONE));

        // Text and image on the same side share one callback, so a caller can't tell which was
        // tapped except through the view argument.
        leftTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onLeftClick(view);
                }
            }
        });

        rightTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onRightClick(view);
                }
            }
        });

        leftImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onLeftClick(view);
                }
            }
        });

        rightImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onRightClick(view);
                }
            }
        });

        // Recycled after all attribute reads; the array must not be read past this point.
        typedArray.recycle();
    }

    /**
     * Only replaces the text; color and visibility chosen from attributes are kept.
     */
    public void setCenterTv(String centerTv) {
        this.centerTv.setText(centerTv);
    }

    public void setCenterTv(@StringRes int stringId) {
        this.centerTv.setText(stringId);
    }

    public void setRightTv(String rightTv) {
        this.rightTv.setText(rightTv);
    }

    /**
     * Toggles right text and right image together, so showing can reveal an image or empty label
     * that the attributes had hidden.
     */
    public void setRightTvVisibile(boolean showTv) {
        if (showTv) {
            rightTv.setVisibility(VISIBLE);
            rightImg.setVisibility(VISIBLE);
        } else {
            rightTv.setVisibility(GONE);
            rightImg.setVisibility(GONE);
        }
    }

    /**
     * Affects only the image, leaving the right text's visibility as it was.
     */
    public void setRightIvVisibile(boolean showTv) {
        if (showTv) {
            rightImg.setVisibility(VISIBLE);
        } else {
            rightImg.setVisibility(GONE);
        }
    }

    public void setLeftImgVisibile(boolean showTv) {
        if (showTv) {
            leftImg.setVisibility(VISIBLE);
        } else {
            leftImg.setVisibility(GONE);
        }
    }

    public void setRightTv(@StringRes int stringId) {
        this.rightTv.setText(stringId);
    }

    /**
     * Sets the image without making it visible; call setRightIvVisibile(true) if attributes had
     * hidden it.
     */
    public void setRightImg(int resId) {
        this.rightImg.setImageResource(resId);
    }

    public void setLeftTv(String leftTv) {
        this.leftTv.setText(leftTv);
    }

    public void setLeftTv(@StringRes int stringId) {
        this.leftTv.setText(stringId);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Fires the left text's click handler programmatically, so it reaches onLeftClick only when a
     * listener is set.
     */
    public void clickLeft() {
        leftTv.performClick();
    }

    /**
     * Replaces whatever background the attribute color set on the inner layout.
     */
    public void setItemBg(int rsid) {
        layout.setBackgroundResource(rsid);
    }
}
