/*
 * Wraps a single list of plain strings, with no nested entry type.
 */
package com.example.upcoming.model.bean;

import java.util.List;

/**
 * function:有日程的日期列表
 */
public class DetailEventBean {
    private List<String> result;

    public List<String> getResult() {
        return result;
    }
}
