/*
 * Runs on its own thread, reading text lines from the socket and grouping them into fixed-size
 * blocks that start at a line the HeaderParser accepts. Each complete block is stored in the
 * shared ResponseReader and passed to the listener's onResult. End of stream or a read error is
 * reported once through onFailure and ends the loop. stop() is how the owner ends it.
 */
package com.garnetro.library.socket;

import com.garnetro.util.L;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

/**
 * socket数据读取类，主要捕获读取的数据，如果读取失效，则触发socket重连
 */
public class SocketReader implements Runnable {

    private static final String TAG = SocketReader.class.getSimpleName();
    private BufferedReader reader;
    private SocketListener listener;
    private boolean running = true;
    private Socket socket;
    private ResponseReader buffer;

    public SocketReader(Socket socket, SocketListener listener, ResponseReader buffer) throws IOException {
        this.socket = socket;
        this.reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        this.listener = listener;
        this.buffer = buffer;
        L.error(TAG, "socket读取线程初始化");
    }

    @Override
    public void run() {
        L.error(TAG, "socket读取线程开启");
        HeaderParser parser = buffer.getParser();
        int count = parser.getLineCount();
        // One array is reused for every block, so a listener that keeps getLines() sees it
        // overwritten by the next block.
        String[] lines = new String[count];
        String line;
        while(running) {
            try {
                line = reader.readLine();
                if (line == null) {
                    throw new IOException("end of stream");
                }
                L.error(TAG, "读取的头部信息" + line);
                // Lines that fail the header check between blocks are logged and dropped, so the
                // reader falls back into step at the next header line.
                if (parser.isHeaderLine(line)) {
                    L.error(TAG, "socket read" + line);
                    lines[0] = line;
                    for (int i = 1; i < count; i++) {
                        // If the stream ends inside a block, readLine returns null and that slot
                        // holds null; the end is noticed only on the next outer read.
                        lines[i] = reader.readLine();
                        L.error(TAG, "socket read" + lines[i]);
                    }
                    buffer.setLines(lines);
                    listener.onResult(null, buffer);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // An IOException or end of stream reports failure once and ends the loop. A reader
                // that its owner stopped ends quietly, so the closed connection's failure does not
                // reach the next one.
                if (running) {
                    running = false;
                    listener.onFailure(null, buffer);
                }
            }
        }
    }

    public void stop() {
        L.error(TAG, "读取线程关闭");
        running = false;
        closeReader();
    }

    /**
     * 断开引用
     */
    public void closeReader() {
        if (reader != null) {
            try {
                this.reader.close();
                this.reader = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
