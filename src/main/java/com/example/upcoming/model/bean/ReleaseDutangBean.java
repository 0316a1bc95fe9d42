/*
 * Status code, message and the list of a user's posts, all read-only.
 */
package com.example.upcoming.model.bean;

import java.util.List;

/**
 * function:用户发布的汤圆
 */
public class ReleaseDutangBean {
    private int code;
    private String msg;
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One post: its comment text, with ctime and state kept as unparsed strings.
     */
    public static class ResultBean {
        private String comment;
        private String ctime;
        private String state;

        public String getComment() {
            return comment;
        }

        public String getCtime() {
            return ctime;
        }

        public String getState() {
            return state;
        }
    }
}
