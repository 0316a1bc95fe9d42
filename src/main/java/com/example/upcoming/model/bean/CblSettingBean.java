/*
 * Reply carrying an int code, a message and a list of entries; each entry holds hide, id, title,
 * folderid and nueditor as strings.
 */
package com.example.upcoming.model.bean;

import java.util.List;

/**
 * function:设置中的清单列表
 */
public class CblSettingBean {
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

    public static class ResultBean {
        /**
         * hide is a String rather than a boolean, so any check on it compares text, and nothing
         * here limits its values.
         */
        private String hide;
        private String id;
        private String title;
        /**
         * folderid is shared with CblSettingAddBean.ResultBean, the only field besides title that
         * both entry types have.
         */
        private String folderid;
        private String nueditor;

        public String getHide() {
            return hide;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getFolderid() {
            return folderid;
        }

        public String getNueditor() {
            return nueditor;
        }
    }
}
