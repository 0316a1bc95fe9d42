/*
 * Keeps only msg; unlike similar replies, no code is read.
 */
package com.example.upcoming.model.bean;

/**
 * function:暂停打卡
 */
public class StopCheckBean {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
