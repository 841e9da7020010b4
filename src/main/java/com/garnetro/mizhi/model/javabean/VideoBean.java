/*
 * Holds one local video: id, name, size, path and last-modified time. Id, name and size have
 * setters only, so outside code reads back just the path and the time.
 */
package com.garnetro.mizhi.model.javabean;

/**
 * A local video found by VideoResourceActivity's MediaStore scan.
 */
public class VideoBean {
    private long fileId;
    private String fileName;
    private long fileSize;
    private String filePath;
    private long lastModify;

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getLastModify() {
        return lastModify;
    }

    public void setLastModify(long lastModify) {
        this.lastModify = lastModify;
    }
}
