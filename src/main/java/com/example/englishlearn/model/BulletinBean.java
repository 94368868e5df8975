/*
 * Plain data holder for one bulletin entry, with a private field and a getter/setter pair per
 * value and no logic between them. Values are only stored and returned, so whatever fills the
 * object decides their formats. A fresh instance holds null strings and zero ints until its
 * setters run.
 */
package com.example.englishlearn.model;

public class BulletinBean {

    private String bulletinAuthor;
    private String bulletinIcon;
    private int bulletinId;
    private String bulletinSummary;
    private String bulletinTitle;
    /**
     * Creation time is kept as an unparsed String, so any ordering or date arithmetic needs
     * parsing by the caller.
     */
    private String createTime;
    /**
     * deviceTypeId is a String while publishPlatform is an int; the two are set independently and
     * nothing here checks them against each other.
     */
    private String deviceTypeId;
    private int publishPlatform;

    public String getBulletinAuthor() {
        return bulletinAuthor;
    }

    public void setBulletinAuthor(String bulletinAuthor) {
        this.bulletinAuthor = bulletinAuthor;
    }

    public String getBulletinIcon() {
        return bulletinIcon;
    }

    public void setBulletinIcon(String bulletinIcon) {
        this.bulletinIcon = bulletinIcon;
    }

    public int getBulletinId() {
        return bulletinId;
    }

    public void setBulletinId(int bulletinId) {
        this.bulletinId = bulletinId;
    }

    public String getBulletinSummary() {
        return bulletinSummary;
    }

    public void setBulletinSummary(String bulletinSummary) {
        this.bulletinSummary = bulletinSummary;
    }

    public String getBulletinTitle() {
        return bulletinTitle;
    }

    public void setBulletinTitle(String bulletinTitle) {
        this.bulletinTitle = bulletinTitle;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDeviceTypeId() {
        return deviceTypeId;
    }

    public void setDeviceTypeId(String deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public int getPublishPlatform() {
        return publishPlatform;
    }

    public void setPublishPlatform(int publishPlatform) {
        this.publishPlatform = publishPlatform;
    }
}
