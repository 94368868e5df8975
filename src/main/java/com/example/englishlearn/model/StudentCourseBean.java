package com.example.englishlearn.model;

import java.util.List;

/**
 * One page of the student's booked lessons, with the page count.
 */
public class StudentCourseBean {

    private List<ListBean> list;
    private int pages;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    /**
     * One booked lesson. status 1, 2 and 4 each get their own look in the schedule; remark is the
     * reason given when a lesson was cancelled.
     */
    public static class ListBean {

        private int stCourseId;
        private int status;
        private String teacherId;
        private String teacherName;
        private String headImgUrl;
        private String classingDate;
        private String classingTime;
        private String week;
        private String remark;

        public int getStCourseId() {
            return stCourseId;
        }

        public void setStCourseId(int stCourseId) {
            this.stCourseId = stCourseId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(String teacherId) {
            this.teacherId = teacherId;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public void setHeadImgUrl(String headImgUrl) {
            this.headImgUrl = headImgUrl;
        }

        public String getClassingDate() {
            return classingDate;
        }

        public void setClassingDate(String classingDate) {
            this.classingDate = classingDate;
        }

        public String getClassingTime() {
            return classingTime;
        }

        public void setClassingTime(String classingTime) {
            this.classingTime = classingTime;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
