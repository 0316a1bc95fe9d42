/*
 * Reply carrying an int code, a message, a state string and a list of entries with id, title,
 * photo and nueditor strings.
 */
package com.example.upcoming.model.bean;

import java.util.List;

/**
 * function:侧边栏清单列表
 */
public class CebianlanBean {
    private int code;
    private String msg;
    /**
     * state is a String beside the int code, so the two top-level status fields are read and
     * compared differently.
     */
    private String state;
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getState() {
        return state;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String id;
        private String title;
        /**
         * Shares id, title and nueditor with CblSettingBean.ResultBean but has photo where that
         * type has hide and folderid.
         */
        private String photo;
        private String nueditor;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPhoto() {
            return photo;
        }

        public String getNueditor() {
            return nueditor;
        }
    }
}
