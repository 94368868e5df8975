package com.gallazo.bbtzhuangyuanmao.bean;

import java.util.List;

/**
 * The whole reply to the family album request, with data parsed directly into the uploads.
 */
public class FamiAlbumPhotoleResult {

    private int statusCode;
    private List<FamiAlbumPhotoleDataBean> data;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public List<FamiAlbumPhotoleDataBean> getData() {
        return data;
    }

    public void setData(List<FamiAlbumPhotoleDataBean> data) {
        this.data = data;
    }
}
