/*
 * Empty marker type; an instance carries nothing beyond its class.
 */
package com.example.upcoming.model.bean;

/**
 * function: 通知日历刷新列表（删除或者恢复后）
 */
public class NotifyDeleteCalend{

    public NotifyDeleteCalend() {
    }
}
