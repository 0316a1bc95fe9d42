/*
 * Reply with an int state and a message; it has no code field.
 */
package com.example.upcoming.model.bean;

/**
 * function:点赞
 */
public class LikeBean {
    private int state;
    private String msg;

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }
}
