/*
 * Keeps only the result profile, with no code or msg.
 */
package com.example.upcoming.model.bean;

/**
 * function:用户信息
 */
public class UserInfoBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * Profile values, all strings: mini, nickname, phone, uvip and totime; none is parsed or
     * checked here.
     */
    public static class ResultBean {
        private String mini;
        private String nickname;
        private String phone;
        private String uvip;
        private String totime;

        public String getMini() {
            return mini;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }

        public String getUvip() {
            return uvip;
        }

        public String getTotime() {
            return totime;
        }
    }
}
