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
     * One contact: the same fields as PhoneRecordInfoBean.FamilyContactsBean, which it takes. It is
     * handed between screens as fastjson text.
     */
    public static class ContactsBean extends PhoneRecordInfoBean.FamilyContactsBean {
    }
}
