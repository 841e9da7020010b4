package com.garnetro.mizhi.view.dialog;

/**
 * Login request of the picture-story pages and the attention list: opens the login screen.
 */
public class LoginPrompt {

    static public void show() {
        LoginLauncher.launch();
    }
}
