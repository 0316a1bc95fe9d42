package com.example.upcoming.model.bean;

/**
 * function:上传设备标识（回复只打印日志，不读取字段）
 */
public class GetUserBean {
}
