/*
 * Pairs one UserDeviceItem with a list of UserFamilysBean entries; both fields have package access
 * and stay null until set through the setters.
 */
package com.gallazo.bbtzhuangyuanmao.model;

import java.util.List;

public class UserDeviceRootBean {

    UserDeviceItem device;
    List<UserFamilysBean> familys;

    public UserDeviceItem getDevice() {
        return device;
    }

    public void setDevice(UserDeviceItem device) {
        this.device = device;
    }

    public List<UserFamilysBean> getFamilys() {
        return familys;
    }

    public void setFamilys(List<UserFamilysBean> familys) {
        this.familys = familys;
    }
}
