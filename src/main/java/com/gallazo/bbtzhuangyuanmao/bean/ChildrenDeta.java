/*
 * Describes one audio track with its album, play and download URLs. It adds static Gson helpers
 * that build an instance from JSON text, build a list from a JSON array, and convert any object to
 * another class by a JSON round trip. Instances are filled either by Gson, field by field from
 * matching JSON keys, or by the nine-argument constructor. The getters and setters just read and
 * write the matching fields.
 */
package com.gallazo.bbtzhuangyuanmao.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable; every field is an int or a String, and all of these serialize.
 */
public class ChildrenDeta implements Serializable {

    /**
     * Integer duration set by the constructor. A separate String field named duration also exists,
     * and the two are never synced.
     */
    private int duration1;
    private int downloadSize;
    /**
     * totalNum and total_num are two distinct fields with separate getters. A JSON key fills only
     * the one whose name matches it exactly.
     */
    private int totalNum;
    private int trackId;
    private int albumId;
    private String tackListName;
    private String title;
    private String coverSmallUrl;
    private String albumCoverSmallUrl;
    private String albumTitle;
    private String albumImage;
    private int id;
    private String playUrl32;
    private String playUrl64;
    private String duration;
    private int tackListId;
    private int uid;
    private String playPathAacv224;
    private String isPaid;
    private int total_num;
    private String playPathAacv164;
    private String downloadUrl;
    private String url;


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }





    /**
     * Parses one JSON object with a fresh Gson. JSON keys map to fields by exact name, unknown
     * keys are ignored, and missing ones keep their defaults (0 or null). A null or empty input
     * returns null, and malformed JSON throws a JsonSyntaxException rather than returning null.
     */
    public static ChildrenDeta objectFromData(String str) {

        return new Gson().fromJson(str, ChildrenDeta.class);
    }

    public static List<ChildrenDeta> arrayChildrenDetaFromData(String str) {

        // The anonymous TypeToken subclass keeps the generic type ArrayList<ChildrenDeta> at run
        // time. Without it, Gson would build a list of maps instead of ChildrenDeta objects.
        Type listType = new TypeToken<ArrayList<ChildrenDeta>>() {
        }.getType();

        // Same null and error behavior as objectFromData: null or empty text gives null, and bad
        // JSON throws.
        return  new Gson().fromJson(str, listType);
    }

    /**
     * 万能对象转换
     * @param entity    转换对象 可以是List等任意类型
     * @param cls       目标类型
     * @return 转换结果，失败时为 null
     */
    public static  <B> B modelAtwoB(Object entity, Class<B> cls) {
        // Converts by serializing entity to JSON and parsing that JSON as cls, so values carry
        // over only where field names match. For example, a ChildrenDeta with title set becomes an
        // instance of cls whose title field, if it has one, holds the same text. Any exception,
        // such as a type mismatch, is swallowed and yields null, so null can mean either a failure
        // or a null entity.
        try{
            Gson gson = new Gson();
            return gson.fromJson(gson.toJson(entity), cls);
        }catch(Exception e){
            return null;
        }
    }

    /**
     * No-argument constructor, which Gson uses to create instances before filling fields.
     */
    public ChildrenDeta() {
    }

    /**
     * Sets only nine fields; id, albumId, url, duration, the track-list fields and the other play
     * paths keep their defaults of 0 or null.
     */
    public ChildrenDeta(int trackId, String title, String coverSmallUrl, int duration1, String albumTitle, String albumImage, String playUrl32, String downloadUrl, int downloadSize) {
        this.trackId = trackId;
        this.title = title;
        this.coverSmallUrl = coverSmallUrl;
        this.duration1 = duration1;
        this.albumTitle = albumTitle;
        this.albumImage = albumImage;
        this.playUrl32 = playUrl32;
        this.downloadUrl = downloadUrl;
        this.downloadSize = downloadSize;
    }

    public int getDuration1() {
        return duration1;
    }

    public void setDuration1(int duration1) {
        this.duration1 = duration1;
    }

    public int getTrackId() {
        return trackId;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlayUrl64() {
        return playUrl64;
    }

    public void setPlayUrl64(String playUrl64) {
        this.playUrl64 = playUrl64;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getPlayPathAacv224() {
        return playPathAacv224;
    }

    public void setPlayPathAacv224(String playPathAacv224) {
        this.playPathAacv224 = playPathAacv224;
    }

    public String getIsPaid() {
        return isPaid;
    }

    public void setIsPaid(String isPaid) {
        this.isPaid = isPaid;
    }

    public String getPlayUrl32() {
        return playUrl32;
    }

    public void setPlayUrl32(String playUrl32) {
        this.playUrl32 = playUrl32;
    }

    public int getTotal_num() {
        return total_num;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public String getPlayPathAacv164() {
        return playPathAacv164;
    }

    public void setPlayPathAacv164(String playPathAacv164) {
        this.playPathAacv164 = playPathAacv164;
    }

    public String getAlbumImage() {
        return albumImage;
    }

    public void setAlbumImage(String albumImage) {
        this.albumImage = albumImage;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCoverSmallUrl() {
        return coverSmallUrl;
    }

    public void setCoverSmallUrl(String coverSmallUrl) {
        this.coverSmallUrl = coverSmallUrl;
    }

    public String getAlbumCoverSmallUrl() {
        return albumCoverSmallUrl;
    }

    public void setAlbumCoverSmallUrl(String albumCoverSmallUrl) {
        this.albumCoverSmallUrl = albumCoverSmallUrl;
    }

    public int getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(int downloadSize) {
        this.downloadSize = downloadSize;
    }

    /**
     * Prints a subset of the fields. It omits id, url, duration1, downloadSize, totalNum, both
     * cover URLs and both track-list fields.
     */
    @Override
    public String toString() {
        return "ChildrenDeta{" +
                "trackId=" + trackId +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", albumId=" + albumId +
                ", title='" + title + '\'' +
                ", playUrl64='" + playUrl64 + '\'' +
                ", duration='" + duration + '\'' +
                ", uid=" + uid +
                ", playPathAacv224='" + playPathAacv224 + '\'' +
                ", isPaid='" + isPaid + '\'' +
                ", playUrl32='" + playUrl32 + '\'' +
                ", total_num=" + total_num +
                ", albumTitle='" + albumTitle + '\'' +
                ", playPathAacv164='" + playPathAacv164 + '\'' +
                ", albumImage='" + albumImage + '\'' +
                '}';
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public String getTackListName() {
        return tackListName;
    }

    public void setTackListName(String tackListName) {
        this.tackListName = tackListName;
    }

    public int getTackListId() {
        return tackListId;
    }

    public void setTackListId(int tackListId) {
        this.tackListId = tackListId;
    }
}
