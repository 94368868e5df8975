package com.gallazo.bbtzhuangyuanmao.bean;

import com.gallazo.bbtzhuangyuanmao.model.BabyPlayDateItem;

import java.util.List;

/**
 * One page of the tracks under a category tag: list and page count.
 */
public class SourceTagsResult {

    private List<BabyPlayDateItem> list;
    private int pages;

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
}
