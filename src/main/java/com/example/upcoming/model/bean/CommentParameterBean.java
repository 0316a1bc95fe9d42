/*
 * Mutable holder filled through setters, unlike the read-only reply beans, gathering seven strings
 * for one item. jtid has a setter but no getter, so its value cannot be read back through this
 * class's methods.
 */
package com.example.upcoming.model.bean;

/**
 * function:评论页头部显示的汤圆信息
 */
public class CommentParameterBean {
    private String jtid;
    private String comment;
    private String uhead;
    private String nickname;
    private String photourl;
    /**
     * week and date are separate strings; setting one does not update the other.
     */
    private String week;
    private String date;

    public void setJtid(String jtid) {
        this.jtid = jtid;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getUhead() {
        return uhead;
    }

    public void setUhead(String uhead) {
        this.uhead = uhead;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhotourl() {
        return photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
