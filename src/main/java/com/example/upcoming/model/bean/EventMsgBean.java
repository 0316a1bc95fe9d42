/*
 * Holds a single string id that is fixed at construction.
 */
package com.example.upcoming.model.bean;

/**
 * function:任务出现事件的提示消息
 */
public class EventMsgBean {
    private String  jtid;

    public EventMsgBean(String jtid) {
        this.jtid = jtid;
    }

}
