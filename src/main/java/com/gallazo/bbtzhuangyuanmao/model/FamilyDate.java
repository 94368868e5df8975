/*
 * Describes one family member entry: ids, a nickname, an icon, a join time string, three role
 * flags (isAdmin, isDevice, isHost) and two nested parts. These are a DeviceBean with the device
 * name and icon, and a UserBean with the user's id, nickname and icon. The outer nickName and
 * userId are fields separate from those inside UserBean, so setting one never updates the other,
 * and a caller must pick which level to read. The class has no JSON helper; all access goes
 * through the plain setters and getters.
 */
package com.gallazo.bbtzhuangyuanmao.model;

public class FamilyDate {

    /**
     * device and user stay null until set, so callers must check them before reading nested
     * fields.
     */
    private DeviceBean device;
    private String familyMemberIcon;
    private String familyMemberId;
    /**
     * The flags read false when never set, so a missing value looks the same as an explicit false.
     */
    private boolean isAdmin;
    private boolean isDevice;
    private boolean isHost;
    private String joinTime;
    private String nickName;
    private UserBean user;
    private String userId;

    public void setDevice(DeviceBean device) {
        this.device = device;
    }

    public void setFamilyMemberId(String familyMemberId) {
        this.familyMemberId = familyMemberId;
    }

    public void setIsAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setIsDevice(boolean isDevice) {
        this.isDevice = isDevice;
    }

    public void setIsHost(boolean isHost) {
        this.isHost = isHost;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFamilyMemberIcon() {
        return familyMemberIcon;
    }

    public void setFamilyMemberIcon(String familyMemberIcon) {
        this.familyMemberIcon = familyMemberIcon;
    }

    public DeviceBean getDevice() {
        return device;
    }

    public String getFamilyMemberId() {
        return familyMemberId;
    }

    public boolean getIsAdmin() {
        return isAdmin;
    }

    public boolean getIsDevice() {
        return isDevice;
    }

    public boolean getIsHost() {
        return isHost;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public String getNickName() {
        return nickName;
    }

    public UserBean getUser() {
        return user;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Static nested, so it can be created and filled without an outer FamilyDate.
     */
    public static class DeviceBean {

        private String deviceIcon;
        private String deviceName;

        public void setDeviceIcon(String deviceIcon) {
            this.deviceIcon = deviceIcon;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getDeviceIcon() {
            return deviceIcon;
        }

        public String getDeviceName() {
            return deviceName;
        }
    }

    public static class UserBean {
        private String nickName;
        private String userIcon;
        private String userId;

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public String getUserId() {
            return userId;
        }
    }
}
