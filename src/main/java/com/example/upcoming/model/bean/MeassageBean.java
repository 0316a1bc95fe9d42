/*
 * Wraps one result holding an int state, which reads 0 if the result carries no state.
 */
package com.example.upcoming.model.bean;

/**
 * function:是否有新消息
 */
public class MeassageBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int state;

        public int getState() {
            return state;
        }
    }
}
