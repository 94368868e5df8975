package com.gallazo.bbtzhuangyuanmao.model;

import java.util.List;

/**
 * The user's bound devices, each with its families.
 */
public class UserDeviceListResult {

    private List<UserDeviceRootBean> list;

    public List<UserDeviceRootBean> getList() {
        return list;
    }

    public void setList(List<UserDeviceRootBean> list) {
        this.list = list;
    }
}
