package com.gallazo.bbtzhuangyuanmao.bean;

import java.util.List;

/**
 * The device phone book: every contact, plus the (at most two) top contacts shown first.
 */
public class FamilyPhoneBean {

    private List<ContactsBean> contacts;
    private List<ContactsBean> topContacts;

    public List<ContactsBean> getContacts() {
        return contacts;
    }

    public void setContacts(List<ContactsBean> contacts) {
        this.contacts = contacts;
    }

    public List<ContactsBean> getTopContacts() {
        return topContacts;
    }

    public void setTopContacts(List<ContactsBean> topContacts) {
        this.topContacts = topContacts;
    }

    /**
     * One contact. It is handed between screens as fastjson text, so every field has a getter and
     * a setter; isCommon keeps the getter name isIsCommon, which fastjson maps to "isCommon".
     * nicknameId is the id of the identity picked for nickName.
     */
    public static class ContactsBean {

        private int contactsId;
        private String nickName;
        private int nicknameId;
        private String phoneNumber;
        private String icon;
        private boolean isCommon;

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

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public boolean isIsCommon() {
            return isCommon;
        }

        public void setIsCommon(boolean isCommon) {
            this.isCommon = isCommon;
        }
    }
}
