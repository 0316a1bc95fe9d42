/*
 * Empty marker type; creating one carries no data beyond its class.
 */
package com.example.upcoming.model.bean;

/**
 * function: 修改个人数据后通知个人中心数据重新加载
 */
public class PersonalDataSuccessBean {

    public PersonalDataSuccessBean() {
    }
}
