/*
 * Plain holder for one subtask's text and an int count; both start as null and 0 and change only
 * through setters.
 */
package com.example.upcoming.model.bean;

/**
 * function:添加子项
 */
public class AddSubtaskBean {
    private String input_content;//输入框添加的子任务
    private int num;//记录子任务数量

    public String getInput_content() {
        return input_content;
    }

    public void setInput_content(String input_content) {
        this.input_content = input_content;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
