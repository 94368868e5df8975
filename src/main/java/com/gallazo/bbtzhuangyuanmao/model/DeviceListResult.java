package com.gallazo.bbtzhuangyuanmao.model;

import java.util.List;

/**
 * One page of device types to bind: list, page count and item total.
 */
public class DeviceListResult {

    private List<DeviceItem> list;
    private int pages;
    private int total;

    public List<DeviceItem> getList() {
        return list;
    }

    public void setList(List<DeviceItem> list) {
        this.list = list;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
