/*
 * Reply with an int code and one result that holds a list of entries, each with ctime, title,
 * comment and jump strings.
 */
package com.example.upcoming.model.bean;

import java.util.List;

/**
 * function:通知列表
 */
public class NewsBean {
    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Two levels can be null, result and list, so callers check both before iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String ctime;
            private String title;
            private String comment;
            /**
             * jump is free text; nothing here restricts its values.
             */
            private String jump;

            public String getCtime() {
                return ctime;
            }

            public String getTitle() {
                return title;
            }

            public String getComment() {
                return comment;
            }

            public String getJump() {
                return jump;
            }
        }
    }
}
