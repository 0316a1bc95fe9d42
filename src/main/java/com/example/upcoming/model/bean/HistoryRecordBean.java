/*
 * Two levels of wrapping: a single result object holds a data list, whose entries each have id,
 * title, urge and photo strings.
 */
package com.example.upcoming.model.bean;

import java.util.List;

/**
 * function:历史打卡记录
 */
public class HistoryRecordBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Both result and data read as null when absent, so callers check each before looping.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * Same title, urge and photo fields as NewCheckItemBean.ResultBean, plus an id.
         */
        public static class DataBean {
            private String id;
            private String title;
            private String urge;
            private String photo;

            public String getId() {
                return id;
            }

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
}
