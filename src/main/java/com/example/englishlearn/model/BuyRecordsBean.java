package com.example.englishlearn.model;

/**
 * One purchase of a course package, with the time it was bought.
 */
public class BuyRecordsBean {

    private PackageBean coursePackage;
    private String createTime;

    public PackageBean getCoursePackage() {
        return coursePackage;
    }

    public void setCoursePackage(PackageBean coursePackage) {
        this.coursePackage = coursePackage;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
