/*
 * Carries the fields of one custom message in the message list, with plain getters and setters and
 * no validation, so any field may be null or hold any text. It is Serializable and every field is
 * a String, so the whole object can go through Java serialization.
 */
package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;

/**
 * 类描述：消息列表自定义消息体
 */

public class CustomMesageBean implements Serializable {
    private String vid;//视频id
    private String msg;//判断点赞还是关注字段
    private String pic;//头像
    private String title;//视频名称
    private String describes;//消息内容
    private String shareUrl ;//视频分享url
    /**
     * videoType is text, so a check for the value 1 has to compare with "1", not the number.
     */
    private String videoType ;//视频类型1=动漫 0=其他

    public String getDescribes() {
        return describes;
    }

    public String getMsg() {
        return msg;
    }

    public String getPic() {
        return pic;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getVid() {
        return vid;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setDescribes(String describes) {
        this.describes = describes;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }
}
