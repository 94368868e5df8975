/*
 * Describes one track list entry tied to a panel id: its list id, name, author, icon and creation
 * time, with plain accessors.
 */
package com.gallazo.bbtzhuangyuanmao.bean;

public class TrackBean {
    /**
     * These fields have package access, so code in the same package can bypass the accessors.
     * createTime stays unparsed text.
     */
    String createTime;
    int panelId;
    String trackListAuthor;
    String trackListIcon;
    /**
     * trackListId is long while TrackList keeps its id as int, so passing one into the other needs
     * an explicit cast that drops values beyond int range.
     */
    long trackListId;
    String trackListName;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getPanelId() {
        return panelId;
    }

    public void setPanelId(int panelId) {
        this.panelId = panelId;
    }

    public String getTrackListAuthor() {
        return trackListAuthor;
    }

    public void setTrackListAuthor(String trackListAuthor) {
        this.trackListAuthor = trackListAuthor;
    }

    public String getTrackListIcon() {
        return trackListIcon;
    }

    public void setTrackListIcon(String trackListIcon) {
        this.trackListIcon = trackListIcon;
    }

    public long getTrackListId() {
        return trackListId;
    }

    public void setTrackListId(long trackListId) {
        this.trackListId = trackListId;
    }

    public String getTrackListName() {
        return trackListName;
    }

    public void setTrackListName(String trackListName) {
        this.trackListName = trackListName;
    }
}
