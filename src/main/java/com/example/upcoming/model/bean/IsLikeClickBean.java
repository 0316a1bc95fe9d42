/*
 * Wraps one result holding an int isthumbs, which reads 0 when absent.
 */
package com.example.upcoming.model.bean;

/**
 * function:是否点赞过
 */
public class IsLikeClickBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * An int here, but a String in CommentBean.ResultBean.
         */
        private int isthumbs;

        public int getIsthumbs() {
            return isthumbs;
        }
    }
}
