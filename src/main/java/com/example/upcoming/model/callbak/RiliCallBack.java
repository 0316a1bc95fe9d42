/*
 * Forwards an int to one RiliListener stored statically; a later setListener overwrites the
 * earlier one, and showCallBack is a no-op until a listener is registered.
 */
package com.example.upcoming.model.callbak;

import com.example.upcoming.model.listener.RiliListener;

/**
 * function:主界面日历后退按钮刷新上个界面
 */
public class RiliCallBack {

    private static RiliListener payListener ;

    public static void setListener (RiliListener payListener ){
        RiliCallBack.payListener = payListener ;
    }

    /** 通知监听者 */
    public static void showCallBack(int value){
        if (payListener != null){
            payListener.callback(value);
        }
    }
}
