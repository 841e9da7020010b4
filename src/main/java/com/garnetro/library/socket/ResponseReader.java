/*
 * Shared holder between SocketReader, which stores each block's lines here, and SocketManager,
 * which reads them; the parser decides where blocks start.
 */
package com.garnetro.library.socket;

/**
 * socket响应数据封装类
 **/
public class ResponseReader {

    private String[] lines;
    private HeaderParser parser;

    public ResponseReader(HeaderParser parser) {
        this.parser = parser;
    }

    public String[] getLines() {
        return lines;
    }

    public void setLines(String[] lines) {
        this.lines = lines;
    }

    public HeaderParser getParser() {
        return parser;
    }
}
