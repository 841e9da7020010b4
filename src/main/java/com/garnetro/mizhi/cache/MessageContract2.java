package com.garnetro.mizhi.cache;

/**
 * A sent message carries an int action and a String tag.
 */
public interface MessageContract2 {
    void loadMessages();

    void sendMessage(String message, int action, String tag);
}
