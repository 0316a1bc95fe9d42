/*
 * Wraps a list of entries, each with eleven fields: ten strings and the int dayci.
 */
package com.example.upcoming.model.bean;

import java.util.List;

/**
 * function:某天的打卡事项列表
 */
public class CheckEventBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String id;
        private String title;
        private String urge;
        /**
         * remindtime and unremind are separate strings; nothing in this class links one to the
         * other.
         */
        private String remindtime;
        private String unremind;
        /**
         * dayci is the only int in the entry, so a missing value reads as 0 rather than null,
         * while the other fields default to null.
         */
        private int dayci;
        private String frequency;
        private String state;
        /**
         * ctime is a raw String with no parsing, so its format is whatever the source supplies.
         */
        private String ctime;
        private String photo;
        private String cecc;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrge() {
            return urge;
        }

        public String getRemindtime() {
            return remindtime;
        }

        public String getUnremind() {
            return unremind;
        }

        public int getDayci() {
            return dayci;
        }

        public String getFrequency() {
            return frequency;
        }

        public String getState() {
            return state;
        }

        public String getCtime() {
            return ctime;
        }

        public String getPhoto() {
            return photo;
        }

        public String getCecc() {
            return cecc;
        }
    }
}
