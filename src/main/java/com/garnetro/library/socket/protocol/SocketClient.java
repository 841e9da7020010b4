/*
 * Process-wide singleton, created lazily under the class lock, that forwards every call to one
 * SocketManager. Listeners live in a static map inside SocketManager, so all managers share them.
 */
package com.garnetro.library.socket.protocol;

/**
 * socket通信模块封装，暴露给外面使用，具体的通信操作转义到SocketManager中
 */
public class SocketClient {
    private static SocketClient instance = null;

    private SocketManager manager = new SocketManager();

    private SocketClient() {

    }

    public static synchronized SocketClient getInstance() {
        if (instance == null) {
            instance = new SocketClient();
        }
        return instance;
    }

    public void addListener(String key, SocketCallback callback) {
        manager.addListener(key, callback);
    }

    public void removeListener(String key) {
        manager.removeListener(key);
    }

    public void clearListeners() {
        manager.clearListeners();
    }

    /**
     * Throws unless the manager has finished logging in, which is state 3.
     */
    public void send(CommonRequest Request2) throws Exception {
        manager.send(Request2);
    }

    /**
     * Login info is stored before start because the login request is sent as soon as the socket
     * is up.
     */
    public void connect(String[] hosts, int[] ports, String uid, String encPass, String roomId) {
        manager.setLoginInfo(uid, encPass, roomId);
        manager.start(hosts, ports);
    }

    public void stop() {
        manager.stop();
    }

    /**
     * Forces a close and a fresh connect unless the manager is idle or has sent a disconnect.
     */
    public void reconnect() {
        manager.scheduleReconnect();
    }
}
