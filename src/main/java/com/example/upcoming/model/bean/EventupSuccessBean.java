/*
 * Carries no fields, so an instance signals only by its type.
 */
package com.example.upcoming.model.bean;

/**
 * function:更新事项（重新布置任务）
 */
public class EventupSuccessBean {

    public EventupSuccessBean() {
    }
}
