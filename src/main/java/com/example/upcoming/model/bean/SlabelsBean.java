/*
 * Status code, message and the label list; each label's id and title are read-only, but isSelect
 * is not.
 */
package com.example.upcoming.model.bean;

import java.util.List;

/**
 * function:标签列表
 */
public class SlabelsBean {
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
        private String id;
        private String title;
        /**
         * The only writable field, public and also reachable through isSelect() and setSelect();
         * it defaults to false.
         */
        public boolean isSelect;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }
    }
}
