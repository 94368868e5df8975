/*
 * Plain paged holder that a parser fills through its setters. Until set, the list is null and both
 * counts are 0, and nothing checks that total matches the list size.
 */
package com.gallazo.bbtzhuangyuanmao.bean;

import java.util.List;

/**
 * One page of family invitations: list, page count and item total.
 */
public class FamilyMessageBean {

    /**
     * Entries in the order received. Null, not empty, when the reply omits the list.
     */
    private List<FamilyContentBean> list;
    private int pages;
    private int total;

    public List<FamilyContentBean> getList() {
        return list;
    }

    public void setList(List<FamilyContentBean> list) {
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
