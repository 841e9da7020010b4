/*
 * SocketManager calls onReady after login succeeds, onMessage for each receivemessage reply and
 * onFailure on a failed login.
 */
package com.garnetro.library.socket.protocol;

public interface SocketCallback<T> {
    void onReady();
    void onMessage(T message);
    void onFailure();
}
