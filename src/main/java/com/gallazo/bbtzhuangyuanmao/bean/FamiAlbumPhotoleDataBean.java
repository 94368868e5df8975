/*
 * Models a family album entry: the uploader's icon, nickname and upload time, with the list of
 * photos uploaded. A nested PhotosBean describes each photo. Both classes offer static Gson
 * helpers that parse one object or a JSON array. Each class holds a selection flag, and the outer
 * class also keeps an adapter reference next to its data.
 */
package com.gallazo.bbtzhuangyuanmao.bean;

import com.gallazo.bbtzhuangyuanmao.adapter.FamilyAlbumPhotosAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FamiAlbumPhotoleDataBean {

    private String icon;
    private String nickName;
    private String uploadTime;

    /**
     * Selection flag, false by default. Its accessors are named getCheckFamily and setCheckFamily
     * rather than following the field name.
     */
    private boolean isCheckFamily;

    /**
     * Stays null until setPhotosAdapter is called.
     */
    private FamilyAlbumPhotosAdapter photosAdapter;
    /**
     * The list the setter receives is stored as is, so changes to it show through getPhotos. It is
     * null until it is set or parsed.
     */
    private List<PhotosBean> photos;

    public boolean getCheckFamily() {
        return isCheckFamily;
    }

    public void setCheckFamily(boolean checkFamily) {
        isCheckFamily = checkFamily;
    }

    public FamilyAlbumPhotosAdapter getPhotosAdapter() {
        return photosAdapter;
    }

    public void setPhotosAdapter(FamilyAlbumPhotosAdapter photosAdapter) {
        this.photosAdapter = photosAdapter;
    }

    /**
     * Parses one JSON object by exact field names. Null or empty text returns null, and malformed
     * JSON throws.
     */
    public static FamiAlbumPhotoleDataBean objectFromData(String str) {

        return new Gson().fromJson(str, FamiAlbumPhotoleDataBean.class);
    }

    public static List<FamiAlbumPhotoleDataBean> arrayFamiAlbumPhotoleDataBeanFromData(String str) {

        // The TypeToken subclass keeps the element type at run time. Gson then builds
        // FamiAlbumPhotoleDataBean items, and their nested photos lists as PhotosBean, instead of
        // maps.
        Type listType = new TypeToken<ArrayList<FamiAlbumPhotoleDataBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setPhotos(List<PhotosBean> photos) {
        this.photos = photos;
    }

    public String getIcon() {
        return icon;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public List<PhotosBean> getPhotos() {
        return photos;
    }

    /**
     * Implements Serializable while the outer class does not, so a single photo can be serialized
     * on its own. All of its fields are Strings or a boolean.
     */
    public static class PhotosBean implements Serializable{

        /**
         * Field name is spelled thumbnaiUrl; Gson fills it only from a JSON key with that exact
         * spelling.
         */
        private String thumbnaiUrl;
        private String formatTime;

        /**
         * Public, so it can be read or changed directly as well as through getCheck and setCheck;
         * false by default.
         */
        public boolean isCheck;



        private String createTime;
        private String dateTime;
        private String deviceId;
        private String familyId;
        private String familyMemberId;
        private String nickName;
        private String photoFlag;
        private String photoId;
        private String photoUrl;
        private String uploadTime;
        private String userId;

        public boolean getCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        /**
         * Same parsing rules as the outer objectFromData, applied to a single photo.
         */
        public static PhotosBean objectFromData(String str) {

            return new Gson().fromJson(str, PhotosBean.class);
        }

        public static List<PhotosBean> arrayPhotosBeanFromData(String str) {

            // Builds an ArrayList<PhotosBean> from a JSON array; without the TypeToken, the
            // elements would be maps.
            Type listType = new TypeToken<ArrayList<PhotosBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setFamilyId(String familyId) {
            this.familyId = familyId;
        }

        public void setFamilyMemberId(String familyMemberId) {
            this.familyMemberId = familyMemberId;
        }

        public String getThumbnaiUrl() {
            return thumbnaiUrl;
        }

        public void setThumbnaiUrl(String thumbnaiUrl) {
            this.thumbnaiUrl = thumbnaiUrl;
        }

        public String getFormatTime() {
            return formatTime;
        }

        public void setFormatTime(String formatTime) {
            this.formatTime = formatTime;
        }

        public String getPhotoFlag() {
            return photoFlag;
        }

        public void setPhotoFlag(String photoFlag) {
            this.photoFlag = photoFlag;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setPhotoId(String photoId) {
            this.photoId = photoId;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public void setUploadTime(String uploadTime) {
            this.uploadTime = uploadTime;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDateTime() {
            return dateTime;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getFamilyId() {
            return familyId;
        }

        public String getFamilyMemberId() {
            return familyMemberId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPhotoId() {
            return photoId;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getUploadTime() {
            return uploadTime;
        }

        public String getUserId() {
            return userId;
        }
    }
}
