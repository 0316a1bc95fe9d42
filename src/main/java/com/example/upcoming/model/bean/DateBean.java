/*
 * Immutable year, month and day triple, set once by the constructor and only read afterwards.
 */
package com.example.upcoming.model.bean;

/**
 * function:周日历选中的日期（month 从1开始）
 */
public class DateBean {
    private int year;
    private int month;
    private int day;

    /**
     * No range checks: any ints, such as 0 or 13 for month, are stored as given.
     */
    public DateBean(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
