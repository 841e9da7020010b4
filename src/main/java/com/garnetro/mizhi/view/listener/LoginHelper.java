package com.garnetro.mizhi.view.listener;

import com.garnetro.mizhi.view.helper.LoginHelper.LoginListener;

/**
 * Login events of the mix details page: the same "LoginSuccess" broadcast as
 * view.helper.LoginHelper.
 */
public class LoginHelper {

    static public void register(Listener listener) {
        com.garnetro.mizhi.view.helper.LoginHelper.register(listener);
    }

    static public void unregister(Listener listener) {
        com.garnetro.mizhi.view.helper.LoginHelper.unregister(listener);
    }

    public interface Listener extends LoginListener {
    }
}
