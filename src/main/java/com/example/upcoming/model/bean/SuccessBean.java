/*
 * Shared shape for replies that carry just an int code and a msg.
 */
package com.example.upcoming.model.bean;

/**
 * function:通用成功返回
 */
public class SuccessBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
