/*
 * Holds one family invitation record: the family it concerns, the invitation id, message and
 * status, the sending and receiving parties, and a creation time kept as raw text. It has no
 * logic, and each getter returns the field as last set. Reference fields stay null and
 * invitationId stays 0 until they are set.
 */
package com.gallazo.bbtzhuangyuanmao.bean;

import com.gallazo.bbtzhuangyuanmao.model.UserFamilysBean;

public class FamilyContentBean {
    /**
     * These fields have package access, so classes in this package can read or write them without
     * going through the accessors. The time is never parsed here.
     */
    String createTime;
    UserFamilysBean family;
    long invitationId;
    String invitationMessage;
    InvitationStatusBean invitationStatus;
    FamilyOperateBean receiver;
    FamilyOperateBean sender;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public UserFamilysBean getFamily() {
        return family;
    }

    public void setFamily(UserFamilysBean family) {
        this.family = family;
    }

    public long getInvitationId() {
        return invitationId;
    }

    public void setInvitationId(long invitationId) {
        this.invitationId = invitationId;
    }

    public String getInvitationMessage() {
        return invitationMessage;
    }

    public void setInvitationMessage(String invitationMessage) {
        this.invitationMessage = invitationMessage;
    }

    public InvitationStatusBean getInvitationStatus() {
        return invitationStatus;
    }

    public void setInvitationStatus(InvitationStatusBean invitationStatus) {
        this.invitationStatus = invitationStatus;
    }

    public FamilyOperateBean getReceiver() {
        return receiver;
    }

    public void setReceiver(FamilyOperateBean receiver) {
        this.receiver = receiver;
    }

    public FamilyOperateBean getSender() {
        return sender;
    }

    public void setSender(FamilyOperateBean sender) {
        this.sender = sender;
    }
}
