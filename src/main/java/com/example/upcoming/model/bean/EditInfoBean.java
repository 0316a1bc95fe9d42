package com.example.upcoming.model.bean;

/**
 * function:修改日程（回复只打印日志，不读取字段）
 */
public class EditInfoBean {
}
