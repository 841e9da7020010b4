/*
 * Holds one picture's name, size, path and last-modified time, written through setters. Only the
 * path and the time can be read back.
 */
package com.garnetro.mizhi.model.javabean;

/**
 * A local picture found by PictureResourceActivity's MediaStore scan.
 */
public class PictureBean {
    private String fileName;
    private long fileSize;
    private String filePath;
    /**
     * lastModifyTime is a long that stays 0 until it is set, so an unset picture sorts as the
     * oldest when pictures are ordered by this value.
     */
    private long lastModifyTime;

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

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }
}
