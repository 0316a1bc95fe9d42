/*
 * Field-less marker object whose meaning lies only in its type.
 */
package com.example.upcoming.model.bean;

/**
 * function:关闭所有界面跳转到登录
 */
public class FinishActivityBean {
    public FinishActivityBean() {
    }
}
