/*
 * Empty marker type; creating one carries no data beyond its class.
 */
package com.example.upcoming.model.bean;

/**
 * function: 刷新修改界面记录
 */
public class EventMsgRefreshRecord {

    public EventMsgRefreshRecord() {
    }
}
