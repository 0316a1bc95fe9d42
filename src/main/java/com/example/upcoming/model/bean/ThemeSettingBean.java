/*
 * Holds one theme entry, made of an int picture value, a name and a numtype string; each is set
 * and read through accessors without validation, and all start as 0 or null.
 */
package com.example.upcoming.model.bean;

/**
 * function: 存放主题设置的bean
 */
public class ThemeSettingBean {
    private int theme_picture;
    private String theme_name;
    private String numtype;

    public int getTheme_picture() {
        return theme_picture;
    }

    public void setTheme_picture(int theme_picture) {
        this.theme_picture = theme_picture;
    }

    public String getTheme_name() {
        return theme_name;
    }

    public void setTheme_name(String theme_name) {
        this.theme_name = theme_name;
    }

    public String getNumtype() {
        return numtype;
    }

    public void setNumtype(String numtype) {
        this.numtype = numtype;
    }


    /**
     * Only theme_name is quoted, so picture 5, name Blue and numtype 2 print as
     * ThemeSettingBean{theme_picture=5, theme_name='Blue', numtype=2}.
     */
    @Override
    public String toString() {
        return "ThemeSettingBean{" +
                "theme_picture=" + theme_picture +
                ", theme_name='" + theme_name + '\'' +
                ", numtype=" + numtype +
                '}';
    }
}
