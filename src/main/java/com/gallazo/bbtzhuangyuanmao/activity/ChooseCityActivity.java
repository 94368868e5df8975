/*
 * Shows an alphabetical city picker and saves the chosen city as the user's address. The list
 * holds two header rows (current location, then hot cities) followed by every city loaded from
 * per-letter string arrays. A side letter index and the scroll position both drive a floating
 * letter label. The current-location header is filled from a device location fix that is passed to
 * the presenter, and the result comes back through onReverseGeocoding. Picking any city calls
 * onClick(String), which sends the update to the server. On a zero status code, the handler stores
 * the address locally, persists the user JSON and closes the screen.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.NetWork.ChooseCityView;
import com.gallazo.bbtzhuangyuanmao.NetWork.HttpDataManager;
import com.gallazo.bbtzhuangyuanmao.NetWork.Presenter;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.adapter.CityAdapter;
import com.gallazo.bbtzhuangyuanmao.model.CityItem;
import com.gallazo.bbtzhuangyuanmao.model.UserInfo;
import com.gallazo.bbtzhuangyuanmao.utils.SharedPrefsUtil;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;
import com.jianxi.me.utillibrary.widget.SlideView;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 城市选择界面
 */

public class ChooseCityActivity extends BaseActivity implements ChooseCityView,CityAdapter.OnCityClickListener,AbsListView.OnScrollListener,View.OnClickListener {

    @BindView(R.id.choose_city_titleBar)
    SimpleTitleBar titleBar;

    @BindView(R.id.choose_city_listView)
    ListView mListView;

    @BindView(R.id.choose_city_slideView)
    SlideView mSlideView;

    @BindView(R.id.choose_city_alphabetTv)
    TextView alphabetTv;

    /**
     * Created with this activity as its view. The location listener and requestLocation both call
     * it, so it must exist before the first location request.
     */
    private Presenter presenter;

    private View nowHeadLayout;
    private TextView nowTitleTv;
    private TextView nowCityTv;
    private View hotHeadLayout;

    private Location location;
    private LocationManager mLocationManager;
    /**
     * Only onLocationChanged does any work. The listener is registered for a single update in
     * requestLocation and unregistered in onDestroy.
     */
    private LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            // 当地理位置发生了改变的时候，这个方法就会回调
            presenter.getCityName(location);
        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    };

    /**
     * Cities in slide-index order. List row i + 2 shows item i, because the two header views come
     * first.
     */
    private ArrayList<CityItem> cityItemList;
    private CityAdapter mAdapter;
    /**
     * Last first-visible row seen by onScroll, used to skip repeated callbacks for the same row.
     */
    private int currentVisibleItem = 0;
    /**
     * Kept so the asynchronous update result can write the same name into the stored user info.
     */
    private String selectCityName;

    @Override
    public void initData() {
        setTranslucentStatus(R.id.choose_city_layout);
        titleBar.setOnItemClickListener(this);
        // Touching a letter shows it in the floating label and jumps the list to that section.
        mSlideView.setOnTouchFirshListener(new SlideView.OnTouchFirstListener() {
            @Override
            public void onTouch(int position, String str) {
                alphabetTv.setVisibility(View.VISIBLE);
                alphabetTv.setText(str);
                // Slide positions 0 and 1 are the two header rows, so they map straight to list
                // positions.
                if (position >= 2) {
                    for (int i=0;i<cityItemList.size();i++){
                        if (cityItemList.get(i).getTag().startsWith(str)){
                            // Jumps to the first city whose tag starts with the touched letter,
                            // shifted past the two headers. For example, if that city is item 5,
                            // the list selects row 7. If no tag matches, the list does not move.
                            mListView.setSelection(i+2);
                            return;
                        }
                    }
                } else {
                    mListView.setSelection(position);
                }
            }

            @Override
            public void onRelease() {
                alphabetTv.setVisibility(View.GONE);
            }
        });
        // Must be set before requestLocation below, which can call presenter.getCityName
        // synchronously.
        presenter = new Presenter(this);
        // The headers are added before setAdapter, which older ListView versions require.
        initListViewHeader();
        cityItemList = new ArrayList<>();
        String[] strArray = mSlideView.getStrs();
        // Indexes 0 and 1 stand for the headers and have no city array.
        for (int i = 0; i < strArray.length; i++) {
            if (i==0 || i==1)
                continue;
            // getIdentifier returns 0 when no array named "city_<letter>" exists, so that letter
            // adds no rows.
            int arrayID = getResources().getIdentifier("city_" + strArray[i],"array",getPackageName());
            if (arrayID != 0){
                String[] citys = getResources().getStringArray(arrayID);
                for (int j=0;j<citys.length;j++){
                    // Flags only the first city of each letter group with true.
                    cityItemList.add(new CityItem(strArray[i],citys[j],j==0));
                }
            }
        }
        mAdapter = new CityAdapter(this,cityItemList,this);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(this);
        requestLocation();
    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    private void initListViewHeader() {
        nowHeadLayout = getLayoutInflater().inflate(R.layout.listview_item_head_now,null);
        nowTitleTv = (TextView) nowHeadLayout.findViewById(R.id.nowTitleTv);
        nowCityTv = (TextView) nowHeadLayout.findViewById(R.id.nowCityTv);
        nowCityTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = nowCityTv.getText().toString();
                // When the header shows the relocate prompt, a tap retries location instead of
                // selecting a city.
                if (str.equals(getString(R.string.str_relocation))){
                    requestLocation();
                }else {
                    ChooseCityActivity.this.onClick(str);
                }
            }
        });
        // Added first, so this is list row 0 and the hot-city header is row 1.
        mListView.addHeaderView(nowHeadLayout);
        hotHeadLayout = getLayoutInflater().inflate(R.layout.listview_item_head_hot,null);
        // The hot-city views route to onClick(View), which maps each view id to a city name.
        hotHeadLayout.findViewById(R.id.hotCityBeijingTv).setOnClickListener(this);
        hotHeadLayout.findViewById(R.id.hotCityShanghaiTv).setOnClickListener(this);
        hotHeadLayout.findViewById(R.id.hotCityGuangzhouTv).setOnClickListener(this);
        hotHeadLayout.findViewById(R.id.hotCityShenzhenTv).setOnClickListener(this);
        hotHeadLayout.findViewById(R.id.hotCityHangzhouTv).setOnClickListener(this);
        hotHeadLayout.findViewById(R.id.hotCityTianjingTv).setOnClickListener(this);
        hotHeadLayout.findViewById(R.id.hotCityWuhanTv).setOnClickListener(this);
        hotHeadLayout.findViewById(R.id.hotCityChongqingTv).setOnClickListener(this);
        hotHeadLayout.findViewById(R.id.hotCityChengduTv).setOnClickListener(this);
        mListView.addHeaderView(hotHeadLayout);
    }

    private void requestLocation() {
        // Created lazily, so repeated relocate taps reuse the same manager.
        if (mLocationManager == null){
            mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        }
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);// 高精度
        criteria.setAltitudeRequired(false);// 是否需要获取海拔信息
        criteria.setBearingRequired(false);// 是否需要获取方向信息
        criteria.setCostAllowed(false); //是否允许付费

        criteria.setSpeedRequired(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW);// 对电量的要求
        // The true argument limits the choice to enabled providers, so null means none is usable.
        String provider = mLocationManager.getBestProvider(criteria, true);

        // With neither location permission granted, the method returns without changing the
        // header, so no relocate prompt appears.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        if (provider == null){
            // 没有可用的定位方式时显示重新定位提示
            onReverseGeocoding(null);
            return;
        }
        // A cached fix is used first, so the header can update without waiting for a new fix.
        location = mLocationManager.getLastKnownLocation(provider);//上一个地位信息
        if (location !=null){
            presenter.getCityName(location);
        }else {
            // 没有缓存位置时请求一次定位
            mLocationManager.requestSingleUpdate(criteria,locationListener, Looper.myLooper());
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener so a pending single update cannot call into a destroyed
        // activity.
        if (mLocationManager != null){
            mLocationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    @Override
    public int initContentView() {
        return R.layout.activity_choose_city;
    }

    @Override
    public void onRightClick(View view) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Hides the letter label once scrolling stops. Scrolling shows it again.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
            alphabetTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // onScroll fires many times per row, so work happens only when the first visible row
        // changes.
        if (firstVisibleItem == currentVisibleItem){
            return;
        }
        currentVisibleItem = firstVisibleItem;
        // The label text changes only for city rows. Over the headers, the last letter stays
        // visible. For example, first visible row 7 shows the tag of item 5.
        if (firstVisibleItem >= 2){
            alphabetTv.setText(cityItemList.get(firstVisibleItem-2).getTag());
        }
        alphabetTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReverseGeocoding(String cityName) {
        // A null or empty name (including the no-provider case) shows "not located" and turns the
        // city text into the relocate prompt.
        if (TextUtils.isEmpty(cityName)){
            nowTitleTv.setText(R.string.str_not_location);
            nowCityTv.setText(R.string.str_relocation);
        }else {
            nowTitleTv.setText(R.string.str_now_location);
            nowCityTv.setText(cityName);
        }
    }

    @Override
    public void onClick(String cityName) {
        showLoading(false);
        selectCityName = cityName;
        // Sends the user id, two empty strings and the city name. The request runs on an IO thread
        // and its result is handled on the main thread.
        HttpDataManager.getInstance().updateUserInfo(MainApplication.getInstance().getUserInfo().getUserId(),"","",cityName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        onUpdateUserInfoResult(message);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Ids that match no hot-city view fall through and do nothing.
        switch (v.getId()){
            case R.id.hotCityBeijingTv:
                onClick(getString(R.string.str_bj));
                break;
            case R.id.hotCityShanghaiTv:
                onClick(getString(R.string.str_sh));
                break;
            case R.id.hotCityGuangzhouTv:
                onClick(getString(R.string.str_gz));
                break;
            case R.id.hotCityShenzhenTv:
                onClick(getString(R.string.str_sz));
                break;
            case R.id.hotCityHangzhouTv:
                onClick(getString(R.string.str_hz));
                break;
            case R.id.hotCityTianjingTv:
                onClick(getString(R.string.str_tj));
                break;
            case R.id.hotCityWuhanTv:
                onClick(getString(R.string.str_wh));
                break;
            case R.id.hotCityChongqingTv:
                onClick(getString(R.string.str_cq));
                break;
            case R.id.hotCityChengduTv:
                onClick(getString(R.string.str_cd));
                break;
        }
    }

    private void onUpdateUserInfoResult(Message message){
        dismissLoading();
        // Only status code 0 updates the address. Any other code leaves the screen open after the
        // loading view is dismissed.
        if (HttpDataManager.getInstance().deCodeResult(this,message).getStatusCode() == 0){
            UserInfo userInfo = MainApplication.getInstance().getUserInfo();
            userInfo.setUserAddress(selectCityName);
            MainApplication.getInstance().setUserInfo(userInfo);
            // Saves the whole user object as JSON under "USER_INFO", so the new address survives a
            // restart.
            SharedPrefsUtil.putValue(this,"USER_INFO",JSON.toJSONString(MainApplication.getInstance().getUserInfo()));
            finish();
        }
    }
}
