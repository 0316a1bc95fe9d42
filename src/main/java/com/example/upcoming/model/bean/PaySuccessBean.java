/*
 * Carries no state, so an instance signals only by its class.
 */
package com.example.upcoming.model.bean;

/**
 * function:关闭支付界面
 */
public class PaySuccessBean {


    public PaySuccessBean() {
    }
}
