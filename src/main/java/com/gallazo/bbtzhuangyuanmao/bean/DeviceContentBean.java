/*
 * Holds one device notice: its id, text content, creation time string and a typed notice kind. It
 * also records the family the notice belongs to, both as a UserFamilysBean object and as a
 * separate numeric familyId.
 */
package com.gallazo.bbtzhuangyuanmao.bean;

import com.gallazo.bbtzhuangyuanmao.model.UserFamilysBean;

public class DeviceContentBean {

    /**
     * Creation time is kept as the string it was given, not parsed.
     */
    String createTime;
    String deviceNoticeContent;
    long deviceNoticeId;
    DeviceNoticeTypeBean deviceNoticeType;
    UserFamilysBean family;
    /**
     * Set independently of family; the bean never derives one from the other, so the two can
     * disagree.
     */
    long familyId;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDeviceNoticeContent() {
        return deviceNoticeContent;
    }

    public void setDeviceNoticeContent(String deviceNoticeContent) {
        this.deviceNoticeContent = deviceNoticeContent;
    }

    public long getDeviceNoticeId() {
        return deviceNoticeId;
    }

    public void setDeviceNoticeId(long deviceNoticeId) {
        this.deviceNoticeId = deviceNoticeId;
    }

    public long getFamilyId() {
        return familyId;
    }

    public void setFamilyId(long familyId) {
        this.familyId = familyId;
    }

    public DeviceNoticeTypeBean getDeviceNoticeType() {
        return deviceNoticeType;
    }

    public void setDeviceNoticeType(DeviceNoticeTypeBean deviceNoticeType) {
        this.deviceNoticeType = deviceNoticeType;
    }

    public UserFamilysBean getFamily() {
        return family;
    }

    public void setFamily(UserFamilysBean family) {
        this.family = family;
    }
}
