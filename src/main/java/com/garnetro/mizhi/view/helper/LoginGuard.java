package com.garnetro.mizhi.view.helper;

import com.garnetro.mizhi.view.dialog.LoginLauncher;

/**
 * Login request of the mix tab: opens the login screen.
 */
public class LoginGuard {

    static public void show() {
        LoginLauncher.launch();
    }
}
