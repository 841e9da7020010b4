/*
 * Holds immutable recording settings: Buidler starts from defaults and collects values through
 * chained setters, build copies them into final fields, and MediaRecorderActivity reads them
 * through the getters. Serializable lets the config travel as an Intent extra, and since every
 * field is a primitive, nothing more is needed to serialize it.
 */
package com.galdavo.smallvideorecord2.model;

import java.io.Serializable;

/**
 * How MediaRecorderActivity records a clip: its size, length limits (milliseconds), frame rate and
 * bitrate. Built with Buidler.
 */
public class MediaRecorderConfig implements Serializable {
    private final boolean fullScreen;
    private final int smallVideoWidth;
    private final int smallVideoHeight;
    private final int recordTimeMax;
    private final int recordTimeMin;
    private final int maxFrameRate;
    private final int videoBitrate;
    private final int captureThumbnailsTime;

    /**
     * Copies the builder's current values, so later changes to the same builder leave an already
     * built config untouched.
     */
    private MediaRecorderConfig(Buidler buidler) {
        fullScreen = buidler.fullScreen;
        smallVideoWidth = buidler.smallVideoWidth;
        smallVideoHeight = buidler.smallVideoHeight;
        recordTimeMax = buidler.recordTimeMax;
        recordTimeMin = buidler.recordTimeMin;
        maxFrameRate = buidler.maxFrameRate;
        videoBitrate = buidler.videoBitrate;
        captureThumbnailsTime = buidler.captureThumbnailsTime;
    }

    public int getSmallVideoWidth() {
        return smallVideoWidth;
    }

    public int getSmallVideoHeight() {
        return smallVideoHeight;
    }

    /**
     * Milliseconds; passed straight to MediaRecorder.setMaxDuration.
     */
    public int getRecordTimeMax() {
        return recordTimeMax;
    }

    /**
     * Milliseconds that must pass after start before a tap may stop the recording.
     */
    public int getRecordTimeMin() {
        return recordTimeMin;
    }

    public int getMaxFrameRate() {
        return maxFrameRate;
    }

    /**
     * Bits per second; the default of 580000 is 580 kbit/s.
     */
    public int getVideoBitrate() {
        return videoBitrate;
    }

    /**
     * Each setter returns this for chaining. No value is range-checked, so a zero or negative
     * size, rate or time goes to MediaRecorder unchanged.
     */
    public static class Buidler {
        private boolean fullScreen;
        private int smallVideoWidth = 480;
        private int smallVideoHeight = 360;
        /**
         * The default of 10000 ms caps clips at ten seconds; the minimum defaults to 1500 ms.
         */
        private int recordTimeMax = 10000;
        private int recordTimeMin = 1500;
        private int maxFrameRate = 20;
        private int videoBitrate = 580000;
        private int captureThumbnailsTime = 1;

        public Buidler fullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        public Buidler smallVideoWidth(int width) {
            this.smallVideoWidth = width;
            return this;
        }

        public Buidler smallVideoHeight(int height) {
            this.smallVideoHeight = height;
            return this;
        }

        public Buidler recordTimeMax(int millis) {
            this.recordTimeMax = millis;
            return this;
        }

        public Buidler recordTimeMin(int millis) {
            this.recordTimeMin = millis;
            return this;
        }

        public Buidler maxFrameRate(int frameRate) {
            this.maxFrameRate = frameRate;
            return this;
        }

        public Buidler videoBitrate(int bitrate) {
            this.videoBitrate = bitrate;
            return this;
        }

        /**
         * Takes seconds, unlike the two time limits, which take milliseconds.
         */
        public Buidler captureThumbnailsTime(int seconds) {
            this.captureThumbnailsTime = seconds;
            return this;
        }

        /**
         * Can be called repeatedly; each call yields an independent config built from the
         * builder's values at that moment.
         */
        public MediaRecorderConfig build() {
            return new MediaRecorderConfig(this);
        }
    }
}
