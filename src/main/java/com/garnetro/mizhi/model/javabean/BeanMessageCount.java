/*
 * Carries three message counts, for comments, likes and system messages, as Strings; the accessors
 * only store and return them, so callers parse the numbers and handle null or non-numeric values.
 */
package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;

public class BeanMessageCount implements Serializable {
    private String commentnum;//	评论数量
    private String lovenum;//	点赞数量
    private String sysnum;//	系统消息数量

    public String getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

    public String getLovenum() {
        return lovenum;
    }

    public void setLovenum(String lovenum) {
        this.lovenum = lovenum;
    }

    public String getSysnum() {
        return sysnum;
    }

    public void setSysnum(String sysnum) {
        this.sysnum = sysnum;
    }

}
