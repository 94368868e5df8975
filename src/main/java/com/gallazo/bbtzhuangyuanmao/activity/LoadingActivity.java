/*
 * Runs a four-page welcome pager: three image pages that share one layout with different
 * backgrounds, then a page built from the login-main layout whose login and register buttons are
 * routed to onClick. initData builds the pages and hands them to the inner adapter. It then
 * registers this activity as the page listener, creates one indicator dot per page and marks page
 * 0. onPageSelected recolours the dots on each page change, so setDots must have run before it is
 * first called. onClick opens the login or register screen, each with its own intent extra.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.gallazo.bbtzhuangyuanmao.R;

import java.util.ArrayList;
import java.util.List;

public class LoadingActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    @BindView(R.id.welcome_viewpager)
    ViewPager viewPager;
    @BindView(R.id.welcome_dots)
    LinearLayout dotsLayout;
    /**
     * Pages in pager order; its size sets both the adapter's page count and the number of dots.
     */
    List<View> viewList;
    /**
     * One dot per page, at the same index as its page in viewList; null until setDots runs.
     */
    private ImageView[] imageViews;

    @Override
    public void initData() {
        // Pages are inflated with a null parent, so they are attached only when the adapter adds
        // them to the pager.
        View view1= LayoutInflater.from(this).inflate(R.layout.viewpager_welcome1,null);
        View view2= LayoutInflater.from(this).inflate(R.layout.viewpager_welcome1,null);
        View view3= LayoutInflater.from(this).inflate(R.layout.viewpager_welcome1,null);
        View view4= LayoutInflater.from(this).inflate(R.layout.activity_login_main,null);

        // The last page's buttons report to this activity's onClick, which tells them apart by
        // view id.
        view4.findViewById(R.id.login_main_login_btn).setOnClickListener(this);
        view4.findViewById(R.id.login_main_regist_btn).setOnClickListener(this);
        view1.findViewById(R.id.v6_loading1).setBackgroundResource(R.drawable.bg_yd01);
        view2.findViewById(R.id.v6_loading1).setBackgroundResource(R.drawable.bg_yd02);
        view3.findViewById(R.id.v6_loading1).setBackgroundResource(R.drawable.bg_yd03);

        viewList = new ArrayList<>();
        viewList.add(view1);
        viewList.add(view2);
        viewList.add(view3);
        viewList.add(view4);
        viewPager.setAdapter(new LodingViewPagerAdapter(viewList));
        viewPager.addOnPageChangeListener(this);
        setDots();
        // Called directly so the first dot is highlighted at start; it reads imageViews, so it
        // must come after setDots.
        onPageSelected(0);
    }

    /**
     * Appends one bare ImageView per page to dotsLayout, with 10px left and right margins; the dot
     * images are set later by onPageSelected. Calling it again would add a second set of dots
     * without removing the first.
     */
    private void setDots() {
        imageViews = new ImageView[viewList.size()];
        // 每一页放一个圆点
        for (int i = 0; i < imageViews.length; i++) {
            // 数组放图片
            ImageView image = new ImageView(this);// 图片为Imageview形式，
            LinearLayout.LayoutParams params_ = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params_.setMargins(10, 0, 10, 0);
            // 边距参数，左上右下，单位px
            imageViews[i] = image;
            // 放圆点
            dotsLayout.addView(imageViews[i], params_);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Gives the selected dot fy_sel and every other dot fy_nor; e.g. position 2 of 4 leaves
        // dots 0, 1 and 3 as fy_nor and dot 2 as fy_sel.
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[position]
                    .setBackgroundResource(R.drawable.fy_sel);
            if (position != i) {
                imageViews[i]
                        .setBackgroundResource(R.drawable.fy_nor);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Serves the fixed views from the list; each View object is its own page key, which
     * isViewFromObject checks by identity.
     */
    private class LodingViewPagerAdapter extends PagerAdapter {
        private List<View> mListViews;
        public LodingViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)   {
            // A view can have only one parent, so it must be removed here before instantiateItem
            // can add it again when the page comes back into range.
            container.removeView(mListViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }
        @Override
        public int getCount() {
            return  mListViews.size();
        }
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0==arg1;
        }
    }

    @Override
    public void onLeftClick(View view) {

    }

    @Override
    public void onRightClick(View view) {

    }

    @Override
    public int initContentView() {
        return R.layout.activity_loading;
    }

    /**
     * Login passes isFrist=true, which makes LoginActivity keep its title-bar back image; register
     * passes from=0.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.login_main_login_btn://登录
                Intent intent = new Intent(LoadingActivity.this,LoginActivity.class);
                intent.putExtra("isFrist",true);
                startActivity(intent);
                break;
            case R.id.login_main_regist_btn://注册
                Intent intent1 = new Intent(LoadingActivity.this,RegisterActivity.class);
                intent1.putExtra("from",0);
                startActivity(intent1);
                break;
        }
    }
}
