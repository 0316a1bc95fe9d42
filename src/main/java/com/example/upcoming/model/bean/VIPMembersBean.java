/*
 * Wraps one public string uvip that is set at construction.
 */
package com.example.upcoming.model.bean;

/**
 * function:VIP会员
 */
public class VIPMembersBean {

    public String uvip;

    public VIPMembersBean(String uvip) {
        this.uvip = uvip;
    }
}
