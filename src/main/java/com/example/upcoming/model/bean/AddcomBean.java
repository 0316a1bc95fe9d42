/*
 * Holds a reply's code and message; here code is a String, not an int as in most replies.
 */
package com.example.upcoming.model.bean;

/**
 * function:添加待办评论
 */
public class AddcomBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
