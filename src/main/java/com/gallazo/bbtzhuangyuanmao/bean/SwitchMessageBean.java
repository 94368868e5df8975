/*
 * Holds a playback switch message for a device: the chosen list and track, mode, ordering, play
 * type and track list, with Gson helpers that build it from JSON. Each static helper creates a new
 * Gson instance and maps JSON keys onto fields of the same name. SwitchMessageBean, PlayTypeBean
 * and TracksBean all depend on their field names staying equal to those keys. The nested classes
 * follow the same pattern, each with its own single-object and list factories.
 */
package com.gallazo.bbtzhuangyuanmao.bean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 切换内容信息
 */

public class SwitchMessageBean {

    /**
     * Gson returns null for null input and throws JsonSyntaxException for malformed JSON. Missing
     * keys leave fields at their defaults: null, 0 or false.
     */
    public static SwitchMessageBean objectFromData(String str) {

        return new com.google.gson.Gson().fromJson(str, SwitchMessageBean.class);
    }

    /**
     * The anonymous TypeToken subclass keeps the generic type ArrayList<SwitchMessageBean> past
     * erasure, so Gson builds SwitchMessageBean elements rather than generic maps.
     */
    public static List<SwitchMessageBean> arraySwitchMessageBeanFromData(String str) {

        Type listType = new com.google.gson.reflect.TypeToken<ArrayList<SwitchMessageBean>>() {
        }.getType();

        return new com.google.gson.Gson().fromJson(str, listType);
    }

    private String deviceId;
    /**
     * These ids and the ordering value are int, so a JSON number beyond int range, or one with a
     * fraction, makes Gson throw.
     */
    private int listId;
    private String mode;
    private int orderBy;
    private PlayTypeBean playType;
    private int trackId;
    /**
     * This is null when the JSON has no tracks key, so getTracks can return null.
     */
    private List<TracksBean> tracks;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setListId(int listId) {
        this.listId = listId;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public void setPlayType(PlayTypeBean playType) {
        this.playType = playType;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }

    public void setTracks(List<TracksBean> tracks) {
        this.tracks = tracks;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getListId() {
        return listId;
    }

    public String getMode() {
        return mode;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public PlayTypeBean getPlayType() {
        return playType;
    }

    public int getTrackId() {
        return trackId;
    }

    public List<TracksBean> getTracks() {
        return tracks;
    }

    /**
     * playType is appended through Object.toString because PlayTypeBean has no override, so it
     * prints a class name and hash. tracks print through TracksBean.toString.
     */
    @Override
    public String toString() {
        return "SwitchMessageBean{" +
                "deviceId='" + deviceId + '\'' +
                ", listId=" + listId +
                ", mode='" + mode + '\'' +
                ", orderBy=" + orderBy +
                ", playType=" + playType +
                ", trackId=" + trackId +
                ", tracks=" + tracks +
                '}';
    }

    /**
     * Pairs a display text with a numeric value, as in the sample; nothing here maps one to the
     * other.
     */
    public static class PlayTypeBean {

        /**
         * text : 列表循环
         * value : 103
         */

        private String text;
        private int value;

        /**
         * Behaves like the outer factory: null input gives null, and malformed input throws.
         */
        public static PlayTypeBean objectFromData(String str) {

            return new com.google.gson.Gson().fromJson(str, PlayTypeBean.class);
        }

        public static List<PlayTypeBean> arrayPlayTypeBeanFromData(String str) {

            // Captures ArrayList<PlayTypeBean> so that the list holds PlayTypeBean objects.
            Type listType = new com.google.gson.reflect.TypeToken<ArrayList<PlayTypeBean>>() {
            }.getType();

            return new com.google.gson.Gson().fromJson(str, listType);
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
     * One track in the switch message, with play and download addresses, size, duration and user
     * flags, plus its own Gson factories.
     */
    public static class TracksBean {

        public static TracksBean objectFromData(String str) {

            return new com.google.gson.Gson().fromJson(str, TracksBean.class);
        }

        /**
         * Returns the ArrayList that Gson builds, or null for null input.
         */
        public static List<TracksBean> arrayTracksBeanFromData(String str) {

            Type listType = new com.google.gson.reflect.TypeToken<ArrayList<TracksBean>>() {
            }.getType();

            return new com.google.gson.Gson().fromJson(str, listType);
        }

        private String downloadUrl;
        private int duration;
        /**
         * Gson sets these by field name, so the JSON keys must be isAddToSongList and isCollected,
         * even though the getters are named getIsAddToSongList and getIsCollected.
         */
        private boolean isAddToSongList;
        private boolean isCollected;
        private String playUrl;
        private String trackIcon;
        private int trackId;
        private int trackListId;
        private String trackName;
        private String trackNamePinyin;
        /**
         * An int size caps at 2147483647; a larger value in the JSON makes Gson throw rather than
         * wrap.
         */
        private int trackSize;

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

        /**
         * Lists every field; the outer toString shows each element of tracks through this method.
         */
        @Override
        public String toString() {
            return "TracksBean{" +
                    "downloadUrl='" + downloadUrl + '\'' +
                    ", duration=" + duration +
                    ", isAddToSongList=" + isAddToSongList +
                    ", isCollected=" + isCollected +
                    ", playUrl='" + playUrl + '\'' +
                    ", trackIcon='" + trackIcon + '\'' +
                    ", trackId=" + trackId +
                    ", trackListId=" + trackListId +
                    ", trackName='" + trackName + '\'' +
                    ", trackNamePinyin='" + trackNamePinyin + '\'' +
                    ", trackSize=" + trackSize +
                    '}';
        }
    }
}
