/*
 * Keeps just the url string; nothing else of the reply is stored.
 */
package com.example.upcoming.model.bean;

/**
 * function:上传文件
 */
public class UploadPicBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
