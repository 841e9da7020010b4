/*
 * Lets SocketReader spot the first line of a block and know how many lines each block holds.
 */
package com.garnetro.library.socket;

/**
 * socket报文头部分数据解析接口类
 */
public interface HeaderParser {
    public boolean isHeaderLine(String line);
    public int getLineCount();
}
