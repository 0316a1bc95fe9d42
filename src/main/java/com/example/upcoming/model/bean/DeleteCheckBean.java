/*
 * Holds a reply's int code and message; absent values read as 0 and null.
 */
package com.example.upcoming.model.bean;

/**
 * function:删除打卡事项
 */
public class DeleteCheckBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
