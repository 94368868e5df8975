package com.gallazo.bbtzhuangyuanmao.bean;

/**
 * Reply to a photo delete; only the status code is read (0 = deleted).
 */
public class DeletePhotos {

    private int statusCode;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
