/*
 * Field-less marker object whose meaning lies only in its type.
 */
package com.example.upcoming.model.bean;

/**
 * function:Tab图标切换显示刷新（代办事项）
 */
public class TabRefrushSuccessBean {

    public TabRefrushSuccessBean() {
    }
}
