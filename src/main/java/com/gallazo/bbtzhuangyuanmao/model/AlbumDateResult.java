/*
 * Holds the data for one track list: four descriptive strings (author, name, icon, description), a
 * tracks string, the counts total, pages and trackCount, a list of BabyPlayDateItem and a list of
 * BabyPlayItem. It has no parsing helper of its own. Its fields carry no access modifier, so code
 * in the same package can read or write them directly as well as through the accessors.
 */
package com.gallazo.bbtzhuangyuanmao.model;

import java.util.ArrayList;

public class AlbumDateResult {

    String tracks;
    String trackListAuthor;
    String trackListName;
    String trackListIcon;
    String trackListDescription;
    int total;
    int pages;
    int trackCount;
    /**
     * Both lists start as null and stay so until set. The getters hand back the stored list
     * itself, so a caller's changes to it show up here.
     */
    ArrayList<BabyPlayDateItem> list;
    ArrayList<BabyPlayItem> trackLists;

    public ArrayList<BabyPlayItem> getTrackLists() {
        return trackLists;
    }

    public void setTrackLists(ArrayList<BabyPlayItem> trackLists) {
        this.trackLists = trackLists;
    }

    public String getTracks() {
        return tracks;
    }

    public void setTracks(String tracks) {
        this.tracks = tracks;
    }

    public ArrayList<BabyPlayDateItem> getList() {
        return list;
    }

    public void setList(ArrayList<BabyPlayDateItem> list) {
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

    public String getTrackListAuthor() {
        return trackListAuthor;
    }

    public void setTrackListAuthor(String trackListAuthor) {
        this.trackListAuthor = trackListAuthor;
    }

    public String getTrackListName() {
        return trackListName;
    }

    public void setTrackListName(String trackListName) {
        this.trackListName = trackListName;
    }

    public String getTrackListIcon() {
        return trackListIcon;
    }

    public void setTrackListIcon(String trackListIcon) {
        this.trackListIcon = trackListIcon;
    }

    public String getTrackListDescription() {
        return trackListDescription;
    }

    public void setTrackListDescription(String trackListDescription) {
        this.trackListDescription = trackListDescription;
    }

    public int getTrackCount() {
        return trackCount;
    }

    public void setTrackCount(int trackCount) {
        this.trackCount = trackCount;
    }

    /**
     * Prints only the four descriptive strings; tracks, the three counts and both lists are left
     * out.
     */
    @Override
    public String toString() {
        return "AlbumDateResult{" +
                "trackListAuthor='" + trackListAuthor + '\'' +
                ", trackListName='" + trackListName + '\'' +
                ", trackListIcon='" + trackListIcon + '\'' +
                ", trackListDescription='" + trackListDescription + '\'' +
                '}';
    }
}
