/*
 * Base for outgoing messages: SocketWriter writes the text from encode() and, for normal requests,
 * reports to the callback. SocketConnector also uses an instance only to carry a new socket to its
 * listener.
 */
package com.garnetro.library.socket;

import java.net.Socket;

/**
 * socket请求类的接口
 */
public abstract class Request2 {

    private Socket socket;

    public abstract String encode();

    public Socket getSocket() {
        return socket;
    }

    public void setSocket(Socket socket) {
        this.socket = socket;
    }

    public RequestCallback getCallback() {
        return callback;
    }

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    protected RequestCallback callback;

    public interface RequestCallback {
        void onSent();
        void onSendFailed();
    }
}
