/*
 * Carries no data, so an instance signals only by its type.
 */
package com.example.upcoming.model.bean;

/**
 * function:登录成功标志
 */
public class LoginSuccessBean {
    public LoginSuccessBean() {
    }
}
