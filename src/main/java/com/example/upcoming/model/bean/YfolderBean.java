/*
 * Status code, message and the folder list, all read-only.
 */
package com.example.upcoming.model.bean;

import java.util.List;

/**
 * function:侧边栏日历（分组）列表
 */
public class YfolderBean {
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
     * One folder: its title, photo and folderid, each a plain string.
     */
    public static class ResultBean {
        private String title;
        private String photo;
        private String folderid;

        public String getTitle() {
            return title;
        }

        public String getPhoto() {
            return photo;
        }

        public String getFolderid() {
            return folderid;
        }
    }
}
