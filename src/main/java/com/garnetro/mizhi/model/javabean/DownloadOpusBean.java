/*
 * Describes one work waiting to be downloaded: its id, title, type, cover, author alias, video
 * address and a source code. Every field is read-only except from, which a caller can overwrite
 * before passing the bean on as one Serializable object.
 */
package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;

/**
 * 待下载的作品：DownloadService 读取的下载信息
 */

public class DownloadOpusBean implements Serializable {
    private String id;          //作品id
    private String alias;       //用户昵称
    private String title;
    private String type;        //作品类型
    private String cover;
    private String url;         //视频地址
    private String from;        //来源，"101" 时提示正在下载

    public String getId() {
        return id;
    }

    public String getAlias() {
        return alias;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getCover() {
        return cover;
    }

    public String getUrl() {
        return url;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
