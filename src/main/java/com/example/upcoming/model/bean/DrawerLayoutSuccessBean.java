/*
 * Immutable id and title pair set once by the constructor; both may be null since nothing checks
 * them.
 */
package com.example.upcoming.model.bean;

/**
 * function:侧边栏选中清单（清单id和标题）
 */
public class DrawerLayoutSuccessBean {
    private String id;
    private String title;

    public DrawerLayoutSuccessBean(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
