/*
 * Reads just an int code and msg; no other reply field is kept.
 */
package com.example.upcoming.model.bean;

/**
 * function:创作汤圆
 */
public class WriteSoupBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
