package com.example.englishlearn.model;

/**
 * A course package on sale: packageTimes lessons plus presentTimes free ones, valid for
 * validityPeriod days, for totalPrice yuan (unitPrice per lesson).
 */
public class PackageBean {

    private int packageId;
    private String packageName;
    private int packageTimes;
    private int presentTimes;
    private int validityPeriod;
    private int totalPrice;
    private double unitPrice;

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getPackageTimes() {
        return packageTimes;
    }

    public void setPackageTimes(int packageTimes) {
        this.packageTimes = packageTimes;
    }

    public int getPresentTimes() {
        return presentTimes;
    }

    public void setPresentTimes(int presentTimes) {
        this.presentTimes = presentTimes;
    }

    public int getValidityPeriod() {
        return validityPeriod;
    }

    public void setValidityPeriod(int validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }
}
