package com.gallazo.bbtzhuangyuanmao.bean;

import java.util.List;

/**
 * One page of family chat history, newest first: list, page count and item total.
 */
public class ChatMessageResultData {

    private List<ChatMessageBean> list;
    private int pages;
    private int total;

    public List<ChatMessageBean> getList() {
        return list;
    }

    public void setList(List<ChatMessageBean> list) {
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
