/*
 * Field-less marker object whose meaning lies only in its type.
 */
package com.example.upcoming.model.bean;

/**
 * function: 重载日历刷新单月样式
 */
public class NotifyRefreshTabStyle{
    public NotifyRefreshTabStyle() {
    }
}
