/*
 * Reply with an int code, a message and a list of record entries, each of ten strings.
 */
package com.example.upcoming.model.bean;

import java.util.List;

/**
 * function:用户日程列表
 */
public class GetUserInfoBean {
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
     * Its ten fields match the same-named fields in FolderxqBean.ResultBean, which adds
     * folderTitle, photo, zi and two boolean flags.
     */
    public static class ResultBean {
        private String id;
        private String upevent;
        private String date;
        private String time;
        private String priority;
        /**
         * fenid is a String, so comparisons against it use text equality, not numeric equality.
         */
        private String fenid;
        /**
         * finish and state are separate strings; nothing here ties one to the other or limits
         * their values.
         */
        private String finish;
        private String state;
        private String uhead;
        private String unrepeat;

        public String getId() {
            return id;
        }

        public String getUpevent() {
            return upevent;
        }

        public String getDate() {
            return date;
        }

        public String getTime() {
            return time;
        }

        public String getPriority() {
            return priority;
        }

        public String getFenid() {
            return fenid;
        }

        public String getFinish() {
            return finish;
        }

        public String getState() {
            return state;
        }

        public String getUhead() {
            return uhead;
        }

        public String getUnrepeat() {
            return unrepeat;
        }
    }
}
