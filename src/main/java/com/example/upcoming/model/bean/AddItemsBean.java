package com.example.upcoming.model.bean;

/**
 * function:添加条目(按回车键自动添加子任务)
 */
public class AddItemsBean {
}
