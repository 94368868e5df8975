/*
 * Holds a device's play state read from JSON: device id, list id, a play type given as a text and
 * value pair, an ordering number, a mode string, the current track id, and the tracks as
 * BabyPlayDateItem entries. Each class in the file offers the same pair of Gson helpers: one for a
 * single JSON object and one for a JSON array whose element type an anonymous TypeToken keeps at
 * runtime. Gson fills nested objects recursively, so a playType object becomes a PlayTypeBean and
 * each tracks element a BabyPlayDateItem. TracksBean is a separate nested type with its own
 * helpers; the tracks field does not use it.
 */
package com.gallazo.bbtzhuangyuanmao.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CurrMusicResult {

    private String deviceId;
    private int listId;
    private PlayTypeBean playType;
    private int orderBy;
    private String mode;
    /**
     * An int here, while BabyPlayDateItem keeps trackId as a long; comparing the two widens this
     * value, and a JSON id beyond the int range fails to parse.
     */
    private int trackId;
    private List<BabyPlayDateItem> tracks;



    public static CurrMusicResult objectFromData(String str) {

        return new Gson().fromJson(str, CurrMusicResult.class);
    }

    /**
     * A null str returns null; each array element is mapped the way objectFromData maps a single
     * object.
     */
    public static List<CurrMusicResult> arraycurrMusicResultFromData(String str) {

        Type listType = new TypeToken<ArrayList<CurrMusicResult>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Prints only playType. PlayTypeBean has no toString of its own, so the output shows its class
     * name and hash code, or null.
     */
    @Override
    public String toString() {
        return "CurrMusicResult{" +
                "playType=" + playType +
                '}';
    }

    /**
     * Pairs a text string with an int value, both taken straight from JSON; neither is checked
     * against a fixed set.
     */
    public static class PlayTypeBean {

        private String text;
        private int value;

        public static PlayTypeBean objectFromData(String str) {

            return new Gson().fromJson(str, PlayTypeBean.class);
        }

        public static List<PlayTypeBean> arrayPlayTypeBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<PlayTypeBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public String getText() {
            return text;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Carries most of the BabyPlayDateItem track fields, but with int trackId and int duration and
     * without isCheck or isPlay; its two flags are read through getIsCollected and
     * getIsAddToSongList.
     */
    public static class TracksBean {

        private int trackId;
        private int trackListId;
        private String trackName;
        private String trackNamePinyin;
        private String playUrl;
        private String downloadUrl;
        private String trackIcon;
        private int trackSize;
        private int duration;
        private boolean isCollected;
        private boolean isAddToSongList;

        public static TracksBean objectFromData(String str) {

            return new Gson().fromJson(str, TracksBean.class);
        }

        public static List<TracksBean> arrayTracksBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<TracksBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setIsAddToSongList(boolean isAddToSongList) {
            this.isAddToSongList = isAddToSongList;
        }

        public void setIsCollected(boolean isCollected) {
            this.isCollected = isCollected;
        }

        public void setPlayUrl(String playUrl) {
            this.playUrl = playUrl;
        }

        public void setTrackIcon(String trackIcon) {
            this.trackIcon = trackIcon;
        }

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

        public int getDuration() {
            return duration;
        }

        public boolean getIsAddToSongList() {
            return isAddToSongList;
        }

        public boolean getIsCollected() {
            return isCollected;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public String getTrackIcon() {
            return trackIcon;
        }

        public int getTrackId() {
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
    }



    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setListId(int listId) {
        this.listId = listId;
    }

    public void setPlayType(PlayTypeBean playType) {
        this.playType = playType;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }

    /**
     * Stores the given list reference as is, so later changes to that list show through getTracks.
     */
    public void setTracks(List<BabyPlayDateItem> tracks) {
        this.tracks = tracks;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getListId() {
        return listId;
    }

    public PlayTypeBean getPlayType() {
        return playType;
    }

    public int getTrackId() {
        return trackId;
    }

    public List<BabyPlayDateItem> getTracks() {
        return tracks;
    }
}
