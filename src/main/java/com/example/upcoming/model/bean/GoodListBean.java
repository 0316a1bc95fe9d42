/*
 * Wraps a list of entries with id, title, rulprice and product strings.
 */
package com.example.upcoming.model.bean;

import java.util.List;

/**
 * function:商品列表
 */
public class GoodListBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String id;
        private String title;
        /**
         * rulprice is a String, so showing or summing it as an amount needs parsing; nothing here
         * checks its format.
         */
        private String rulprice;
        private String product;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getRulprice() {
            return rulprice;
        }

        public String getProduct() {
            return product;
        }
    }
}
