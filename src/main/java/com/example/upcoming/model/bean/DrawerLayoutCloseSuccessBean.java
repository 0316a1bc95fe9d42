/*
 * Field-less marker object whose meaning lies only in its type.
 */
package com.example.upcoming.model.bean;

/**
 * function:关闭侧边栏
 */
public class DrawerLayoutCloseSuccessBean {

    public DrawerLayoutCloseSuccessBean() {
    }
}
