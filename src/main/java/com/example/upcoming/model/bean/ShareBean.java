/*
 * Only a status code and message; there is no payload to read.
 */
package com.example.upcoming.model.bean;

/**
 * function:分享汤圆
 */
public class ShareBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
