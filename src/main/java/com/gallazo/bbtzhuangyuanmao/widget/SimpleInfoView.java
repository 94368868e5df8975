/*
 * An info row that inflates layout_item_view_normal with a title, right text and right image,
 * configured from the shared SimpleItemView attributes. Construction decides the image's
 * visibility and source and the right text's colour and size. The public setters then replace the
 * texts or the image, and each setter also forces its view visible.
 */
package com.gallazo.bbtzhuangyuanmao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.R;

public class SimpleInfoView extends LinearLayout {

    private ImageView rightImg;
    private TextView leftTv;
    private TextView rightTv;


    public SimpleInfoView(Context context) {
        this(context, null);
    }

    public SimpleInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so init runs once; null attrs leaves every read at its default.
     */
    public SimpleInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * 初始化view
     **/
    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_item_view_normal, this);
        rightImg = (ImageView) findViewById(R.id.moreImg);
        leftTv = (TextView) findViewById(R.id.titleTv);
        rightTv = (TextView) findViewById(R.id.rightTv);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SimpleItemView);
        int res_moreImg = ta.getResourceId(8, 0);
        int res_leftImg = ta.getResourceId(2, 0);
        String title = ta.getString(4);
        int tc = ta.getColor(10, getResources().getColor(R.color.md_grey_500));
        float rTextSize = ta.getDimension(11, 0);
        int left_visi = ta.getInt(3, 0);
        int right_visi = ta.getInt(9, 0);
        int tl_visi = ta.getInt(12, View.GONE);
        int bl_visi = ta.getInt(1, 0);
        int bottomMargin = ta.getDimensionPixelSize(0, 0);
        ta.recycle();


        // A drawable is applied only if one is given and the visibility value is not 8 (GONE).
        // Otherwise the value alone decides: 0 gives VISIBLE, 4 gives INVISIBLE, anything else
        // gives GONE. For example, with no drawable and the default 0, the image is VISIBLE with
        // whatever the layout supplies.
        if (res_moreImg != 0 && right_visi!=8) {
            rightImg.setVisibility(VISIBLE);
            rightImg.setImageResource(res_moreImg);
        } else {
            int r = View.GONE;
            switch (right_visi){
                case 0:
                    r = View.VISIBLE;
                    break;
                case 4:
                    r = View.INVISIBLE;
                    break;
            }
            rightImg.setVisibility(r);
        }

        leftTv.setText(title);
        rightTv.setTextColor(tc);
        // A size of 0 means unset, and the layout's text size is kept.
        if (rTextSize != 0) {
            rightTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, rTextSize);
        }
    }

    public void setLeftText(String left) {
        leftTv.setText(left);
    }

    public void setRightText(String right){
        rightTv.setVisibility(VISIBLE);
        rightTv.setText(right);
    }

    /**
     * Making the image visible here undoes any GONE or INVISIBLE state set by the attributes.
     */
    public void setRightIcon(@DrawableRes int resId) {
        rightImg.setVisibility(VISIBLE);
        rightImg.setImageResource(resId);
    }

    public void setRigntIcon(Drawable drawable){
        rightImg.setVisibility(VISIBLE);
        rightImg.setImageDrawable(drawable);
    }
}
