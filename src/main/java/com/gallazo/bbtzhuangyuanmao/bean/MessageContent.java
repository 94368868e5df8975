/*
 * Plain holder read and written only through its accessors. Until set, the id is 0 and the three
 * strings are null.
 */
package com.gallazo.bbtzhuangyuanmao.bean;

/**
 * One system notice in the message centre. publishTime is already formatted for display.
 */
public class MessageContent {

    /**
     * A long, so ids beyond the int range still fit.
     */
    private long systemNoticeId;
    private String title;
    private String content;
    /**
     * Kept as text, so it is shown as received and cannot be sorted or compared as a time here.
     */
    private String publishTime;

    public long getSystemNoticeId() {
        return systemNoticeId;
    }

    public void setSystemNoticeId(long systemNoticeId) {
        this.systemNoticeId = systemNoticeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }
}
