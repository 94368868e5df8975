/*
 * Plain paged holder that a parser fills through its setters. Until set, the list is null and both
 * counts are 0, with no check between them.
 */
package com.gallazo.bbtzhuangyuanmao.bean;

import java.util.List;

/**
 * One page of system notices: list, page count and item total.
 */
public class SystemMessages {

    /**
     * MessageContent entries in the order received. Null when the reply omits them.
     */
    private List<MessageContent> list;
    private int pages;
    private int total;

    public List<MessageContent> getList() {
        return list;
    }

    public void setList(List<MessageContent> list) {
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
