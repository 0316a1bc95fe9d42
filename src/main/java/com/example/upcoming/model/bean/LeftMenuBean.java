/*
 * Field-less marker object whose meaning lies only in its type.
 */
package com.example.upcoming.model.bean;

/**
 * function: 左上角返回创建，退出创建提示
 */
public class LeftMenuBean {

    public LeftMenuBean() {
    }
}
