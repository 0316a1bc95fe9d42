package com.example.upcoming.model.bean;

/**
 * function:日程批量打标签（回复只打印日志，不读取字段）
 */
public class EventaddlabelSuccessBean {
}
