/*
 * Describes one track: play and download addresses, duration, size, ids, name and its pinyin form,
 * collected and song-list flags, a panel id, a creation time string, and the parent list's author,
 * name, icon and description. Two static helpers build instances from a JSON object or array
 * through Gson, which matches JSON keys to field names as written, so a key isCollected fills the
 * field of that name. Every field is a primitive or a String, so an instance goes through Java
 * serialization whole. Several flags are reachable by two accessor styles, such as getIsCollected
 * and isCollected, which read the same field.
 */
package com.gallazo.bbtzhuangyuanmao.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BabyPlayDateItem implements Serializable {

    private String downloadUrl;
    private long duration;
    private String playUrl;
    private String trackIcon;
    private long trackId;
    private int trackListId;
    private String trackName;
    private String trackNamePinyin;
    private int trackSize;
    private boolean isCollected;
    private boolean isAddToSongList;

    /**
     * isCheck and isPlay are public and not transient, so Gson reads and writes them like the
     * private fields, and code may set them without the setters.
     */
    public boolean isCheck;
    /**
     * The explicit false matches the default. Because the class has an implicit no-arg
     * constructor, Gson runs this initializer before filling fields from JSON.
     */
    public boolean isPlay=false;
    private int panelId;
    private String createTime;
    private String trackListDescription;
    /**
     * These three have package access, unlike the private fields above.
     */
    String trackListAuthor ;
    String trackListName;
    String trackListIcon;

    @Override
    public String toString() {
        return "BabyPlayDateItem{" +
                "downloadUrl='" + downloadUrl + '\'' +
                ", duration=" + duration +
                ", playUrl='" + playUrl + '\'' +
                ", trackIcon='" + trackIcon + '\'' +
                ", trackId=" + trackId +
                ", trackListId=" + trackListId +
                ", trackName='" + trackName + '\'' +
                ", trackNamePinyin='" + trackNamePinyin + '\'' +
                ", trackSize=" + trackSize +
                ", isCheck=" + isCheck +
                ", isPlay=" + isPlay +
                ", isAddToSongList=" + isAddToSongList +
                ", isCollected=" + isCollected +
                ", createTime='" + createTime + '\'' +
                ", panelId=" + panelId +
                ", trackListDescription='" + trackListDescription + '\'' +
                ", trackListAuthor='" + trackListAuthor + '\'' +
                ", trackListName='" + trackListName + '\'' +
                ", trackListIcon='" + trackListIcon + '\'' +
                '}';
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * A null str returns null; malformed JSON makes Gson throw JsonSyntaxException instead of
     * returning a partial object.
     */
    public static BabyPlayDateItem objectFromData(String str) {

        return new Gson().fromJson(str, BabyPlayDateItem.class);
    }

    /**
     * The anonymous TypeToken subclass keeps ArrayList<BabyPlayDateItem> at runtime, so elements
     * become BabyPlayDateItem objects rather than generic maps. For example, [{"trackId":7}] gives
     * a one-element list with trackId 7 and every other field at its default.
     */
    public static List<BabyPlayDateItem> arrayBabyPlayDateItemFromData(String str) {

        Type listType = new TypeToken<ArrayList<BabyPlayDateItem>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setTrackIcon(String trackIcon) {
        this.trackIcon = trackIcon;
    }

    /**
     * Widens the int into the long field, so setTrackId(42) stores 42L; the long overload below
     * accepts ids beyond the int range.
     */
    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }

    public void setTrackListId(int trackListId) {
        this.trackListId = trackListId;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public void setTrackNamePinyin(String trackNamePinyin) {
        this.trackNamePinyin = trackNamePinyin;
    }

    public void setTrackSize(int trackSize) {
        this.trackSize = trackSize;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getDuration() {
        return duration;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getTrackIcon() {
        return trackIcon;
    }

    public long getTrackId() {
        return trackId;
    }

    public int getTrackListId() {
        return trackListId;
    }

    public String getTrackName() {
        return trackName;
    }

    public String getTrackNamePinyin() {
        return trackNamePinyin;
    }

    public int getTrackSize() {
        return trackSize;
    }


    /**
     * Writes the same field as setAddToSongList; likewise, setIsCollected and setCollected both
     * write isCollected.
     */
    public void setIsAddToSongList(boolean isAddToSongList) {
        this.isAddToSongList = isAddToSongList;
    }

    public void setIsCollected(boolean isCollected) {
        this.isCollected = isCollected;
    }

    public boolean getIsAddToSongList() {
        return isAddToSongList;
    }

    public boolean getIsCollected() {
        return isCollected;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public boolean isAddToSongList() {
        return isAddToSongList;
    }

    public void setAddToSongList(boolean addToSongList) {
        isAddToSongList = addToSongList;
    }

    public boolean isCollected() {
        return isCollected;
    }

    public void setCollected(boolean collected) {
        isCollected = collected;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setPanelId(int panelId) {
        this.panelId = panelId;
    }

    public void setTrackListAuthor(String trackListAuthor) {
        this.trackListAuthor = trackListAuthor;
    }

    public void setTrackListDescription(String trackListDescription) {
        this.trackListDescription = trackListDescription;
    }

    public void setTrackListIcon(String trackListIcon) {
        this.trackListIcon = trackListIcon;
    }

    public void setTrackListName(String trackListName) {
        this.trackListName = trackListName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getPanelId() {
        return panelId;
    }

    public String getTrackListAuthor() {
        return trackListAuthor;
    }

    public String getTrackListDescription() {
        return trackListDescription;
    }

    public String getTrackListIcon() {
        return trackListIcon;
    }

    public String getTrackListName() {
        return trackListName;
    }
}
