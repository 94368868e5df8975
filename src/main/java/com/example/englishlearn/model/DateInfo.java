package com.example.englishlearn.model;

/**
 * One day column of the reservation calendar: the date as shown and its weekday.
 */
public class DateInfo {

    private String date;
    private String week;

    public DateInfo(String date, String week) {
        this.date = date;
        this.week = week;
    }

    public String getDate() {
        return date;
    }

    public String getWeek() {
        return week;
    }
}
