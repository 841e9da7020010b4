package com.garnetro.library.socket.protocol;

import com.garnetro.library.socket.Request2;

public class DisconnectRequest extends Request2 {

    private String header = "00000020";
    private String command = "disconnect";

    @Override
    public String encode() {
        // Fixed text with no computed length and no key= prefix, unlike CommonRequest.
        return header + "\r\n" + command + "\r\n";
    }

}
