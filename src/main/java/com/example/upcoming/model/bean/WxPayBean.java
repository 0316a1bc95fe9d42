/*
 * Read-only order fields; timestamp is an int, while appid, noncestr, partnerid, prepayid and sign
 * are strings, and none is computed here.
 */
package com.example.upcoming.model.bean;

/**
 * function:微信支付下单
 */
public class WxPayBean {
    private String appid;
    private String noncestr;
    private String partnerid;
    private String prepayid;
    private int timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
