package com.gallazo.bbtzhuangyuanmao.model;

import java.util.List;

/**
 * One page of the device play list: list, page count and item total.
 */
public class BabyPlayListResult {

    private List<BabyPlayItem> list;
    private int pages;
    private int total;

    public List<BabyPlayItem> getList() {
        return list;
    }

    public void setList(List<BabyPlayItem> list) {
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
