/*
 * Holds one song-list entry tied to a device: the device id, the deviceSongList id, name and icon,
 * a panel id, a track count, the linked track list's id, name, icon and author, and a creation
 * time string. All fields are private with plain getters and setters, and there is no parsing
 * helper. AlbumDateResult keeps a list of these in trackLists.
 */
package com.gallazo.bbtzhuangyuanmao.model;

public class BabyPlayItem {

    private String deviceId;
    private int deviceSongListId;
    private String deviceSongListName;
    private String deviceSongListIcon;
    /**
     * panelId, trackCount and the ids are ints that read 0 when never set, so a 0 cannot be told
     * apart from a missing value.
     */
    private int panelId;
    private int trackCount;
    private int trackListId;
    private String trackListName;
    private String trackListIcon;
    private String trackListAuthor;
    /**
     * Kept as a raw String; no parsing or format check happens here.
     */
    private String createTime;

    public String getDeviceSongListIcon() {
        return deviceSongListIcon;
    }

    public void setDeviceSongListIcon(String deviceSongListIcon) {
        this.deviceSongListIcon = deviceSongListIcon;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceSongListId(int deviceSongListId) {
        this.deviceSongListId = deviceSongListId;
    }

    public void setDeviceSongListName(String deviceSongListName) {
        this.deviceSongListName = deviceSongListName;
    }

    public void setPanelId(int panelId) {
        this.panelId = panelId;
    }

    public void setTrackCount(int trackCount) {
        this.trackCount = trackCount;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getDeviceSongListId() {
        return deviceSongListId;
    }

    public String getDeviceSongListName() {
        return deviceSongListName;
    }

    public int getPanelId() {
        return panelId;
    }

    public int getTrackCount() {
        return trackCount;
    }



    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setTrackListAuthor(String trackListAuthor) {
        this.trackListAuthor = trackListAuthor;
    }

    public void setTrackListIcon(String trackListIcon) {
        this.trackListIcon = trackListIcon;
    }

    public void setTrackListId(int trackListId) {
        this.trackListId = trackListId;
    }

    public void setTrackListName(String trackListName) {
        this.trackListName = trackListName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTrackListAuthor() {
        return trackListAuthor;
    }

    public String getTrackListIcon() {
        return trackListIcon;
    }

    public int getTrackListId() {
        return trackListId;
    }

    public String getTrackListName() {
        return trackListName;
    }
}
