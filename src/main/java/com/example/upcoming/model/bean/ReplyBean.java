/*
 * Keeps only the result list of replies, with no code or msg.
 */
package com.example.upcoming.model.bean;

import java.util.List;

/**
 * function:评论回复列表
 */
public class ReplyBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One reply: its id, comment and ctime, the nickname and uhead shown with it, and comid and
     * jtid kept as given.
     */
    public static class ResultBean {
        private String uhead;
        private String ctime;
        private String comment;
        private String id;
        private String comid;
        private String jtid;
        private String nickname;

        public String getUhead() {
            return uhead;
        }

        public String getCtime() {
            return ctime;
        }

        public String getComment() {
            return comment;
        }

        public String getId() {
            return id;
        }

        public String getComid() {
            return comid;
        }

        public String getJtid() {
            return jtid;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
