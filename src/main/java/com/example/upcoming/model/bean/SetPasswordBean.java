/*
 * The same code and msg pair as other status replies, read through getters only.
 */
package com.example.upcoming.model.bean;

/**
 * function:设置/修改/重置密码
 */
public class SetPasswordBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
