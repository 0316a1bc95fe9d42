/*
 * Wraps a list of entries, each a date string and a status string.
 */
package com.example.upcoming.model.bean;

import java.util.List;

/**
 * function:节假日接口返回（date 为 yyyy-MM-dd，status 为"1"时是休息日）
 */
public class CalendarModel {
    private List<data> data;

    public List<data> getData() {
        return data;
    }

    /**
     * The nested type is named data, the same as the outer field; both names resolve by context.
     */
    public static class data {
        private String date;
        private String status;

        public String getDate() {
            return date;
        }

        public String getStatus() {
            return status;
        }
    }
}
