/*
 * Wraps one boolean set by the constructor, reachable both as a public field and through the
 * accessor pair.
 */
package com.example.upcoming.model.bean;

/**
 * function: 垃圾箱中批量编辑隐藏/显示图标
 */
public class LjxPiliangBianjiBean {

    public boolean isopen;

    public boolean isIsopen() {
        return isopen;
    }

    public void setIsopen(boolean isopen) {
        this.isopen = isopen;
    }

    public LjxPiliangBianjiBean(boolean isopen) {
        this.isopen = isopen;
    }
}
