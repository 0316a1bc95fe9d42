/*
 * Holds only a message string; the reply carries no code.
 */
package com.example.upcoming.model.bean;

/**
 * function:发送验证码
 */
public class MsgBean {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
