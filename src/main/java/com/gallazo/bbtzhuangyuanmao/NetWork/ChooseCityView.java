/*
 * Callback through which Presenter delivers a city name looked up from a location.
 */
package com.gallazo.bbtzhuangyuanmao.NetWork;

public interface ChooseCityView {
    void onReverseGeocoding(String cityName);
}
