package com.garnetro.mizhi.model.javabean;

/**
 * The server's plain answer: a flag ("001" is success) and a text content.
 */
public class BaseResponse {

    private String flag;
    private String content;

    public String getFlag() {
        return flag;
    }

    public String getContent() {
        return content;
    }
}
