/*
 * Runs on its own thread and tries host/port pairs in turn until a TCP connection succeeds, then
 * hands the socket to the listener through onResult and waits on the lock. It waits until
 * setRunning(false) notifies it, after which the loop sees the cleared flag and the thread ends. A
 * failed attempt moves straight on to the next host with no delay.
 */
package com.garnetro.library.socket;

import com.garnetro.util.L;

import java.io.IOException;
import java.net.Socket;

/**
 * socket建链类，负责把服务器地址及端口信息取出并尝试建链，建立成功后通知监听者并等待唤醒
 */
public class SocketConnector implements Runnable {

    private static final String TAG = SocketConnector.class.getSimpleName();
    private Socket socket;
    private volatile boolean running = true;
    private Object lock = new Object();
    /**
     * hosts and ports are paired by index, so ports needs at least as many entries as hosts.
     */
    private String[] hosts;
    private String host;
    private int[] ports;
    private int port;
    private SocketListener listener;

    public SocketConnector(String[] hosts, int[] ports, SocketListener listener) {
        this.hosts = hosts;
        this.ports = ports;
        this.listener = listener;
    }

    @Override
    public void run() {
        while (running) {
            try {
                selectNextHost();
                L.error(TAG, "连接的ip" + host + "连接的port" + port);
                socket = new Socket(host, port);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (socket != null) {
                // The anonymous request never encodes anything; it only carries the socket to
                // SocketListener.onResult, whose request argument is the one slot that can hold
                // it.
                Request2 request2 =  new Request2() {
                    @Override
                    public String encode() {
                        return null;
                    }
                };
                request2.setSocket(socket);
                listener.onResult(request2 , null);

                synchronized (lock) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * Rotation: hosts {A,B,C} gives A, then B, then C, then A again. The first call, or a single
     * host, picks index 0. An empty array throws ArrayIndexOutOfBoundsException, which run does
     * not catch.
     */
    private void selectNextHost() {
        if (host == null || hosts.length == 1) {
            host = hosts[0];
            port = ports[0];
            return;
        }

        int index;

        for (index = 0; index < hosts.length; index++) {
            if (host.equals(hosts[index])) {
                break;
            } else {
                //如果进入到这个分支，说明没有这个ip没有匹配上，直接用第一个
                if (index == hosts.length - 1) {
                    host = hosts[0];
                    port = ports[0];
                    return;
                }
            }
        }

        host = index == hosts.length - 1 ? hosts[0] : hosts[index + 1];
        port = index == hosts.length - 1 ? ports[0] : ports[index + 1];
    }

    /**
     * Sets the flag, then notifies so a run() blocked in lock.wait() wakes up.
     */
    public void setRunning(boolean running) {
        this.running = running;
        if (!running) {
            synchronized (lock) {
                lock.notify();
            }
        }
    }
}
