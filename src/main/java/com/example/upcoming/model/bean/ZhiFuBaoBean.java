/*
 * Holds the whole reply payload as one result string.
 */
package com.example.upcoming.model.bean;

/**
 * function:支付宝下单
 */
public class ZhiFuBaoBean {
    private String result;

    public String getResult() {
        return result;
    }
}
