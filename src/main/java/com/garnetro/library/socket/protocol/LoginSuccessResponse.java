/*
 * Decides whether a block read in state 2 is the expected login reply; any other line count or
 * text counts as failure and makes SocketManager reconnect.
 */
package com.garnetro.library.socket.protocol;

import com.garnetro.library.socket.ResponseReader;

/**
 * 登录成功后，后台会返回如下四行数据
 * 如果这四行数据都能匹配上，则判断房间连接成功
 */
public class LoginSuccessResponse extends ResponseReader {

    public static boolean isLoginSuccess(String[] lines) {
        return lines.length == 4
                && "47".equals(lines[0])
                && "enc=no".equals(lines[1])
                && "command=result".equals(lines[2])
                && "content=login.success".equals(lines[3]);
    }

    protected LoginSuccessResponse() {
        super(null);
    }
}
