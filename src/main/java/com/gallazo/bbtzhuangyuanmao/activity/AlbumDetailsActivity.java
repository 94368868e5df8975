/*
 * Shows an album's detail screen. initData reads the album id and name from the launching Intent
 * and the current device from the application, and gives all three to the page fragments in one
 * shared Bundle. It builds a two-page ViewPager that is kept in step with a TabLayout, then
 * requests the album details on an IO thread and fills the header views on the main thread. The
 * title bar's left button either opens a player screen or finishes the activity. The right button
 * and the purchase button open bottom popups that dim the window until they are dismissed, and
 * onDestroy cancels a pending request.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.adapter.MyPagerAdapter;
import com.gallazo.bbtzhuangyuanmao.fragment.AlbumRobotFragment;
import com.gallazo.bbtzhuangyuanmao.fragment.AppRaiseFragment;
import com.gallazo.bbtzhuangyuanmao.fragment.ListFragment;
import com.gallazo.bbtzhuangyuanmao.fragment.NewsFragment;
import com.gallazo.bbtzhuangyuanmao.model.AlbumDateResult;
import com.gallazo.bbtzhuangyuanmao.model.ResultItem;
import com.gallazo.bbtzhuangyuanmao.model.UserDeviceRootBean;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.gallazo.bbtzhuangyuanmao.utils.SharedPrefsUtil;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.gallazo.bbtzhuangyuanmao.widget.NewBottomPopup;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 专辑详情
 * <p>
 * Class  AlbumDetailsActivity
 */
public class AlbumDetailsActivity extends BaseActivity {

    /**
     * Page index equals tab position, because the tab and page listeners in initData set each
     * other directly by position.
     */
    @BindView(R.id.album_details_vp)
    ViewPager mViewPager;//ViewPager
    /**
     * Looked up by id in initData rather than bound, so it is null until initData runs.
     */
    private TabLayout mTab;//TabLayout

    private MyPagerAdapter adapter;//FragmentPagerAdapter

    @BindView(R.id.album_details_titleBar)
    SimpleTitleBar titleBar;


    /**
     * Only one of newsFragment and albumRobotFragment becomes the first page, chosen by the device
     * program id in initData.
     */
    private NewsFragment newsFragment;//专辑简介
    private AlbumRobotFragment albumRobotFragment;
    private ListFragment listFragment;//目录
    private AppRaiseFragment raiseFragment;

    /**
     * -1 means the int extra was absent, which makes initData fall back to the string extra.
     */
    int trackListId;//专辑id
    String trackListName;//专辑名字


    @BindView(R.id.album_details_iv)
    ImageView simpleDraweeView;//专辑图片

    /**
     * The id order fixes the list indexes: 0 is the album name, 1 the author, 2 the track count
     * and 4 the old price, which gets a strike-through.
     */
    @BindViews({R.id.album_name_tv, R.id.album_details_name_tv, R.id.album_details_number_tv, R.id.album_details_money_tv,
            R.id.album_details_old_money_tv})//五个textview
    List<TextView> textViews;
    /**
     * Stays null when the application has no device item, and is still passed on to the fragments
     * and the album request.
     */
    String deviceId;

    @BindView(R.id.album_purchase_btn)
    Button mButton;
    private NewBottomPopup newBottomPopup;

    private Bundle bundle;

    /**
     * Kept so onDestroy can cancel the album request if it has not finished.
     */
    private Subscription albumSubscription;

    @Override
    public int initContentView() {
        return R.layout.activity_album_details;
    }


    @Override
    public void initData() {
        setTranslucentStatus(R.id.activity_album_details);
        titleBar.setOnItemClickListener(this);

        //设置TextView的删除线
        textViews.get(4).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        textViews.get(4).getPaint().setAntiAlias(true);

        mTab = (TabLayout) findViewById(R.id.album_details_tab);

        // Selecting a tab moves the pager to the same index, so tab order and page order must
        // match.
        mTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // getTabAt returns null for a position that has no tab, so the adapter must never
                // hold more pages than the two tabs added below.
                mTab.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mTab.setTabMode(TabLayout.MODE_FIXED);

        mTab.addTab(mTab.newTab().setText(R.string.list));

        mTab.addTab(mTab.newTab().setText(R.string.album_details));

        // The id arrives either as an int under "trackListId" or as a string under "tracklistid",
        // and the string is parsed only when the int is missing, so "42" becomes 42. If neither
        // extra is present, parseInt receives null and throws NumberFormatException.
        trackListId = getIntent().getIntExtra("trackListId", -1);
        if (trackListId == -1) {
            String TrackListId = getIntent().getStringExtra("tracklistid");
            trackListId = Integer.parseInt(TrackListId);
        }

        trackListName = getIntent().getStringExtra("TrackListName");
        // When no device item is set, deviceId stays null and the first page falls back to
        // newsFragment.
        UserDeviceRootBean userDeviceRootBean = MainApplication.getInstance().getUserDeviceItem();
        if (userDeviceRootBean != null) {

            deviceId = userDeviceRootBean.getDevice().getDeviceId();
        }
        titleBar.setCenterTv(R.string.album_detail);


        newsFragment = new NewsFragment();
        albumRobotFragment = new AlbumRobotFragment();

        listFragment = new ListFragment();
        raiseFragment = new AppRaiseFragment();


        // Every fragment gets this same Bundle instance, so all of them read the same id, device
        // id and name.
        bundle = new Bundle();
        bundle.putInt("trackListId", trackListId);
        bundle.putString("deviceId", deviceId);
        bundle.putString("trackListName", trackListName);
        newsFragment.setArguments(bundle);
        albumRobotFragment.setArguments(bundle);
        listFragment.setArguments(bundle);
        raiseFragment.setArguments(bundle);
        List<Fragment> fragmentList = new ArrayList<>();
        ELog.e("devuce =" + (userDeviceRootBean != null ? userDeviceRootBean.getDevice().getDeviceType().getDeivceProgramId() : null));
        // Program id 3 picks the robot first page; either way the page order is that page, then
        // listFragment.
        if (userDeviceRootBean != null && userDeviceRootBean.getDevice().getDeviceType().getDeivceProgramId() == 3) {
            fragmentList.add(albumRobotFragment);
        } else {
            fragmentList.add(newsFragment);
        }
        fragmentList.add(listFragment);
        adapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(adapter);

        // Called last because its callback writes into the bound TextViews and ImageView set up
        // above.
        mAlbumDate(trackListId, deviceId);

    }

    @Override
    protected void onStart() {
        super.onStart();
        Utils.isServiceWork(getApplicationContext(), "com.gallazo.bbt.service.FxService");
    }

    @Override
    public void onLeftClick(View view) {
        // The "PLay_Albumdetail" preference, default false, decides whether back opens a player
        // instead of finishing. The player class follows the same program-id-3 rule as initData.
        if (SharedPrefsUtil.getValue(AlbumDetailsActivity.this, "PLay_Albumdetail", false)) {
            Intent intent;
            UserDeviceRootBean deviceItem = MainApplication.getInstance().getUserDeviceItem();
            if (deviceItem != null && deviceItem.getDevice().getDeviceType().getDeivceProgramId() == 3) {
                intent = new Intent(this, RobotPlayActivity.class);
            } else {
                intent = new Intent(this, PlayActivity.class);
            }
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_nor);
        } else {
            finish();
        }
    }

    @Override
    public void onRightClick(View view) {
        // A new popup of type 4 is built on each click with this album's id and device id. The
        // window is dimmed to alpha 0.7 while it shows and restored to 1 on dismiss.
        newBottomPopup = new NewBottomPopup(AlbumDetailsActivity.this, 4, trackListId, deviceId);
        newBottomPopup.showAtLocation((View) findViewById(R.id.activity_album_details), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //设置阴影
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        newBottomPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    @OnClick(R.id.album_purchase_btn)
    public void onPurchasBtnOnClick() {
        // Type 6 popup built without album arguments, dimmed and restored the same way as in
        // onRightClick.
        NewBottomPopup popup = new NewBottomPopup(this, 6);
        popup.showAtLocation((View) findViewById(R.id.activity_album_details), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //设置阴影

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 请求专辑信息
     */
    private void mAlbumDate(int trackListId, String deviceId) {
        // The request runs on the IO scheduler and the callback is delivered on the main thread,
        // which the callback needs because it updates views.
        albumSubscription = HttpDataManager.getInstance().getAlbumDetails(trackListId, deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message msg) {
                        ELog.d("AlbumDetailsActivity mAlbumDate = " + (String) msg.obj);

                        // deCodeResult turns the raw message into a status code plus a data
                        // string, and status 0 is treated as success.
                        ResultItem resultObj = HttpDataManager.getInstance().deCodeResult(AlbumDetailsActivity.this, msg);

                        if (resultObj.getStatusCode() == 0) {
                            AlbumDateResult albumDateResult = JSON.parseObject(resultObj.getData(), AlbumDateResult.class);

                            // The header is updated only when icon, name and author are all
                            // non-empty; if any one is empty, every view keeps what it already
                            // showed.
                            if (TextUtils.isEmpty(albumDateResult.getTrackListIcon()) || TextUtils.isEmpty(albumDateResult.getTrackListName()) || TextUtils.isEmpty(albumDateResult.getTrackListAuthor())) {
                            } else {
                                ELog.e("AlbumDetailsActivity mAlbumDate  albumDateResult = " + albumDateResult.toString());

                                // This replaces the field's name, but the Bundle already handed to
                                // the fragments keeps the Intent's name.
                                trackListName = albumDateResult.getTrackListName();
                                textViews.get(0).setText(trackListName);
                                textViews.get(1).setText("作者: "+ albumDateResult.getTrackListAuthor());
                                // The same drawable serves as the placeholder while the icon loads
                                // and as the image if loading fails.
                                RequestOptions options = new RequestOptions()
                                        .fitCenter()
                                        .placeholder(R.drawable.icon_xbf01_nor)
                                        .error(R.drawable.icon_xbf01_nor);

                                // Loading through the application instance ties the request to the
                                // application's lifecycle instead of this activity's.
                                Glide.with(MainApplication.getInstance())
                                        .load(albumDateResult.getTrackListIcon())
                                        .apply(options)
                                        .into(simpleDraweeView);

                                // The many_first1 format string is filled with the track count.
                                String numberString = getString(R.string.many_first1, albumDateResult.getTrackCount());
                                textViews.get(2).setText(numberString);
                            }
                        } else {
                            // Any non-zero status shows the fallback text in the name view only,
                            // and the other views are left unchanged.
                            textViews.get(0).setText(R.string.album_details_null1);

                        }
                    }
                });

    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops a late response from updating views of a destroyed activity.
        if (albumSubscription != null && !albumSubscription.isUnsubscribed()) {
            albumSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
