/*
 * Holds call history as two lists of date groups: one for all calls and one for unanswered calls.
 * Each group pairs a date string with its per-contact entries. The classes are plain holders with
 * no logic. Setters store the given list references without copying, so later changes to those
 * lists show through the getters. Any list that is never set stays null.
 */
package com.gallazo.bbtzhuangyuanmao.bean;

import java.util.List;

/**
 * 历史通话记录
 */

public class CallRecordsBean {


    /**
     * Every date group of calls; null until setAllPhones is called.
     */
    private List<AllPhonesBean> allPhones;
    /**
     * Date groups limited to unanswered calls, using the same group type as allPhones. The two
     * lists are set independently, and nothing keeps them consistent.
     */
    private List<AllPhonesBean> unansweredPhones;

    public List<AllPhonesBean> getAllPhones() {
        return allPhones;
    }

    public void setAllPhones(List<AllPhonesBean> allPhones) {
        this.allPhones = allPhones;
    }

    public List<AllPhonesBean> getUnansweredPhones() {
        return unansweredPhones;
    }

    public void setUnansweredPhones(List<AllPhonesBean> unansweredPhones) {
        this.unansweredPhones = unansweredPhones;
    }

    /**
     * One date group. callDate is kept as the raw string it was set with, not parsed or compared
     * here.
     */
    public static class AllPhonesBean {

        private String callDate;
        private  List<PhonesBean> phones;


        public String getCallDate() {
            return callDate;
        }

        public void setCallDate(String callDate) {
            this.callDate = callDate;
        }

        public List<PhonesBean> getPhones() {
            return phones;
        }

        public void setPhones(List<PhonesBean> phones) {
            this.phones = phones;
        }

        public static class PhonesBean {

            private String icon;
            private String nickName;
            private int contactsId;
            /**
             * Per-entry flag, separate from which top-level list the entry sits in. Its getter
             * keeps the field's "is" prefix, which gives the name isIsUnansweredTels.
             */
            private boolean isUnansweredTels;
            private int numberOfCalls;
            /**
             * Kept as a raw long; the class does no conversion or formatting of it.
             */
            private long startCallTime;
            private int type;

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public int getContactsId() {
                return contactsId;
            }

            public void setContactsId(int contactsId) {
                this.contactsId = contactsId;
            }

            public boolean isIsUnansweredTels() {
                return isUnansweredTels;
            }

            public void setIsUnansweredTels(boolean isUnansweredTels) {
                this.isUnansweredTels = isUnansweredTels;
            }

            public int getNumberOfCalls() {
                return numberOfCalls;
            }

            public void setNumberOfCalls(int numberOfCalls) {
                this.numberOfCalls = numberOfCalls;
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
}
