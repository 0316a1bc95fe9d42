/*
 * Groups entries by title: the outer list holds groups, each with a title and a con list of items
 * carrying upevent, remark, time, date, finish and priority strings.
 */
package com.example.upcoming.model.bean;

import java.util.List;

/**
 * function:标签下的日程
 */
public class LableEventBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String title;
        /**
         * con may be null for a group, so nested loops need a null check at both levels.
         */
        private List<ConBean> con;

        public String getTitle() {
            return title;
        }

        public List<ConBean> getCon() {
            return con;
        }

        /**
         * ConBean carries no id field, so items can only be matched by their content.
         */
        public static class ConBean {
            private String upevent;
            private String remark;
            private String time;
            private String date;
            /**
             * finish and priority are Strings, so any test on them compares text.
             */
            private String finish;
            private String priority;

            public String getUpevent() {
                return upevent;
            }

            public String getRemark() {
                return remark;
            }

            public String getTime() {
                return time;
            }

            public String getDate() {
                return date;
            }

            public String getFinish() {
                return finish;
            }

            public String getPriority() {
                return priority;
            }
        }
    }
}
