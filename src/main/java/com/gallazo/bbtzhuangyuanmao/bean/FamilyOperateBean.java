package com.gallazo.bbtzhuangyuanmao.bean;

/**
 * A user as referenced by an invitation (sender, receiver) or a family member.
 */
public class FamilyOperateBean {

    private String userId;
    private String nickName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
