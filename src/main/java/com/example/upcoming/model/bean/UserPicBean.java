/*
 * Reports the outcome through status, not the code field that most sibling beans here use.
 */
package com.example.upcoming.model.bean;

/**
 * function:修改昵称/头像/极简模式
 */
public class UserPicBean {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
