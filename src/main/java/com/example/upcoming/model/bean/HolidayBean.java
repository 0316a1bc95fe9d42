/*
 * Reply with an int code and one result holding two string lists, ban and xiu.
 */
package com.example.upcoming.model.bean;

import java.util.List;

/**
 * function:节假日
 */
public class HolidayBean {
    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * The two lists are independent; nothing here stops a string from appearing in both.
         */
        private List<String> ban;
        private List<String> xiu;

        public List<String> getBan() {
            return ban;
        }

        public List<String> getXiu() {
            return xiu;
        }
    }
}
