/*
 * Holds a friend picked for tagging: the user id and avatar link, each with a setter; it
 * implements Serializable, so it can be written to a serialized stream.
 */
package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;

/**
 * A friend picked to be tagged on an upload.
 */
public class UploadFrindBean implements Serializable {
    private String userId;
    private String userIcon;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }
}
