/*
 * A settings-style row built from view_item_simple. It holds an optional left icon, a title, right
 * text, a right icon, a checkbox, a dot image, and top and bottom dividers. init reads the
 * SimpleItemView attributes once and sets each child's visibility, image, colour and size.
 * Afterwards callers set texts, icons and the dot, and register an OnCheckedChangeListener. Every
 * checkbox change is relayed to that listener through a wrapper installed in init.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.R;

public class SimpleItemView extends LinearLayout {
    private ImageView leftImg;
    private ImageView rightImg;
    private TextView leftTv;
    private TextView rightTv;
    private View bottomLineView;
    private View topLineView;
    private CheckBox checkBox;
    private ImageView dotImg;

    /**
     * This is null until setOnCheckBoxListener is called; the checkbox wrapper checks for null at
     * each change, so a listener set after construction still receives later changes.
     */
    private OnCheckedChangeListener mOnClickListener;

    public SimpleItemView(Context context) {
        this(context, null);
    }

    public SimpleItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * 初始化view
     **/
    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_item_simple, this);
        topLineView=findViewById(R.id.topLineView);
        bottomLineView = findViewById(R.id.bottomLineView);
        leftImg = (ImageView) findViewById(R.id.leftImg);
        rightImg = (ImageView) findViewById(R.id.rightImg);
        leftTv = (TextView) findViewById(R.id.leftTv);
        rightTv = (TextView) findViewById(R.id.rightTv);
        dotImg=(ImageView)findViewById(R.id.dotImg);
        checkBox=(CheckBox)findViewById(R.id.check_box);
        // Each index points into R.styleable.SimpleItemView; the visibility reads use the platform
        // values 0 (VISIBLE), 4 (INVISIBLE) and 8 (GONE).
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SimpleItemView);
        int res_moreImg = ta.getResourceId(8, 0);
        int res_leftImg = ta.getResourceId(2, 0);
        int res_checkBox=ta.getResourceId(6, 0);
        String title = ta.getString(4);
        int tc = ta.getColor(10, getResources().getColor(R.color.md_grey_500));
        float rTextSize = ta.getDimension(11, 0);
        int left_visi = ta.getInt(3, 0);
        int right_visi = ta.getInt(9, 0);
        int cb_visi = ta.getInt(7, 0);
        // The top divider defaults to 8, so it is hidden unless asked for, while the bottom
        // divider defaults to 0 and shows.
        int tl_visi = ta.getInt(12,8);
        int bl_visi = ta.getInt(1, 0);
        int bottomMargin = ta.getDimensionPixelSize(0, 0);
        float leftTextSize = ta.getDimension(5, 0);
        ta.recycle();

        //上划线
        switch (tl_visi) {
            case 0:
                topLineView.setVisibility(View.VISIBLE);
                break;
            case 4:
                topLineView.setVisibility(View.INVISIBLE);
                break;
            default:
                topLineView.setVisibility(View.GONE);
        }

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
            // This assumes the divider sits in a LinearLayout inside view_item_simple; a different
            // parent type would make the cast throw.
            LinearLayout.LayoutParams params = (LayoutParams) bottomLineView.getLayoutParams();
            params.setMargins(bottomMargin, 0, 0, 0);
            bottomLineView.setLayoutParams(params);
        }

        // An icon is applied only when a drawable is given and left_visi is not 8. Without a
        // drawable, left_visi alone decides: 0 gives VISIBLE, 4 gives INVISIBLE, and anything else
        // gives GONE.
        if (res_leftImg != 0 && left_visi!=8) {
            leftImg.setVisibility(VISIBLE);
            leftImg.setImageResource(res_leftImg);
        } else {
            int r = View.GONE;
            switch (left_visi){
                case 0:
                    r = View.VISIBLE;
                    break;
                case 4:
                    r = View.INVISIBLE;
                    break;
            }
            leftImg.setVisibility(r);
        }

        // Same rule as the left icon, driven by res_moreImg and right_visi.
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

        // The checkbox resource is only tested against zero. With a nonzero id and a value other
        // than 8, the box shows. Otherwise cb_visi maps as usual, so with no id and the default 0
        // the box is still VISIBLE.
        if(res_checkBox==0 || cb_visi==8){
            int r = View.GONE;
            switch (cb_visi){
                case 0:
                    r = View.VISIBLE;
                    break;
                case 4:
                    r = View.INVISIBLE;
                    break;
            }
            checkBox.setVisibility(r);
        }else{
            checkBox.setVisibility(View.VISIBLE);
        }
        // CompoundButton reports every change in checked state, including calls to setChecked from
        // code, not only user taps.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(mOnClickListener!=null){
                    mOnClickListener.checkBoxOnClick(compoundButton,b);
                }
            }
        });
        leftTv.setText(title);
        rightTv.setTextColor(tc);
        // The sizes come from getDimension in pixels, so COMPLEX_UNIT_PX applies them unscaled; a
        // value of 0 keeps the layout's size.
        if (rTextSize != 0) {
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
        // The right text is forced visible each time it is set.
        rightTv.setVisibility(VISIBLE);
        rightTv.setText(right);
    }
    public String getRigthText(){
       // Returns the current right text as a String, reflecting whatever setRightText or the
       // layout last put there.
       return rightTv.getText().toString();
    }

    /**
     * Setting an icon always forces the right image visible, overriding the visibility chosen in
     * init.
     */
    public void setRightIcon(@DrawableRes int resId) {
        rightImg.setVisibility(VISIBLE);
        rightImg.setImageResource(resId);
    }

    public void setRigntIcon(Drawable drawable){
        rightImg.setVisibility(VISIBLE);
        rightImg.setImageDrawable(drawable);
    }

    public void setDotVisibility(boolean flag){
        // true gives VISIBLE and false gives GONE, so a hidden dot takes no layout space.
        if(flag){
            dotImg.setVisibility(VISIBLE);
        }else{
            dotImg.setVisibility(GONE);
        }
    }

    public void setOnCheckBoxListener(OnCheckedChangeListener mOnClickListener){
        // Replaces any earlier listener; passing null stops forwarding, because the wrapper skips
        // a null listener.
        this.mOnClickListener=mOnClickListener;
    }

    /**
     * Receives the CompoundButton that changed and its new checked state, relayed from the row's
     * single checkbox.
     */
    public interface OnCheckedChangeListener {
        void checkBoxOnClick(CompoundButton view, boolean ischeck);
    }
}
