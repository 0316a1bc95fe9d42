/*
 * Reply with a message and one result of seven strings, among them id, token and password.
 */
package com.example.upcoming.model.bean;

/**
 * function:登录
 */
public class LoginBean {
    /**
     * The reply has no code field, only msg, so success can be judged only from msg or from
     * result.
     */
    private String msg;
    private ResultBean result;

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String id;
        /**
         * token has a getter but no setter, so anything that keeps it must copy the value out of
         * this object.
         */
        private String token;
        private String phone;
        private String nickname;
        private String uhead;
        private String mini;
        private String password;

        public String getId() {
            return id;
        }

        public String getToken() {
            return token;
        }

        public String getPhone() {
            return phone;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUhead() {
            return uhead;
        }

        public String getMini() {
            return mini;
        }

        public String getPassword() {
            return password;
        }
    }
}
