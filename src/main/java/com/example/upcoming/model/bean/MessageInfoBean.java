/*
 * Wraps a list of entries, each with a comm string and a ctime string.
 */
package com.example.upcoming.model.bean;

import java.util.List;

/**
 * function:评论回复消息
 */
public class MessageInfoBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * The text field is comm here, not comment as in LoglistBean.
         */
        private String comm;
        private String ctime;

        public String getComm() {
            return comm;
        }

        public String getCtime() {
            return ctime;
        }
    }
}
