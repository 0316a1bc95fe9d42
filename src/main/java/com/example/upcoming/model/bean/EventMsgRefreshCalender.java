/*
 * Carries no state, so an instance signals only by its class.
 */
package com.example.upcoming.model.bean;

/**
 * function: 刷新日历界面
 */
public class EventMsgRefreshCalender{

    public EventMsgRefreshCalender() {
    }
}
