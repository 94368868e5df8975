package com.gallazo.bbtzhuangyuanmao.NetWork;

import android.location.Location;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Holds the view until remove() is called, so results can reach it only while it is set.
 */
public class Presenter {
    private ChooseCityView mChooseCityView;

    public Presenter(ChooseCityView view){
        //在Presenter的构造函数中传入ChooseCityView接口的实现
        mChooseCityView = view;
    }

    /**
     * Clears the view whatever argument is passed.
     */
    public void remove(ChooseCityView view) {
        mChooseCityView = null;
    }

    /**
     * 根据经纬度获得城市名
     * @param location
     */
    public void getCityName(Location location){
        //首先从HttpDataManager获取数据
        HttpDataManager.getInstance().getCityName(location)
                //订阅发生在子线程
                .subscribeOn(Schedulers.io())
                //回掉到主线程
                .observeOn(AndroidSchedulers.mainThread())
                //接收到数据执行的动作
                .subscribe(new Action1<String>() {
                    // The field is read again when the result arrives, so a remove() called during
                    // the lookup drops the city name. A failed lookup goes to an error action
                    // that does not notify the view.
                    @Override
                    public void call(String cityname) {
                        //拿到数据后调用ChooseCityView的onReverseGeocoding方法
                        if (mChooseCityView != null)
                        mChooseCityView.onReverseGeocoding(cityname);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        //查询失败时不通知ChooseCityView
                    }
                });
    }

}
