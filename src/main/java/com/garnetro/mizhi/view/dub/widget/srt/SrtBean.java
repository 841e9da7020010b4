/*
 * Holds one subtitle cue: start and end times in milliseconds, text, an optional speaker and two
 * flags. SrtParser fills it in, and may later shorten its text and end time when it splits a wide
 * line. SrtViewPublish reads it to draw rows.
 */
package com.garnetro.mizhi.view.dub.widget.srt;

/**
 * 解析完成后的SRT实体
 */
public class SrtBean {
    private int startTime; // start
    private int endTime; // end
    private String text; // text
    /**
     * Null when the cue before it had the same speaker, because the parser stores a speaker only
     * when it changes.
     */
    private String speaker; //speaker
    private boolean marked = false;

    /**
     * True only on rows that SrtParser split off from a wider cue. The view draws such a row with
     * a short gap under the row before it.
     */
    private boolean continuation = false; //是否接续上一条字幕，是否续行分段

    public SrtBean() {
    }

    public SrtBean(int startTime, int endTime, String speaker, String text) {
        this.startTime = startTime;
        this.speaker = speaker;
        this.endTime = endTime;
        this.text = text;
    }

    public boolean getMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public boolean getContinuation() {
        return continuation;
    }

    public void setContinuation(boolean continuation) {
        this.continuation = continuation;
    }


    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    @Override
    public String toString() {
        return "SrtBean{" +
                "startTime=" + startTime +
                ", endTime=" + endTime +
                ", body='" + text + '\'' +
                '}';
    }
}
