package com.gallazo.bbtzhuangyuanmao.model;

import java.util.List;

/**
 * One page of tracks (search results, category lists): list, page count and item total.
 */
public class BabyPlayListDateResult {

    private List<BabyPlayDateItem> list;
    private int pages;
    private int total;

    public List<BabyPlayDateItem> getList() {
        return list;
    }

    public void setList(List<BabyPlayDateItem> list) {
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
