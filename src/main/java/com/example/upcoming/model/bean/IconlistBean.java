/*
 * Reply with an int code, a message and a result list of plain strings, without a nested entry
 * type.
 */
package com.example.upcoming.model.bean;

import java.util.List;

/**
 * function:清单图标列表
 */
public class IconlistBean {
    private int code;
    private String msg;
    private List<String> result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<String> getResult() {
        return result;
    }
}
