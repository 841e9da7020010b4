/*
 * Describes one local audio file offered as background music: its name, path, size and duration.
 * Unlike the server answer beans it has setters, so callers build it field by field and can then
 * pass it on as one Serializable object.
 */
package com.garnetro.mizhi.model.javabean;

import java.io.Serializable;

/**
 * A local music file offered as background music; ChooseBgPcmActivity returns it as "mp3Bean".
 */
public class BgMp3Bean implements Serializable {

    private String fileName;
    private String filePath;
    private long fileSize;
    private long fileDuration;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileDuration(long fileDuration) {
        this.fileDuration = fileDuration;
    }
}
