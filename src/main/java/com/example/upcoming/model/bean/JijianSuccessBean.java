/*
 * Carries no data, so an instance signals only by its class.
 */
package com.example.upcoming.model.bean;

/**
 * function: 新增任务并进入具体布置任务界面
 */
public class JijianSuccessBean {

    public JijianSuccessBean() {
    }
}
