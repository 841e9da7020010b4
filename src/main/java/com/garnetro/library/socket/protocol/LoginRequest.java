/*
 * Builds the login text that SocketManager sends as soon as its reader and writer threads start:
 * four key=value lines for command, uid, encpass and roomid, preceded by their eight-digit length.
 */
package com.garnetro.library.socket.protocol;

import com.garnetro.library.socket.Request2;

public class LoginRequest extends Request2 {

    private int header;
    private String command = "login";
    private String userId;
    private String encPass;
    private String roomId;

    /**
     * Leaves every field null, so encode would write the text "null" for uid, encpass and roomid.
     */
    public LoginRequest() {
    }

    public LoginRequest(String userId, String encPass, String roomId) {
        this.userId = userId;
        this.encPass = encPass;
        this.roomId = roomId;
    }

    @Override
    public String encode() {
        StringBuffer buf = new StringBuffer();
        buf.append("command=" + command + "\r\n");
        buf.append("uid=" + userId + "\r\n");
        buf.append("encpass=" + encPass + "\r\n");
        buf.append("roomid=" + roomId + "\r\n");

        // Same framing as CommonRequest: the length of the four lines, CRLFs included, zero-padded
        // to eight digits.
        buf.insert(0, MessageUtil.withLengthPrefix(buf.toString()) + "\r\n");

        return buf.toString();
    }

    @Override
    public String toString() {
        // 该字符串会写入日志，密码不输出
        return "LoginRequest{" +
                "header=" + header +
                ", command='" + command + '\'' +
                ", uid='" + userId + '\'' +
                ", encpass='" + (encPass == null ? null : "***") + '\'' +
                ", roomid='" + roomId + '\'' +
                '}';
    }
}
