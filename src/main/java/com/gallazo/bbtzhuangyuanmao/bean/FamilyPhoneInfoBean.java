package com.gallazo.bbtzhuangyuanmao.bean;

import java.util.List;

/**
 * Overview of the device phone: the device itself, the latest call and the top contacts.
 */
public class FamilyPhoneInfoBean {

    private DeviceBean device;
    private LatelyFamilyPhoneBean latelyFamilyPhone;
    private List<TopContactsBean> topContacts;

    public DeviceBean getDevice() {
        return device;
    }

    public void setDevice(DeviceBean device) {
        this.device = device;
    }

    public LatelyFamilyPhoneBean getLatelyFamilyPhone() {
        return latelyFamilyPhone;
    }

    public void setLatelyFamilyPhone(LatelyFamilyPhoneBean latelyFamilyPhone) {
        this.latelyFamilyPhone = latelyFamilyPhone;
    }

    public List<TopContactsBean> getTopContacts() {
        return topContacts;
    }

    public void setTopContacts(List<TopContactsBean> topContacts) {
        this.topContacts = topContacts;
    }

    /**
     * The device's name, picture and own phone number.
     */
    public static class DeviceBean {

        private String deviceName;
        private String iconUrl;
        private String phoneNumber;

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }
    }

    /**
     * The latest call. Times are in milliseconds; type 0 missed, 1 outgoing, 2 incoming. It is
     * passed on as JSON and read back as a FamilyPhoneBean.ContactsBean, so it carries contactsId.
     */
    public static class LatelyFamilyPhoneBean {

        private int contactsId;
        private String nickName;
        private String phoneNumber;
        private String icon;
        private int type;
        private long startCallTime;
        private long endCallTime;

        public int getContactsId() {
            return contactsId;
        }

        public void setContactsId(int contactsId) {
            this.contactsId = contactsId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getStartCallTime() {
            return startCallTime;
        }

        public void setStartCallTime(long startCallTime) {
            this.startCallTime = startCallTime;
        }

        public long getEndCallTime() {
            return endCallTime;
        }

        public void setEndCallTime(long endCallTime) {
            this.endCallTime = endCallTime;
        }
    }

    /**
     * A top contact. It is passed on as JSON and read back as a FamilyPhoneBean.ContactsBean, so it
     * has the same fields.
     */
    public static class TopContactsBean extends FamilyPhoneBean.ContactsBean {
    }
}
