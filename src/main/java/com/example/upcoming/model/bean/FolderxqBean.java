/*
 * Wraps a list of record entries, each with twelve strings and a zi list, plus two public boolean
 * flags that can be toggled after the list is built. isSelect has a getter and a setter while
 * isselect_db has only a setter; both start false.
 */
package com.example.upcoming.model.bean;

import java.util.List;

/**
 * function:清单详情（日程列表）
 */
public class FolderxqBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Shares id, upevent, date, time, priority, fenid, finish, state, uhead and unrepeat with
         * GetUserInfoBean.ResultBean, adding folderTitle, photo and zi.
         */
        private String id;
        private String upevent;
        private String folderTitle;
        /**
         * photo is a single String here, not a list as in EventxqBean.ResultBean.
         */
        private String photo;
        private String time;
        private String date;
        private String priority;
        private String fenid;
        private String finish;
        private String state;
        private String uhead;
        private String unrepeat;
        private List<ZiBean> zi;
        /**
         * Public and false by default; the getter and setter work on this same field, so direct
         * access and the methods always agree.
         */
        public boolean isSelect;
        /**
         * Has a setter but no getter, so reading it means accessing the public field directly.
         */
        public boolean isselect_db;

        public String getId() {
            return id;
        }

        public String getUpevent() {
            return upevent;
        }

        public String getFolderTitle() {
            return folderTitle;
        }

        public String getPhoto() {
            return photo;
        }

        public String getTime() {
            return time;
        }

        public String getDate() {
            return date;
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

        public List<ZiBean> getZi() {
            return zi;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }

        public void setIsselect_db(boolean isselect_db) {
            this.isselect_db = isselect_db;
        }

        /**
         * Same three fields as EventxqBean.ResultBean.ZiBean but without setters, so these entries
         * cannot be changed through methods.
         */
        public static class ZiBean {
            private String id;
            private String substance;
            private String complete;

            public String getId() {
                return id;
            }

            public String getSubstance() {
                return substance;
            }

            public String getComplete() {
                return complete;
            }
        }
    }
}
