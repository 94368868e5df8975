package com.gallazo.bbtzhuangyuanmao.model;

/**
 * The user found by a phone number when inviting someone into a family.
 */
public class PhonNumber {

    private String userId;
    private String nickName;
    private String userIcon;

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

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }
}
