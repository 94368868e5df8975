/*
 * Plain data holder whose four String fields are set and read only through the paired accessors.
 * Any field never set stays null, so a caller showing these details must allow for missing values.
 */
package com.gallazo.bbtzhuangyuanmao.model;

/**
 * The maker's contact details for a device.
 */
public class CompanyBean {

    private String companyName;
    /**
     * Kept as text rather than a number, so leading zeros and symbols stay as given.
     */
    private String contactPhone;
    private String contactEmail;
    private String companyAddress;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }
}
