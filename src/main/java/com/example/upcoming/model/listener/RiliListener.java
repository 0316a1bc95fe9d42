/*
 * Callback interface with one method taking an int value.
 */
package com.example.upcoming.model.listener;

/**
 * function:主界面日历刷新监听
 */
public interface RiliListener {

    void callback(int value);
}
