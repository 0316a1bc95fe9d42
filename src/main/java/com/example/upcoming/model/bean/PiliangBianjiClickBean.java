/*
 * Carries one int set at construction; the public field and the accessors give the same value.
 */
package com.example.upcoming.model.bean;

/**
 * function: 代办事项批量编辑中已选子项
 */
public class PiliangBianjiClickBean {

    public int nums; //记录已选子项

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public PiliangBianjiClickBean(int nums) {
        this.nums = nums;
    }
}
