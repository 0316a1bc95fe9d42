/*
 * Reply carrying an int code, a message and a list of entries, each with a title and a folderid
 * string.
 */
package com.example.upcoming.model.bean;

import java.util.List;

/**
 * function:设置中可添加的清单
 */
public class CblSettingAddBean {
    private int code;
    private String msg;
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Unlike CblSettingBean.ResultBean, entries here carry no id or hide field, only title and
     * folderid.
     */
    public static class ResultBean {
        private String title;
        private String folderid;

        public String getTitle() {
            return title;
        }

        public String getFolderid() {
            return folderid;
        }
    }
}
