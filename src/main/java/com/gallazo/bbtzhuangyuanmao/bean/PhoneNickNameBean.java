/*
 * Pairs a nickname text with its numeric id; nickName stays null and nicknameId stays 0 until set.
 */
package com.gallazo.bbtzhuangyuanmao.bean;

public class PhoneNickNameBean {
    private String nickName;
    private int nicknameId;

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
}
