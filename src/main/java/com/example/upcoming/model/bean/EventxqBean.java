/*
 * Wraps one detailed record of sixteen string fields plus four lists of nested entries: zi, la,
 * photo and yinpin. Only ZiBean has setters, so its substance and complete can be changed in place
 * while every other value stays as filled. Any of the four lists reads as null when absent, so
 * callers check before looping.
 */
package com.example.upcoming.model.bean;

import java.util.List;

/**
 * function:日程详情
 */
public class EventxqBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * result is a single object, not a list, so the reply describes one record.
     */
    public static class ResultBean {
        private String folderid;
        private String title;
        private String upevent;
        private String remark;
        private String date;
        private String time;
        /**
         * priority, finish, unrepeat and unclosure are Strings, so their values are compared as
         * text and nothing here limits them.
         */
        private String priority;
        private String finish;
        private String unrepeat;
        private String unclosure;
        private String concre;
        private String state;
        /**
         * invitecode is a plain String read through a getter; nothing here validates or formats
         * it.
         */
        private String invitecode;
        private String nickname;
        private String uhead;
        private String fenid;
        private List<ZiBean> zi;
        private List<LaBean> la;
        /**
         * photo here is a list of PhotoBean, while FolderxqBean.ResultBean has photo as a single
         * String, so the same name holds different types.
         */
        private List<PhotoBean> photo;
        private List<YinpinBean> yinpin;

        public String getFolderid() {
            return folderid;
        }

        public String getTitle() {
            return title;
        }

        public String getUpevent() {
            return upevent;
        }

        public String getRemark() {
            return remark;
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

        public String getFinish() {
            return finish;
        }

        public String getUnrepeat() {
            return unrepeat;
        }

        public String getUnclosure() {
            return unclosure;
        }

        public String getConcre() {
            return concre;
        }

        public String getState() {
            return state;
        }

        public String getInvitecode() {
            return invitecode;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUhead() {
            return uhead;
        }

        public String getFenid() {
            return fenid;
        }

        public List<ZiBean> getZi() {
            return zi;
        }

        public List<LaBean> getLa() {
            return la;
        }

        public List<PhotoBean> getPhoto() {
            return photo;
        }

        public List<YinpinBean> getYinpin() {
            return yinpin;
        }

        /**
         * The only nested type with setters; substance and complete can be rewritten in place,
         * while id cannot. FolderxqBean.ResultBean.ZiBean has the same three fields but no
         * setters.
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

            public void setSubstance(String substance) {
                this.substance = substance;
            }

            public String getComplete() {
                return complete;
            }

            /**
             * complete is a String, so changing an entry's state sets text rather than a boolean.
             */
            public void setComplete(String complete) {
                this.complete = complete;
            }
        }

        /**
         * Holds only a title string.
         */
        public static class LaBean {
            private String title;

            public String getTitle() {
                return title;
            }
        }

        /**
         * PhotoBean and YinpinBean both carry id and conurl; YinpinBean adds ctime, size and
         * duration.
         */
        public static class PhotoBean {
            private String id;
            private String conurl;

            public String getId() {
                return id;
            }

            public String getConurl() {
                return conurl;
            }
        }

        public static class YinpinBean {
            private String id;
            private String conurl;
            private String ctime;
            /**
             * size and duration are Strings, so numeric use such as formatting a length needs
             * parsing first.
             */
            private String size;
            private String duration;

            public String getId() {
                return id;
            }

            public String getConurl() {
                return conurl;
            }

            public String getCtime() {
                return ctime;
            }

            public String getSize() {
                return size;
            }

            public String getDuration() {
                return duration;
            }
        }
    }
}
