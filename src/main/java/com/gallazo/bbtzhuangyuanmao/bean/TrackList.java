/*
 * Models a device's track list with counts, size, cover address and a play flag, and builds
 * instances from JSON. objectFromData pulls one keyed value out of a wrapper object with org.json
 * and hands its text to Gson. arrayTrackListFromData parses a whole JSON array with Gson. The
 * class is Serializable, so an instance can be stored in a Bundle or Intent as a whole.
 */
package com.gallazo.bbtzhuangyuanmao.bean;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackList implements Serializable {
    
    private int id;
    private String deviceId;
    private String name;
    private int trackCount;
    /**
     * trackCount and downloadTrackCount are independent ints, and nothing here checks one against
     * the other.
     */
    private int downloadTrackCount;
    private String coverSmallUrl;
    private int size;
    private boolean play;

    /**
     * On Android, getString turns a nested object into its JSON text, so a str of
     * {"list":{"id":5,"name":"a"}} with key "list" yields id 5 and name a. A missing key, or input
     * that is not a JSON object, throws JSONException, which is printed and becomes null. Gson
     * errors on the extracted text are not caught here.
     */
    public static TrackList objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new com.google.gson.Gson().fromJson(jsonObject.getString(key), TrackList.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null input yields null. The TypeToken keeps ArrayList<TrackList>, so the elements come out
     * as TrackList objects.
     */
    public static List<TrackList> arrayTrackListFromData(String str) {

        Type listType = new com.google.gson.reflect.TypeToken<ArrayList<TrackList>>() {
        }.getType();

        return new com.google.gson.Gson().fromJson(str, listType);
    }
    
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTrackCount() {
        return trackCount;
    }

    public void setTrackCount(int trackCount) {
        this.trackCount = trackCount;
    }

    public int getDownloadTrackCount() {
        return downloadTrackCount;
    }

    public void setDownloadTrackCount(int downloadTrackCount) {
        this.downloadTrackCount = downloadTrackCount;
    }

    public String getCoverSmallUrl() {
        return coverSmallUrl;
    }

    public void setCoverSmallUrl(String coverSmallUrl) {
        this.coverSmallUrl = coverSmallUrl;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    @Override
    public String toString() {
        return "TrackList{" +
                "id=" + id +
                ", deviceId='" + deviceId + '\'' +
                ", name='" + name + '\'' +
                ", trackCount=" + trackCount +
                ", downloadTrackCount=" + downloadTrackCount +
                ", coverSmallUrl='" + coverSmallUrl + '\'' +
                ", size=" + size +
                ", play=" + play +
                '}';
    }
}
