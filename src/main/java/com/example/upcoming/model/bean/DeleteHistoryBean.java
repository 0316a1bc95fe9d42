/*
 * Holds a reply's int code and message; absent values read as 0 and null.
 */
package com.example.upcoming.model.bean;

/**
 * function:删除历史打卡记录
 */
public class DeleteHistoryBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
