/*
 * Holds a code and message, exposed only through getters with no setters.
 */
package com.example.upcoming.model.bean;

/**
 * function:添加打卡事项
 */
public class AddCheckEventBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
