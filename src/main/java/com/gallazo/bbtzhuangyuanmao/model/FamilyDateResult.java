/*
 * Data holder pairing a family id with its member list. Both stay null until set, so a caller must
 * check familyMembers before iterating.
 */
package com.gallazo.bbtzhuangyuanmao.model;

import java.util.List;

/**
 * A family and its members, devices included.
 */
public class FamilyDateResult {

    private String familyId;
    /**
     * The getter returns this same list object, so changes made through it show here.
     */
    private List<FamilyDate> familyMembers;

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public List<FamilyDate> getFamilyMembers() {
        return familyMembers;
    }

    public void setFamilyMembers(List<FamilyDate> familyMembers) {
        this.familyMembers = familyMembers;
    }
}
