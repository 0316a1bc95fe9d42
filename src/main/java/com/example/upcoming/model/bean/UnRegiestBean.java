/*
 * Holds the int code and msg text returned for this request, with getters only.
 */
package com.example.upcoming.model.bean;

/**
 * function:注销账户
 */
public class UnRegiestBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
