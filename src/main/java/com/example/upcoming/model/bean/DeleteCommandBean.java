/*
 * Holds a reply's int code and message; a missing code reads as 0.
 */
package com.example.upcoming.model.bean;

/**
 * function:删除汤圆评论
 */
public class DeleteCommandBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
