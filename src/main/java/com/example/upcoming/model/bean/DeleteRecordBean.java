/*
 * Holds a reply's int code and message; a missing message reads as null.
 */
package com.example.upcoming.model.bean;

/**
 * function:删除日程
 */
public class DeleteRecordBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
