/*
 * Data holder for one teacher entry, with an image url, last class time, name, id and a
 * toBeReservedTimes count, each reached only through its getter and setter. teacherId is a String
 * rather than a number, and all strings stay null and the count zero until set.
 */
package com.example.englishlearn.model;

public class MyTeacherBean {

    private String headImgUrl;
    private String lastClassTime;
    private String name;
    private String teacherId;
    private int toBeReservedTimes;

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getLastClassTime() {
        return lastClassTime;
    }

    public void setLastClassTime(String lastClassTime) {
        this.lastClassTime = lastClassTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getToBeReservedTimes() {
        return toBeReservedTimes;
    }

    public void setToBeReservedTimes(int toBeReservedTimes) {
        this.toBeReservedTimes = toBeReservedTimes;
    }
}
