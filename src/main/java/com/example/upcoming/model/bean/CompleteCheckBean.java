/*
 * Reply carrying an int code, a message and one result with series, colicknumber and title
 * strings.
 */
package com.example.upcoming.model.bean;

/**
 * function:完成打卡
 */
public class CompleteCheckBean {
    private int code;
    private String msg;
    /**
     * result is a single object, not a list, so a reply holds at most one entry.
     */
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

    public static class ResultBean {
        private String series;
        private String colicknumber;
        private String title;

        public String getSeries() {
            return series;
        }

        public String getColicknumber() {
            return colicknumber;
        }

        public String getTitle() {
            return title;
        }
    }
}
