package com.garnetro.library.socket.protocol;

import com.garnetro.library.socket.Request2;

public class DisconnectRequest extends Request2 {

    private String header = "00000020";
    private String command = "disconnect";

    @Override
    public String encode() {
        // Fixed text: the length line counts the one command= line, 20 characters.
        return header + "\r\n" + "command=" + command + "\r\n";
    }

}
