/*
 * Wraps one boolean fixed at construction; the public field and the accessors read and write the
 * same value.
 */
package com.example.upcoming.model.bean;

/**
 * function:单/多选框显示状态（代办事项图标状态）
 */
public class DaibanPilaingSuccessBean {

    public boolean isok;

    public boolean isIsok() {
        return isok;
    }

    public void setIsok(boolean isok) {
        this.isok = isok;
    }

    public DaibanPilaingSuccessBean(boolean isok) {
        this.isok = isok;
    }
}
