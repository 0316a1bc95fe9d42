/*
 * Wraps a list of entries, each with five strings: uhead, uvip, nickname, ctime and content.
 */
package com.example.upcoming.model.bean;

import java.util.List;

/**
 * function:日程评论列表
 */
public class EventcomlistBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String uhead;
        /**
         * uvip is a String, not a boolean, so any check on it compares text.
         */
        private String uvip;
        private String nickname;
        private String ctime;
        /**
         * The text field is content here but comment in CommentBean.ResultBean, so shared display
         * code must call different getters.
         */
        private String content;

        public String getUhead() {
            return uhead;
        }

        public String getUvip() {
            return uvip;
        }

        public String getNickname() {
            return nickname;
        }

        public String getCtime() {
            return ctime;
        }

        public String getContent() {
            return content;
        }
    }
}
