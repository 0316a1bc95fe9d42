/*
 * Carries no data, so an instance signals only by its type.
 */
package com.example.upcoming.model.bean;

/**
 * function:侧边栏销毁成功
 */
public class CebianlanSuccessBean {

    public CebianlanSuccessBean() {
    }
}
