package com.gallazo.bbtzhuangyuanmao.model;

/**
 * A family a device belongs to. The id names the MQTT topic "storybox/{familyId}/server/family".
 */
public class UserFamilysBean {

    private String familyId;
    private String familyName;

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }
}
