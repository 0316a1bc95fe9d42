/*
 * Empty marker type; an instance carries nothing beyond its class.
 */
package com.example.upcoming.model.bean;

/**
 * function:已清空垃圾箱事务
 */
public class LajixiangDeleteBean {


    public LajixiangDeleteBean() {
    }
}
