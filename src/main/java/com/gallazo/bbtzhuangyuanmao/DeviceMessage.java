package com.gallazo.bbtzhuangyuanmao;

/**
 * Entity mapped to table "DEVICE_MESSAGE" by DeviceMessageDao: the local shown/read state of one
 * message. idStr is the notice id plus a kind suffix ("xt" system, "sb" device, "jt" family) and
 * status repeats the kind as 0, 1 or 2. All fields are wrappers, so a SQL NULL reads back as null.
 */
public class DeviceMessage {

    private String idStr;
    private Boolean isShow;
    private Boolean isRead;
    private Integer status;

    public DeviceMessage() {
    }

    public DeviceMessage(String idStr, Boolean isShow, Boolean isRead, Integer status) {
        this.idStr = idStr;
        this.isShow = isShow;
        this.isRead = isRead;
        this.status = status;
    }

    public String getIdStr() {
        return idStr;
    }

    public void setIdStr(String idStr) {
        this.idStr = idStr;
    }

    public Boolean getIsShow() {
        return isShow;
    }

    public void setIsShow(Boolean isShow) {
        this.isShow = isShow;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
