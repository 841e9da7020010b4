package com.garnetro.mizhi.model.javabean;

/**
 * One line of the live room's chat: status 1 is a user's message (chater and content), 0 a notice.
 */
public class LiveChatBean {

    private int status;
    private String chater;
    private String content;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getChater() {
        return chater;
    }

    public void setChater(String chater) {
        this.chater = chater;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
