/*
 * Relays an int to one DateListener held in its own static field, separate from DateCallBack;
 * setting a listener replaces the old one, and calls made with none set are dropped.
 */
package com.example.upcoming.model.callbak;

import com.example.upcoming.model.listener.DateListener;

/**
 * function:主界面刷新图标标题文字颜色
 */
public class ItemTextcolorCallBack {

    private static DateListener payListener ;

    public static void setListener (DateListener payListener ){
        ItemTextcolorCallBack.payListener = payListener ;
    }

    public static void showCallBack(int value){
        if (payListener != null){
            payListener.callback(value);
        }
    }
}
