/*
 * Declares only the nested entry type with upevent, remark, date and time strings; the outer class
 * itself has no fields.
 */
package com.example.upcoming.model.bean;

/**
 * function:搜索日程
 */
public class EventSeachBean {
    /**
     * Static nested, so it can be created and used without an outer instance.
     */
    public static class ResultBean {
        private String upevent;
        private String remark;
        private String date;
        private String time;

        public String getUpevent() {
            return upevent;
        }

        public String getRemark() {
            return remark;
        }

        public String getDate() {
            return date;
        }

        public String getTime() {
            return time;
        }
    }
}
