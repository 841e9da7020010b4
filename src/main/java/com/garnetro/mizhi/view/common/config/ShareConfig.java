/*
 * Gives share code the signed-in user's id and name through one shared instance.
 */
package com.garnetro.mizhi.view.common.config;

import com.garnetro.ktvlibrary.UserModel;
import com.garnetro.mizhi.model.remote.UserSession;

/**
 * The signed-in user that a share is sent as.
 */
public class ShareConfig {
    private static final ShareConfig instance = new ShareConfig();

    public static ShareConfig getInstance() {
        return instance;
    }

    /**
     * Read from UserSession on every call rather than stored, so it follows sign-in changes.
     */
    public String getUserId() {
        return UserSession.getUid();
    }

    public String getUserName() {
        return UserModel.getUserName();
    }
}
