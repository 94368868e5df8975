/*
 * Describes one device panel (icon, name, device type id and numeric id) with its list of
 * TrackBean entries. It also carries a DeviceTrackAdapter object next to that data.
 */
package com.gallazo.bbtzhuangyuanmao.bean;

import com.gallazo.bbtzhuangyuanmao.adapter.DeviceTrackAdapter;

import java.util.ArrayList;

public class DevicePanlesBean {
    /**
     * Stays null until setAdapter is called; package-private like the other fields.
     */
    DeviceTrackAdapter adapter;
    String devicePanelIcon;
    String devicePanelName;
    String deviceTypeId;
    long panelId;
    /**
     * The setter stores the given list itself, not a copy, so changes to that list appear through
     * getTrackLists.
     */
    ArrayList<TrackBean> trackLists;

    public DeviceTrackAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(DeviceTrackAdapter adapter) {
        this.adapter = adapter;
    }

    public String getDevicePanelIcon() {
        return devicePanelIcon;
    }

    public void setDevicePanelIcon(String devicePanelIcon) {
        this.devicePanelIcon = devicePanelIcon;
    }

    public String getDevicePanelName() {
        return devicePanelName;
    }

    public void setDevicePanelName(String devicePanelName) {
        this.devicePanelName = devicePanelName;
    }

    public String getDeviceTypeId() {
        return deviceTypeId;
    }

    public void setDeviceTypeId(String deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public long getPanelId() {
        return panelId;
    }

    public void setPanelId(long panelId) {
        this.panelId = panelId;
    }

    public ArrayList<TrackBean> getTrackLists() {
        return trackLists;
    }

    public void setTrackLists(ArrayList<TrackBean> trackLists) {
        this.trackLists = trackLists;
    }
}
