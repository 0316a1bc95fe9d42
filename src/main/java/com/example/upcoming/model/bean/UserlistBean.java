/*
 * Only the member list is kept, with no code or msg.
 */
package com.example.upcoming.model.bean;

import java.util.List;

/**
 * function:清单成员列表
 */
public class UserlistBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Unlike the other beans here, members have setters, so uid, uhead and nickname can be changed
     * after creation.
     */
    public static class ResultBean {
        private String uid;
        private String uhead;
        private String nickname;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUhead() {
            return uhead;
        }

        public void setUhead(String uhead) {
            this.uhead = uhead;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
