/*
 * Plain holder pairing a display name with an int type code; they default to null and 0 and change
 * only through setters.
 */
package com.example.upcoming.model.bean;

/**
 * function: 重复频率事件类型
 */
public class RepeatEvent {


    private String ch_name;
    private int ch_numtype;

    public String getCh_name() {
        return ch_name;
    }

    public void setCh_name(String ch_name) {
        this.ch_name = ch_name;
    }

    public int getCh_numtype() {
        return ch_numtype;
    }

    public void setCh_numtype(int ch_numtype) {
        this.ch_numtype = ch_numtype;
    }
}
