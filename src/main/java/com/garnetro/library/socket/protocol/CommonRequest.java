/*
 * Builds a wire request from a command line and a compressed, encoded content line, preceded by an
 * eight-digit length line. It is used for the priv_info message, heartbeats and SocketClient.send.
 */
package com.garnetro.library.socket.protocol;

import android.util.Log;

import com.garnetro.library.socket.Request2;

public class CommonRequest extends Request2 {

    private int header;
    private String command;
    private String content;

    public CommonRequest(String command, String content) {
        this(command, content, null);
    }

    public CommonRequest(String command, String content, RequestCallback callback) {
        this.command = command;
        this.content = content;

        if (callback != null) {
            this.setCallback(callback);
        }
    }

    public String getCommand() {
        return command;
    }

    @Override
    public String encode() {
        StringBuffer buf = new StringBuffer();
        Log.e("Socket", "发送的数据:" + content);
        buf.append("command=" + command + "\r\n");
        buf.append("content=" + Codec.encodeText(content) + "\r\n");

        // The length counts the characters of both lines, CRLFs included, but not the length line
        // itself: "command=sendmessage\r\n" (21) plus "content=abc\r\n" (13) gives "00000034".
        buf.insert(0, MessageUtil.withLengthPrefix(buf.toString()) + "\r\n");

        return buf.toString();
    }

    @Override
    public String toString() {
        return "CommonRequest{" +
                "header=" + header +
                ", command='" + command + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
