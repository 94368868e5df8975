package com.example.englishlearn.model;

/**
 * A teacher in the teacher list, with the number of lessons still open for booking.
 */
public class TeacherBean {

    private String id;
    private String name;
    private String headImgUrl;
    private int toBeReservedTimes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public int getToBeReservedTimes() {
        return toBeReservedTimes;
    }

    public void setToBeReservedTimes(int toBeReservedTimes) {
        this.toBeReservedTimes = toBeReservedTimes;
    }
}
