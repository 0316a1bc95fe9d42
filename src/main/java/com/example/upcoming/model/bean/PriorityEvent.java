/*
 * Plain holder pairing an int picture value with a name string and a priority string; all three
 * start unset, as 0 or null, and change only through their setters with no checks.
 */
package com.example.upcoming.model.bean;

/**
 * function:优先级事件类型 和 图标
 */
public class PriorityEvent {

    private int pr_pic;
    private String pr_name;
    private String pr_priority;

    public int getPr_pic() {
        return pr_pic;
    }

    public void setPr_pic(int pr_pic) {
        this.pr_pic = pr_pic;
    }

    public String getPr_name() {
        return pr_name;
    }

    public void setPr_name(String pr_name) {
        this.pr_name = pr_name;
    }

    public String getPr_priority() {
        return pr_priority;
    }

    public void setPr_priority(String pr_priority) {
        this.pr_priority = pr_priority;
    }
}
