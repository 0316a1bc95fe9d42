/*
 * Wraps a list of entries with title, urge and photo strings and no id field.
 */
package com.example.upcoming.model.bean;

import java.util.List;

/**
 * function:打卡分类目录
 */
public class NewCheckItemBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Entries have no id, so picking one means matching by title or by position.
     */
    public static class ResultBean {
        private String title;
        private String urge;
        private String photo;

        public String getTitle() {
            return title;
        }

        public String getUrge() {
            return urge;
        }

        public String getPhoto() {
            return photo;
        }
    }
}
