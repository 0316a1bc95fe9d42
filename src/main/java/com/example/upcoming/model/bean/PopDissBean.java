/*
 * Wraps a single id, fixed at construction since there is no setter.
 */
package com.example.upcoming.model.bean;

/**
 * function:添加/编辑打卡事项后关闭弹窗并刷新打卡列表
 */
public class PopDissBean {
    private String id;

    public PopDissBean(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
