/*
 * Single-method callback that receives one int value.
 */
package com.example.upcoming.model.listener;

/**
 * function:两级菜单时间设置后返回主界面组合显示文字
 */
public interface DateListener {

    void callback(int value);
}
