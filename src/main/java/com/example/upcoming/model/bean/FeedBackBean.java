/*
 * Reply with an int code, a message and a list of entries, each holding a type string and a
 * content string.
 */
package com.example.upcoming.model.bean;

import java.util.List;

/**
 * function:意见反馈列表
 */
public class FeedBackBean {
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

    public static class ResultBean {
        /**
         * type is free text; nothing here limits its values.
         */
        private String type;
        private String content;

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }
    }
}
