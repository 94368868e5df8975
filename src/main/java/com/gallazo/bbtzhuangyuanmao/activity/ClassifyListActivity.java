/*
 * Shows one pager page per category title passed in the intent, with a scrollable tab strip kept
 * in sync with the pager. Each page is a category fragment for the current device. The robot
 * variant is used when the device's program id is 3. The pager opens at the intent's "curIndex",
 * and a loading view is shown for a fixed one second during setup.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.adapter.ClassifyViewPagerAdapter;
import com.gallazo.bbtzhuangyuanmao.bean.ClassifySourceBean;
import com.gallazo.bbtzhuangyuanmao.bean.SourceBean;
import com.gallazo.bbtzhuangyuanmao.fragment.ClassifyTypeFragment;
import com.gallazo.bbtzhuangyuanmao.fragment.RobotClassifyTypeFragment;
import com.gallazo.bbtzhuangyuanmao.model.UserDeviceRootBean;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.widget.BBTViewPager;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类列表
 */
public class ClassifyListActivity extends BaseActivity implements ViewPager.OnPageChangeListener,TabLayout.OnTabSelectedListener{

    @BindView(R.id.classify_list_viewPager)
    BBTViewPager viewPager;

    @BindView(R.id.classify_titleBar)
    SimpleTitleBar simpleTitleBar;

    @BindView(R.id.classify_list_tab)
    TabLayout tabLayout;

    ClassifySourceBean classifySourceBean;
    private List<Fragment>  fragments;
    ClassifyViewPagerAdapter viewPageAdapter;
    ArrayList<SourceBean> titleArray;
    /**
     * Starting page. It stays 0 when the intent has no "curIndex" extra.
     */
    int curIndex = 0;
    /**
     * Stays null when there is no current device item. Each fragment then receives null.
     */
    String deviceId;

    @Override
    public void initData() {
        setTranslucentStatus(R.id.classify_list_layout);
        simpleTitleBar.setOnItemClickListener(this);
        titleArray = getIntent().getParcelableArrayListExtra("titlearray");
        curIndex = getIntent().getIntExtra("curIndex",curIndex);
        UserDeviceRootBean deviceRootBean = MainApplication.getInstance().getUserDeviceItem();
        if (deviceRootBean!=null) {
            deviceId = deviceRootBean.getDevice().getDeviceId();
        }
        // With no titles there are no pages, so the screen closes before any loading view is
        // shown.
        if (null == titleArray || titleArray.size() == 0) {
            finish();
            return;
        }
        Utils.showLoading(this, true);
        setTab();
        setFragment();
        viewPager.setCurrentItem(curIndex);
        // The loading view is dismissed after 1000 ms regardless of whether the fragments have
        // loaded.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.dismissLoading();
            }
        }, 1000);
    }

    private void setFragment() {
        fragments = new ArrayList<>();
        for (int i =0;i<titleArray.size();i++){
            UserDeviceRootBean userDeviceItem = MainApplication.getInstance().getUserDeviceItem();
            // With no device, programId is 0, so the non-robot fragment is used. For example, a
            // device reporting program id 3 gets RobotClassifyTypeFragment for every tab.
            int programId = userDeviceItem == null ? 0 : userDeviceItem.getDevice().getDeviceType().getDeivceProgramId();
            if (programId == 3){   //获取到了设备program_id等于3 就使用机器人布局
                fragments.add(RobotClassifyTypeFragment.newInstance(titleArray.get(i).getTagId(),deviceId));
            }else {
                fragments.add(ClassifyTypeFragment.newInstance(titleArray.get(i).getTagId(),deviceId));
            }
        }
        // The adapter receives the titles alongside the fragments, so each tab index maps to the
        // fragment at the same index.
        viewPageAdapter = new ClassifyViewPagerAdapter(getSupportFragmentManager(), fragments, titleArray);
        viewPager.setAdapter(viewPageAdapter);
        viewPager.addOnPageChangeListener(this);
    }

    private void setTab() {
        tabLayout.addOnTabSelectedListener(this);
        // setTab runs before setFragment, so the tab strip is linked to the pager before the pager
        // has an adapter.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    @Override
    public int initContentView() {
        return R.layout.activity_classify_list;
    }


    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onRightClick(View view) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swiping the pager selects the matching tab, and onTabSelected moves the pager to match a
        // tapped tab.
        tabLayout.getTabAt(position).select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
