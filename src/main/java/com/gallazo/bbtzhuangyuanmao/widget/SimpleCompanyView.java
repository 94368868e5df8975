/*
 * A label-and-value row that inflates view_item_company and reads the shared SimpleItemView
 * styleable. Those attributes set the title, the right text's colour and size, the left text's
 * size, and the bottom divider's visibility and left margin. After construction, only the two
 * texts change, through setLeftText and setRightText.
 */
package com.gallazo.bbtzhuangyuanmao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.R;

public class SimpleCompanyView extends LinearLayout {

    private View bottomLineView;
    private TextView leftTv;
    private TextView rightTv;


    public SimpleCompanyView(Context context) {
        // The shorter constructors delegate to the three-argument one, so init runs once for each
        // instance; with null attrs every attribute read falls back to its default.
        this(context, null);
    }

    public SimpleCompanyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleCompanyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * 初始化view
     **/
    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_item_company, this);
        bottomLineView = findViewById(R.id.bottomLineView);
        leftTv = (TextView) findViewById(R.id.leftTv);
        rightTv = (TextView) findViewById(R.id.rightTv);
        // The indexes are positions in R.styleable.SimpleItemView, which SimpleInfoView and
        // SimpleItemView read as well.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SimpleItemView);
        int res_moreImg = ta.getResourceId(8, 0);
        int res_leftImg = ta.getResourceId(2, 0);
        String title = ta.getString(4);
        int tc = ta.getColor(10, getResources().getColor(R.color.md_grey_500));
        // A dimension of 0 means "not set", and the setTextSize calls below are skipped for it.
        float rTextSize = ta.getDimension(11, 0);
        int left_visi = ta.getInt(3, 0);
        int right_visi = ta.getInt(9, 0);
        int tl_visi = ta.getInt(12, View.GONE);
        int bl_visi = ta.getInt(1, 0);
        int bottomMargin = ta.getDimensionPixelSize(0, 0);
        float leftTextSize = ta.getDimension(5, 0);
        ta.recycle();

        //下划线
        switch (bl_visi) {
            case 0:
                bottomLineView.setVisibility(View.VISIBLE);
                break;
            case 4:
                bottomLineView.setVisibility(View.INVISIBLE);
                break;
            default:
                bottomLineView.setVisibility(View.GONE);
        }

        //下划线左侧边距
        if (bottomMargin != 0) {
            // The cast requires the divider's parent in view_item_company to be a LinearLayout;
            // any other parent would throw ClassCastException here.
            LinearLayout.LayoutParams params = (LayoutParams) bottomLineView.getLayoutParams();
            params.setMargins(bottomMargin, 0, 0, 0);
            bottomLineView.setLayoutParams(params);
        }

        leftTv.setText(title);
        rightTv.setTextColor(tc);
        if (rTextSize != 0) {
           // getDimension already returns pixels, so COMPLEX_UNIT_PX stops the size from being
           // scaled a second time.
           rightTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, rTextSize);
        }
        if (leftTextSize != 0) {
            leftTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
        }

    }

    public void setLeftText(String left) {
        leftTv.setText(left);
    }

    public void setRightText(String right){
        // The right text is made visible as well as filled in, whatever visibility the layout gave
        // it.
        rightTv.setVisibility(VISIBLE);
        rightTv.setText(right);
    }
}
