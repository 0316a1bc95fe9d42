/*
 * Wraps a list of entries of nine fields each; only comnumber and isthumbs can be changed after
 * the list is filled, through their setters.
 */
package com.example.upcoming.model.bean;

import java.util.List;

/**
 * function:汤圆评论列表
 */
public class CommentBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String id;
        private String uid;
        private String nickname;
        private String uhead;
        private String ctime;
        private String comment;
        /**
         * tnumber is an int and reads 0 when absent, while comnumber is a String and reads null.
         */
        private int tnumber;
        private String comnumber;
        private String isthumbs;

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUhead() {
            return uhead;
        }

        public String getCtime() {
            return ctime;
        }

        public String getComment() {
            return comment;
        }

        public int getTnumber() {
            return tnumber;
        }

        public String getComnumber() {
            return comnumber;
        }

        /**
         * Lets comnumber be rewritten in place on an entry already in the list, without rebuilding
         * the list.
         */
        public void setComnumber(String comnumber) {
            this.comnumber = comnumber;
        }

        public String getIsthumbs() {
            return isthumbs;
        }

        /**
         * isthumbs is a String here but an int in IsLikeClickBean.ResultBean, so values copied
         * between them need conversion.
         */
        public void setIsthumbs(String isthumbs) {
            this.isthumbs = isthumbs;
        }
    }
}
