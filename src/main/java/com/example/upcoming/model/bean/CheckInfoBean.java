/*
 * Wraps one result that pairs an Info summary with a list of Day entries; Info and Day are static
 * members of the outer class, not of ResultBean.
 */
package com.example.upcoming.model.bean;

import java.util.List;

/**
 * function:打卡详情
 */
public class CheckInfoBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private Info info;
        private List<Day> day;

        public Info getInfo() {
            return info;
        }

        public List<Day> getDay() {
            return day;
        }
    }

    public static class Info {
        /**
         * changnumber, rate and series are strings while plan and colicknumber are ints, so the
         * ints read as 0 when absent.
         */
        private String changnumber;
        private String rate;
        private int plan;
        /**
         * colicknumber is an int here but a String in CompleteCheckBean.ResultBean, so copying
         * between them needs a conversion.
         */
        private int colicknumber;
        private String series;

        public String getChangnumber() {
            return changnumber;
        }

        public String getRate() {
            return rate;
        }

        public int getPlan() {
            return plan;
        }

        public int getColicknumber() {
            return colicknumber;
        }

        public String getSeries() {
            return series;
        }
    }

    public static class Day {
        /**
         * Each Day holds one string only, so the day list is a list of strings in wrapper form.
         */
        private String day;

        public String getDay() {
            return day;
        }
    }
}
