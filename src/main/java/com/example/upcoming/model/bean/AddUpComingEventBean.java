/*
 * Holds a code, a message and a nested result carrying an id, event text, date and time. Every
 * field is private and read through getters, with no setters.
 */
package com.example.upcoming.model.bean;

/**
 * function:添加待办事项
 */
public class AddUpComingEventBean {
    private int code;
    private String msg;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * Static, so a ResultBean can be created without an outer AddUpComingEventBean.
     */
    public static class ResultBean {
        private String id;
        private String upevent;
        private String date;
        private String time;

        public String getId() {
            return id;
        }

        public String getUpevent() {
            return upevent;
        }

        public String getDate() {
            return date;
        }

        public String getTime() {
            return time;
        }
    }
}
