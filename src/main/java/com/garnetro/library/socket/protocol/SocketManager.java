/*
 * Drives one connection through a state machine: 0 idle, 1 connecting, 2 reader and writer running
 * with login sent, 3 logged in with heartbeats, 4 disconnect sent. advanceState performs each
 * forward step. onResult, called from the connector, reader and writer threads, decides when to
 * advance, and onFailure closes everything and starts again from state 1. Listeners hear of login
 * success, login failure and each receivemessage reply. setLoginInfo must come before start,
 * because startIo sends the stored request as soon as the socket is up.
 */
package com.garnetro.library.socket.protocol;

import android.util.Log;

import com.garnetro.library.socket.Request2;
import com.garnetro.library.socket.ResponseReader;
import com.garnetro.library.socket.SocketConnector;
import com.garnetro.library.socket.SocketListener;
import com.garnetro.library.socket.SocketReader;
import com.garnetro.library.socket.SocketWriter;
import com.garnetro.util.L;

import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SocketManager implements SocketListener {
    private static final String TAG = SocketManager.class.getSimpleName();

    private Socket socket;
    private SocketReader reader;
    private SocketWriter writer;
    private SocketConnector connector;
    private LoginRequest loginRequest;

    private int state = 0;

    /**
     * Static, so every SocketManager shares one listener map; access to it is guarded by
     * synchronizing on the map itself.
     */
    private static Map<String, SocketCallback> listeners = new HashMap<String, SocketCallback>();

    /**
     * Each call moves exactly one step: 0→1 starts the connector, 1→2 starts I/O, 2→3 sends the
     * priv_info message and the heartbeat, 3→4 sends the disconnect, and 4→0 closes.
     */
    private synchronized void advanceState() {
        switch (state) {
            case 0:
                Log.e(TAG, "socket初始化");
                state = 1;
                startConnector();
                break;
            case 1:
                Log.e(TAG, "socket连接成功");
                state = 2;
                startIo();
                break;
            case 2:
                Log.e(TAG, "socket登录成功");
                state = 3;
                sendLoginAndHeartbeat();
                break;
            case 3:
                Log.e(TAG, "socket运行成功");
                state = 4;
                sendDisconnect();
                break;
            case 4:
                state = 0;
                closeConnection();
                break;
        }
    }

    /**
     * Clears all listeners as well as closing, so callers must register again after stop; calling
     * start on an active manager does the same.
     */
    public void stop() {
        synchronized (listeners) {
            listeners.clear();
        }
        state = 0;
        closeConnection();
    }

    String[] hosts;
    int[] ports;

    public void start(String[] hosts, int[] ports) {
        if (state != 0) {
            stop();
        }
        this.hosts = hosts;
        this.ports = ports;

        advanceState();
    }

    /**
     * Order: the connector is woken so it exits, the writer is told to quit, the reader is stopped
     * so its closing error is not reported, then the socket is closed. The reader field keeps its
     * reference until startIo replaces it.
     */
    private void closeConnection() {
        if (connector != null) {
            connector.setRunning(false);
            connector = null;
        }

        if (writer != null) {
            writer.requestQuit();
            writer = null;
        }

        if (reader != null) {
            reader.stop();
        }

        if (socket != null) {
            try {
                socket.close();
                socket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void sendDisconnect() {
        writer.sendRequest(new DisconnectRequest());
    }

    /**
     * The heartbeat is queued once; SocketWriter reposts it every 10 seconds until its looper
     * quits.
     */
    private void sendLoginAndHeartbeat() {
        Log.e(TAG, "socket进入房间");
        writer.sendRequest(new CommonRequest("sendmessage", MessageUtil.buildPrivInfo()));

        Log.e(TAG, "socket开始发送心跳信息");
        writer.sendHeartbeat(new CommonRequest("sendmessage", "noop"));

        Log.i(TAG, "正常工作");
    }

    private void startIo() {
        try {
            reader = new SocketReader(socket, this, new ResponseReader(new NumericHeaderParser()));
            writer = new SocketWriter(socket, this);

            new Thread(reader).start();
            new Thread(writer).start();

            // The writer thread creates its handler only when it runs, and sendRequest drops
            // requests before that, so this pause gives the thread time before the login request
            // is queued.
            Thread.sleep(1000);
            Timer timer = new Timer();
            // Login timeout: this connection still in state 2 three seconds after scheduling counts
            // as a failure and triggers a reconnect. A later connection has its own timeout.
            final SocketReader connectionReader = reader;
            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                  if (state == 2 && reader == connectionReader) {
                                      onFailure(null, null);
                                  }
                                }
                           }
                    , 3000);

            if (writer != null) {
                writer.sendRequest(loginRequest);
            }

        } catch (IOException e) {
            e.printStackTrace();
            onFailure(null, null);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * A connector lasts only until closeConnection nulls it, so after a reconnect a new one starts
     * again from the first host.
     */
    private void startConnector() {
        if (connector == null) {
            connector = new SocketConnector(hosts, ports, this);
        } else {
            connector.setRunning(true);
        }
        new Thread(connector).start();
    }


    @Override
    public void onResult(Request2 request2, ResponseReader responseBuffer) {
        switch (state) {
            case 1:
                // FIXME 这个是一个比较尴尬的地方，用request2来传递参数
                socket = request2.getSocket();
                if (socket != null) {
                    advanceState();
                }
                break;
            // In state 2 the writer reports the sent login and the reader reports the reply; only
            // the reply decides the outcome.
            case 2:
                if (request2 != null) {
                    L.error(TAG, "socket发送登录成功");
                }
                if (responseBuffer != null) {
                    L.error(TAG, "socket接收登录成功" + responseBuffer.getLines());
                    if (LoginSuccessResponse.isLoginSuccess(responseBuffer.getLines())) {
                        // advanceState runs before onReady, so listeners that call send from
                        // onReady already find state 3.
                        advanceState();
                        synchronized (listeners) {
                            for (Map.Entry<String, SocketCallback> entry : listeners.entrySet()) {
                                entry.getValue().onReady();
                            }
                        }
                    } else {
                        synchronized (listeners) {
                            for (Map.Entry<String, SocketCallback> entry : listeners.entrySet()) {
                                entry.getValue().onFailure();
                            }
                        }
                        // Listeners get onFailure first, then the reconnect starts.
                        onFailure(null, null);
                    }
                }
                break;
            case 3:
                if (responseBuffer != null) {
                    // While running, replies whose command is not receivemessage are ignored, as
                    // are results from the writer.
                    CommonResponse response = new CommonResponse(responseBuffer.getLines());
                    if (response.isReceiveMessage()) {
                        L.error(TAG, "socket运行读取数据" + response.toString());
                        synchronized (listeners) {
                            for (Map.Entry<String, SocketCallback> entry : listeners.entrySet()) {
                                entry.getValue().onMessage(response);
                            }
                        }
                    }
                }
                break;
            case 4:
                // Any result after the disconnect was sent, such as the writer confirming it,
                // closes the connection and returns to idle.
                advanceState();
                break;
        }
    }

    @Override
    public synchronized void onFailure(Request2 request2, ResponseReader responseBuffer) {
        // Failures are ignored when idle, so stray errors after stop do not reconnect, and also in
        // state 4, after the disconnect was sent.
        if (state == 0 || state == 4) {
            return;
        }
        // Example: the reader hits end of stream in state 3; state goes to 0, everything closes,
        // and advanceState moves to 1 and starts a new connector.
        state = 0;
        closeConnection();
        advanceState();
    }

    public void setLoginInfo(String uid, String encPass, String roomId) {
        loginRequest = new LoginRequest(uid, encPass, roomId);
    }

    public void send(CommonRequest Request2) throws Exception {
        // Sends are accepted only after login; the request is then queued for the writer thread.
        if (state != 3) {
            throw new Exception("illegal state");
        }

        L.error(TAG, "--" + Request2.getCommand());
        writer.sendRequest(Request2);
    }

    public void addListener(String key, SocketCallback callback) {
        synchronized (listeners) {
            listeners.put(key, callback);
        }
    }

    public void removeListener(String key) {
        synchronized (listeners) {
            listeners.remove(key);
        }
    }

    public void clearListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    /**
     * Goes through onFailure, so it does nothing in states 0 and 4.
     */
    public void scheduleReconnect() {
        onFailure(null, null);
    }
}
