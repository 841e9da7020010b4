/*
 * Its ContentBean declares no fields, so Gson drops whatever keys content holds.
 */
package com.garnetro.ktvlibrary.bean;

/**
 * Answer of getUserInfo.
 */
public class UserInfoBean {
    private String flag;
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
    }
}
