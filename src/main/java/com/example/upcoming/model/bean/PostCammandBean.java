/*
 * Read-only code and message of the reply; nothing here sets them.
 */
package com.example.upcoming.model.bean;

/**
 * function:发布评论
 */
public class PostCammandBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
