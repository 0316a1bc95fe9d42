/*
 * Relays an int to a single DateListener kept in a static field; each setListener call replaces
 * the previous listener, and showCallBack does nothing while none is set.
 */
package com.example.upcoming.model.callbak;

import com.example.upcoming.model.listener.DateListener;

/**
 * function:两级菜单时间设置后返回主界面组合显示文字
 */
public class DateCallBack {

    private static DateListener payListener ;

    public static void setListener (DateListener payListener ){
        DateCallBack.payListener = payListener ;
    }

    public static void showCallBack(int value){
        if (payListener != null){
            payListener.callback(value);
        }
    }
}
