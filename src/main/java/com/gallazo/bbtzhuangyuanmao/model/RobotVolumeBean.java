/*
 * Holds a status code, a list of control data strings and a list of BabyPlayDateItem tracks,
 * exposed through plain getters and setters.
 */
package com.gallazo.bbtzhuangyuanmao.model;

import java.util.List;

public class RobotVolumeBean {

    private int dataStatusCode;
    private List<String> controldata;
    /**
     * Both lists are null until set, and the getters hand back the stored list itself.
     */
    private List<BabyPlayDateItem> QAlbumDataTrackList;

    public int getDataStatusCode() {
        return dataStatusCode;
    }

    public void setDataStatusCode(int dataStatusCode) {
        this.dataStatusCode = dataStatusCode;
    }

    public List<String> getControldata() {
        return controldata;
    }

    public void setControldata(List<String> controldata) {
        this.controldata = controldata;
    }

    public List<BabyPlayDateItem> getQAlbumDataTrackList() {
        return QAlbumDataTrackList;
    }

    public void setQAlbumDataTrackList(List<BabyPlayDateItem> QAlbumDataTrackList) {
        this.QAlbumDataTrackList = QAlbumDataTrackList;
    }
}
