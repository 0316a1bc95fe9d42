/*
 * Holds a result list of records whose title, etime, money and state are all strings, read through
 * getters only.
 */
package com.example.upcoming.model.bean;

import java.util.List;

/**
 * function:购买记录
 */
public class BuyRecordBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String title;
        private String etime;
        /**
         * money is kept as a String, so sorting or summing it needs parsing first, and nothing
         * here checks its format.
         */
        private String money;
        private String state;

        public String getTitle() {
            return title;
        }

        public String getEtime() {
            return etime;
        }

        public String getMoney() {
            return money;
        }

        public String getState() {
            return state;
        }
    }
}
