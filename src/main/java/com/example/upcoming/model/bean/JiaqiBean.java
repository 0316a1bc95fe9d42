/*
 * Mutable date and status pair, both strings set through setters; nothing validates status against
 * the listed codes.
 */
package com.example.upcoming.model.bean;

/**
 * function:日历标记（status: 1 休 2 班 3 有事项）
 */
public class JiaqiBean {
    private String date;
    private String status;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
