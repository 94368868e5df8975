package com.example.englishlearn.model;

/**
 * A teacher's detail page: introduction text and picture, and the lesson counts.
 */
public class TeacherInfoBean {

    private String id;
    private String name;
    private String introduction;
    private String introductionImgUrl;
    private TeacherCourseCountBean teacherCourseCount;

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

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIntroductionImgUrl() {
        return introductionImgUrl;
    }

    public void setIntroductionImgUrl(String introductionImgUrl) {
        this.introductionImgUrl = introductionImgUrl;
    }

    public TeacherCourseCountBean getTeacherCourseCount() {
        return teacherCourseCount;
    }

    public void setTeacherCourseCount(TeacherCourseCountBean teacherCourseCount) {
        this.teacherCourseCount = teacherCourseCount;
    }

    public static class TeacherCourseCountBean {

        private int toBeReservedTimes;

        public int getToBeReservedTimes() {
            return toBeReservedTimes;
        }

        public void setToBeReservedTimes(int toBeReservedTimes) {
            this.toBeReservedTimes = toBeReservedTimes;
        }
    }
}
