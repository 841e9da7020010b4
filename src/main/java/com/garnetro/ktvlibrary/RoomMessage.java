package com.garnetro.ktvlibrary;

import android.os.Message;

/**
 * Builds the messages that RoomActivity posts to its own handler.
 */
public class RoomMessage {

    public static Message getMessage(int what, int arg1) {
        Message message = Message.obtain();
        message.what = what;
        message.arg1 = arg1;
        return message;
    }
}
