/*
 * A music row that inflates componet_music_item into itself and styles the title, time, colours,
 * icon and bottom panel from XML attributes. A click on the content area shows or hides the bottom
 * panel. The setters change the text, the icon and the panel's visibility later. inflateViews must
 * run before initAttributes, because initAttributes writes into the child views that inflateViews
 * looks up.
 */
package com.gallazo.bbtzhuangyuanmao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallazo.bbtzhuangyuanmao.R;

public class MusicItemView extends RelativeLayout {

    ImageView simpleDraweeView;
    TextView tvTitle,tvTime;
    LinearLayout bottomView;
    ImageView ivShoucang;

    private Context context;
    public MusicItemView(Context context) {
        super(context);
        this.context = context;
        inflateViews();
    }

    public MusicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateViews();
        initAttributes(attrs);
    }

    private void inflateViews() {
        // attachToRoot is true, so the inflated children are added to this RelativeLayout, and the
        // findViewById calls below search them directly.
        LayoutInflater.from(context).inflate(R.layout.componet_music_item, this, true);
        tvTitle = (TextView) findViewById(R.id.componet_music_title);
        tvTime = (TextView) findViewById(R.id.componet_music_time);
        bottomView = (LinearLayout) findViewById(R.id.componet_music_bottom_view);
        ivShoucang = (ImageView) findViewById(R.id.componet_music_iv_shoucang);
        simpleDraweeView = (ImageView) findViewById(R.id.componet_music_iamge);
        // Only the content area reacts to taps, and each tap goes through clickContent, so it
        // shares one toggle rule with outside callers.
        findViewById(R.id.componet_music_content).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickContent();
            }
        });
    }

    private void initAttributes(AttributeSet attrs) {
        // Values are read by their index in R.styleable.MusicItemView, so reordering that
        // styleable's declaration changes which attribute each index returns.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MusicItemView);
        String title = ta.getString(4);
        String time = ta.getString(2);
        int titleColor = ta.getColor(5,ContextCompat.getColor(context, R.color.black));
        int timeColor = ta.getColor(3,ContextCompat.getColor(context, R.color.black));
        int shoucang = ta.getResourceId(1,0);
        // A missing value defaults to View.GONE, which is 8, and the switch below maps that to a
        // hidden panel.
        int bottomViewVoice = ta.getInt(0,View.GONE);
        // Every value is copied into locals before recycle, because the TypedArray must not be
        // read after it is recycled.
        ta.recycle();
        tvTitle.setText(title);
        tvTime.setText(time);
        tvTitle.setTextColor(titleColor);
        tvTime.setTextColor(timeColor);
        ivShoucang.setImageResource(shoucang);
        // The raw value maps to the platform constants: 0 gives VISIBLE, 4 gives INVISIBLE, and
        // any other value, including the default 8, gives GONE.
        int r = View.GONE;
        switch (bottomViewVoice){
            case 4:
                r = View.INVISIBLE;
                break;
            case 0:
                r = View.VISIBLE;
                break;
        }
        bottomView.setVisibility(r);
    }

    public ImageView getSimpleDraweeView() {
        return simpleDraweeView;
    }

    public void setIvShoucang(int id){
        ivShoucang.setImageResource(id);
    }

    /**
     * true gives GONE and false gives VISIBLE; this setter never produces INVISIBLE.
     */
    public void setBottomViewHine(boolean isHide){
            if(isHide){
                bottomView.setVisibility(GONE);
            }else{
                bottomView.setVisibility(VISIBLE);
            }
    }

    public void setTvTitle(String s){
        tvTitle.setText(s);
    }

    public void setTvTime(String s){
        tvTime.setText(s);
    }

    /**
     * Only GONE counts as hidden, so a panel that starts INVISIBLE from XML becomes GONE on the
     * first tap and VISIBLE on the second.
     */
    public void clickContent(){
        if(bottomView.getVisibility() == GONE){
            bottomView.setVisibility(VISIBLE);
        }else{
            bottomView.setVisibility(GONE);
        }
    }
}
