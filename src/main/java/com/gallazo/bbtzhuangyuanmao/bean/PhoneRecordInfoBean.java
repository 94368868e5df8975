/*
 * Models one contact together with the call records tied to it, shaped like the sample JSON in the
 * class comment: a single contact object and a list of record objects. The two nested static
 * classes hold the contact and record fields and, like the outer class, only store and return
 * values. Field names match the sample keys one for one, so renaming a field breaks that match for
 * any mapper that works by name.
 */
package com.gallazo.bbtzhuangyuanmao.bean;

import java.util.List;

public class PhoneRecordInfoBean {

    /**
     * familyContacts : {"contactsId":1,"deviceId":"3","isCommon":true,"nickName":"把你","nicknameId":1,"phoneNumber":"","userId":"3","icon":""}
     * familyPhoneRecords : [{"endCallTime":1520345414918,"phoneRecordId":"16","startCallTime":1520345414918,"type":0}]
     */
    private FamilyContactsBean familyContacts;
    /**
     * This stays null, not an empty list, until it is set, so check for null before iterating.
     */
    private List<FamilyPhoneRecordsBean> familyPhoneRecords;

    public FamilyContactsBean getFamilyContacts() {
        return familyContacts;
    }

    public void setFamilyContacts(FamilyContactsBean familyContacts) {
        this.familyContacts = familyContacts;
    }

    public List<FamilyPhoneRecordsBean> getFamilyPhoneRecords() {
        return familyPhoneRecords;
    }

    public void setFamilyPhoneRecords(List<FamilyPhoneRecordsBean> familyPhoneRecords) {
        this.familyPhoneRecords = familyPhoneRecords;
    }

    /**
     * The contact attached to the record list. The sample gives contactsId and nicknameId as
     * numbers and the other ids as quoted text, which is why the field types below are mixed.
     */
    public static class FamilyContactsBean {
        /**
         * contactsId : 1
         * deviceId : 3
         * isCommon : true
         * nickName : 把你
         * nicknameId : 1
         * phoneNumber :
         * userId : 3
         * icon :
         */

        private int contactsId;
        private String deviceId;
        private boolean isCommon;
        private String nickName;
        private int nicknameId;
        /**
         * Stored as text, so any leading zeros or symbols are kept exactly as received.
         */
        private String phoneNumber;
        private String userId;
        private String icon;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getContactsId() {
            return contactsId;
        }

        public void setContactsId(int contactsId) {
            this.contactsId = contactsId;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        /**
         * Named isIsCommon because the property itself is called isCommon; the field keeps the
         * sample key isCommon as its name.
         */
        public boolean isIsCommon() {
            return isCommon;
        }

        public void setIsCommon(boolean isCommon) {
            this.isCommon = isCommon;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getNicknameId() {
            return nicknameId;
        }

        public void setNicknameId(int nicknameId) {
            this.nicknameId = nicknameId;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * One call record. The sample has equal start and end values, so a length computed as end
     * minus start comes out as 0 for it.
     */
    public static class FamilyPhoneRecordsBean {
        /**
         * endCallTime : 1520345414918
         * phoneRecordId : 16
         * startCallTime : 1520345414918
         * type : 0
         */

        private long endCallTime;
        /**
         * The record id is text, matching the quoted value in the sample, while type is a plain
         * int whose codes are not defined here.
         */
        private String phoneRecordId;
        /**
         * Start and end are long because the sample values have 13 digits, well beyond the int
         * limit of 2147483647.
         */
        private long startCallTime;
        private int type;

        public long getEndCallTime() {
            return endCallTime;
        }

        public void setEndCallTime(long endCallTime) {
            this.endCallTime = endCallTime;
        }

        public String getPhoneRecordId() {
            return phoneRecordId;
        }

        public void setPhoneRecordId(String phoneRecordId) {
            this.phoneRecordId = phoneRecordId;
        }

        public long getStartCallTime() {
            return startCallTime;
        }

        public void setStartCallTime(long startCallTime) {
            this.startCallTime = startCallTime;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
