/*
 * Describes one member of a family, which may be a person or a device. It holds flat identifiers
 * and display data alongside nested device and user objects, plus three role flags. The class only
 * stores values: nothing links deviceid to device, userid to user, or the isdevice flag to which
 * nested object is filled, so callers must check for null themselves.
 */
package com.gallazo.bbtzhuangyuanmao.bean;

public class Familymember {
    private DeviceInfoBean device;
    private String deviceid;
    private String familymembericon;
    private String familymemberid;
    /**
     * The three flags default to false when never set, and no rule here stops more than one of
     * them from being true at once.
     */
    private boolean isadmin;
    private boolean isdevice;
    private boolean ishost;
    private String jointime;
    private String nickname;
    private FamilyOperateBean user;
    private String userid;

    public void setDevice(DeviceInfoBean device) {
        this.device = device;
    }

    public DeviceInfoBean getDevice() {
        return device;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setFamilymembericon(String familymembericon) {
        this.familymembericon = familymembericon;
    }

    public String getFamilymembericon() {
        return familymembericon;
    }

    public void setFamilymemberid(String familymemberid) {
        this.familymemberid = familymemberid;
    }

    public String getFamilymemberid() {
        return familymemberid;
    }

    public void setIsadmin(boolean isadmin) {
        this.isadmin = isadmin;
    }

    /**
     * Boolean getters use the getIs prefix instead of is, so tools that find bean properties by
     * accessor name see a property called isadmin rather than admin.
     */
    public boolean getIsadmin() {
        return isadmin;
    }

    public void setIsdevice(boolean isdevice) {
        this.isdevice = isdevice;
    }

    public boolean getIsdevice() {
        return isdevice;
    }

    public void setIshost(boolean ishost) {
        this.ishost = ishost;
    }

    public boolean getIshost() {
        return ishost;
    }

    public void setJointime(String jointime) {
        this.jointime = jointime;
    }

    public String getJointime() {
        return jointime;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setUser(FamilyOperateBean user) {
        this.user = user;
    }

    public FamilyOperateBean getUser() {
        return user;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserid() {
        return userid;
    }
}
