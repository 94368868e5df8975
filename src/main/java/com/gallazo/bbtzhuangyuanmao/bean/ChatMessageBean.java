/*
 * Plain holder for one chat record. It stores the sender (as a member object and as a member id),
 * the family id, text or media URLs, a creation time string, and the status and sendId integers.
 * It has no logic: every getter returns exactly what the matching setter stored.
 */
package com.gallazo.bbtzhuangyuanmao.bean;

public class ChatMessageBean {

    private String createtime;
    private String familyid;
    /**
     * The member object and familymemberid are separate fields; setting one does not update the
     * other.
     */
    private Familymember familymember;
    private String familymemberid;
    private String pictureurl;
    private String recorddata;
    private String recordid;
    /**
     * Typed as InvitationStatusBean, so the record type is an object, not a plain string or
     * number.
     */
    private InvitationStatusBean recordtype;
    private String voiceurl;
    /**
     * Defaults to 0 until setStatus is called, as does sendId until setSendId; no code here gives
     * their values meaning.
     */
    private int status;
    private int sendId;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSendId() {
        return sendId;
    }

    public void setSendId(int sendId) {
        this.sendId = sendId;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setFamilyid(String familyid) {
        this.familyid = familyid;
    }

    public String getFamilyid() {
        return familyid;
    }

    public void setFamilymember(Familymember familymember) {
        this.familymember = familymember;
    }

    public Familymember getFamilymember() {
        return familymember;
    }

    public void setFamilymemberid(String familymemberid) {
        this.familymemberid = familymemberid;
    }

    public String getFamilymemberid() {
        return familymemberid;
    }

    public void setPictureurl(String pictureurl) {
        this.pictureurl = pictureurl;
    }

    public String getPictureurl() {
        return pictureurl;
    }

    public void setRecorddata(String recorddata) {
        this.recorddata = recorddata;
    }

    public String getRecorddata() {
        return recorddata;
    }

    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }

    public String getRecordid() {
        return recordid;
    }

    public void setRecordtype(InvitationStatusBean recordtype) {
        this.recordtype = recordtype;
    }

    public InvitationStatusBean getRecordtype() {
        return recordtype;
    }

    public void setVoiceurl(String voiceurl) {
        this.voiceurl = voiceurl;
    }

    public String getVoiceurl() {
        return voiceurl;
    }

}
