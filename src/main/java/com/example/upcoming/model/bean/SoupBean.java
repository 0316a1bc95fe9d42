/*
 * Wraps one result object, not a list, and keeps no code or msg.
 */
package com.example.upcoming.model.bean;

/**
 * function:每日汤圆
 */
public class SoupBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * One post: id, nickname, uhead, ctime, comment text, photourl, thnumber, fornumber and
     * comnumber, all kept as strings, so any numeric value needs parsing before arithmetic.
     */
    public static class ResultBean {
        private String id;
        private String thnumber;
        private String uhead;
        private String nickname;
        private String ctime;
        private String comment;
        private String photourl;
        private String fornumber;
        private String comnumber;

        public String getId() {
            return id;
        }

        public String getThnumber() {
            return thnumber;
        }

        public String getUhead() {
            return uhead;
        }

        public String getNickname() {
            return nickname;
        }

        public String getCtime() {
            return ctime;
        }

        public String getComment() {
            return comment;
        }

        public String getPhotourl() {
            return photourl;
        }

        public String getFornumber() {
            return fornumber;
        }

        public String getComnumber() {
            return comnumber;
        }
    }
}
