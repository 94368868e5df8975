/*
 * Holds three counts, noClassedCount, canceledCount and classedCount, as independent ints. Nothing
 * here sums them or checks that they agree, and each is zero until set.
 */
package com.example.englishlearn.model;

public class ClassCountBean {
    private int noClassedCount;

    public int getNoClassedCount() {
        return noClassedCount;
    }

    public void setNoClassedCount(int noClassedCount) {
        this.noClassedCount = noClassedCount;
    }

    private int canceledCount;
    private int classedCount;

    public int getCanceledCount() {
        return canceledCount;
    }

    public void setCanceledCount(int canceledCount) {
        this.canceledCount = canceledCount;
    }

    public int getClassedCount() {
        return classedCount;
    }

    public void setClassedCount(int classedCount) {
        this.classedCount = classedCount;
    }
}
