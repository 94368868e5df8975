/*
 * Stores one system notice: its title, content, numeric notice id and publish time.
 */
package com.gallazo.bbtzhuangyuanmao.bean;

public class SystemContentBean {

    /**
     * content : 加急件，请您及时审阅
     * systemnoticeid : 1
     * title : 加急件
     */

    private String content;
    /**
     * publishtime and systemnoticeid are long and stay 0 until set. The sample above has no
     * publishtime, so a record like it leaves that value at 0 under a mapper that fills fields by
     * name.
     */
    private long publishtime;
    private long systemnoticeid;
    private String title;

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public long getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(long publishtime) {
        this.publishtime = publishtime;
    }

    public long getSystemnoticeid() {
        return systemnoticeid;
    }

    public void setSystemnoticeid(long systemnoticeid) {
        this.systemnoticeid = systemnoticeid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
