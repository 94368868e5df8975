/*
 * Holds course status values: a String validity, a boolean student flag and an int remaining
 * count, each with a getter and setter. The count is zero, the flag false and the String null
 * until set.
 */
package com.example.englishlearn.model;

public class StudentsBean {
    //课程有效期
    private String courseValidity;
    //是否是学员
    private boolean studentFlg;
    //剩余课程
    private int remainingCourses;

    public boolean isStudentFlg() {
        return studentFlg;
    }

    public void setStudentFlg(boolean studentFlg) {
        this.studentFlg = studentFlg;
    }

    public String getCourseValidity() {
        return courseValidity;
    }

    public void setCourseValidity(String courseValidity) {
        this.courseValidity = courseValidity;
    }

    public int getRemainingCourses() {
        return remainingCourses;
    }

    public void setRemainingCourses(int remainingCourses) {
        this.remainingCourses = remainingCourses;
    }
}
