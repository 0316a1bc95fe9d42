package com.example.upcoming.model.bean;

/**
 * function:日程是否完成（回复只打印日志，不读取字段）
 */
public class IsFinishBean {
}
