/*
 * Owns the socket's output on a Looper thread: run() prepares the looper and builds a Handler
 * bound to it, and every write then happens in handleMessage on that thread. Message codes are 1
 * for a normal request, 0 for a heartbeat and 2 for shutdown; sendRequest, sendHeartbeat and
 * requestQuit only post messages. A heartbeat message reposts a copy of itself after each
 * successful write, so one call keeps heartbeats going until the looper quits. Requests posted
 * before run() has created the handler are dropped silently.
 */
package com.garnetro.library.socket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.garnetro.util.L;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.Socket;

/**
 * 数据发送类,将发送的消息抽象成Request而不是单单发送消息内容
 */
public class SocketWriter implements Runnable {

    private static final String TAG = SocketWriter.class.getSimpleName();

    private BufferedWriter writer;
    private SocketListener listener;

    private Handler handler;

    /**
     * Delay between heartbeat writes in milliseconds, here 10 seconds.
     */
    private long heartbeatInterval = 10000;

    public SocketWriter(Socket socket, SocketListener listener) throws IOException {
        this.writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
        this.listener = listener;
    }

    @Override
    public void run() {
        Looper.prepare();
        initHandler();
        L.error(TAG, "发送线程开启");
        Looper.loop();
    }

    public void initHandler() {
        // The no-argument Handler binds to the looper of the calling thread, so this must run
        // after Looper.prepare() on the writer thread; on a thread without a looper it throws.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == 2) {
                    quitLooper();
                } else {
                    Request2 request2 = (Request2) msg.obj;
                    if (request2 == null) {
                        Log.e(TAG, "socket发送线程处理消息失败");
                        return;
                    }

                    String content = request2.encode();
                    // Only normal requests get callbacks, including onSendFailed in the catch
                    // block; heartbeats report failure to the listener alone.
                    Request2.RequestCallback callback = msg.what == 1 ? request2.getCallback() : null;
                    try {
                        // A null writer skips the write and every callback, so messages handled
                        // after closeWriter produce no notice at all.
                        if (writer != null) {
                            writer.write(content);
                            writer.flush();
                            L.error(TAG, "发送数据" + request2.toString());

                            switch (msg.what){
                                case 0:
                                    L.error(TAG, "socket发送心跳");
                                    Message message = Message.obtain();
                                    message.copyFrom(msg);
                                    // The copy keeps what and obj, so the same heartbeat request
                                    // is encoded and written again every interval.
                                    handler.sendMessageDelayed(message, heartbeatInterval);
                                    break;
                                case 1:
                                    listener.onResult(request2, null);
                                    callback = request2.getCallback();
                                    if (callback != null) {
                                        callback.onSent();
                                    }
                                    break;
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        L.error(TAG, "socket发送失败");
                        listener.onFailure(request2, null);
                        if (callback != null) {
                            callback.onSendFailed();
                        }
                    }
                }
            }
        };
    }

    public void sendRequest(Request2 request2) {
        if (handler != null) {
            Message message = Message.obtain();
            message.obj = request2;
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    public void sendHeartbeat(Request2 request2) {
        if (handler != null) {
            Message message = Message.obtain();
            message.obj = request2;
            message.what = 0;
            handler.sendMessage(message);
        }
    }

    public void requestQuit() {
        if (handler != null) {
            Message message = Message.obtain();
            message.what = 2;
            handler.sendMessage(message);
        }
    }

    /**
     * Runs on the writer thread. Quitting the looper lets run() return and discards messages still
     * queued, including a pending heartbeat. Clearing handler turns later send calls into no-ops.
     */
    private void quitLooper() {
        L.error(TAG, "发送线程关闭");
        if (Looper.myLooper() != null) {
            Looper.myLooper().quit();
        }
        closeWriter();

        handler = null;
    }

    /**
     * 断开引用
     */
    public void closeWriter() {
        if (writer != null) {
            try {
                this.writer.close();
                this.writer = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
