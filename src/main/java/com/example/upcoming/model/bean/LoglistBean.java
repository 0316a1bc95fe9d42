/*
 * Wraps a list of entries, each a ctime string and a comment string.
 */
package com.example.upcoming.model.bean;

import java.util.List;

/**
 * function:日程日志列表
 */
public class LoglistBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * ctime is kept unparsed, so ordering the list by time needs parsing first.
         */
        private String ctime;
        private String comment;

        public String getCtime() {
            return ctime;
        }

        public String getComment() {
            return comment;
        }
    }
}
