/* Stand-in for small-video-record2's MediaRecorderConfig: recorder settings, built with Buidler. Serializable (travels to the recorder screen). The stand-in recorder records nothing, so the values are only kept. */
package com.mabeijianxi.smallvideorecord2.model;

import java.io.Serializable;

public class MediaRecorderConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * These settings are read only by toString, for the recorder screen's log line, and the
     * thumbnail time also by MediaRecorderActivity. The library's recorder instead applies the
     * size, time limits, frame rate and bitrate to the video it records.
     */
    private final boolean fullScreen;
    private final int smallVideoWidth;
    private final int smallVideoHeight;
    private final int recordTimeMax;
    private final int recordTimeMin;
    private final int maxFrameRate;
    private final int videoBitrate;
    private final int captureThumbnailsTime;
    private final boolean goHome;

    private MediaRecorderConfig(Buidler b) {
        this.fullScreen = b.fullScreen;
        this.smallVideoWidth = b.smallVideoWidth;
        this.smallVideoHeight = b.smallVideoHeight;
        this.recordTimeMax = b.recordTimeMax;
        this.recordTimeMin = b.recordTimeMin;
        this.maxFrameRate = b.maxFrameRate;
        this.videoBitrate = b.videoBitrate;
        this.captureThumbnailsTime = b.captureThumbnailsTime;
        this.goHome = b.goHome;
    }

    /** Where the screenshot is taken, in seconds. */
    public int getCaptureThumbnailsTime() {
        return captureThumbnailsTime;
    }

    @Override
    public String toString() {
        return "MediaRecorderConfig{" + smallVideoWidth + "x" + smallVideoHeight + (fullScreen ? " full" : "")
                + ", " + recordTimeMin + ".." + recordTimeMax + " ms, " + maxFrameRate + " fps, " + videoBitrate
                + " bps, goHome=" + goHome + "}";
    }

    public static class Buidler {
        private boolean fullScreen;
        private int smallVideoWidth;
        private int smallVideoHeight;
        private int recordTimeMax;
        private int recordTimeMin;
        private int maxFrameRate;
        private int videoBitrate;
        private int captureThumbnailsTime = 1;
        private boolean goHome;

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

        public Buidler recordTimeMax(int ms) {
            this.recordTimeMax = ms;
            return this;
        }

        public Buidler recordTimeMin(int ms) {
            this.recordTimeMin = ms;
            return this;
        }

        public Buidler maxFrameRate(int fps) {
            this.maxFrameRate = fps;
            return this;
        }

        public Buidler videoBitrate(int bitrate) {
            this.videoBitrate = bitrate;
            return this;
        }

        public Buidler captureThumbnailsTime(int seconds) {
            this.captureThumbnailsTime = seconds;
            return this;
        }

        public Buidler goHome(boolean goHome) {
            this.goHome = goHome;
            return this;
        }

        public MediaRecorderConfig build() {
            return new MediaRecorderConfig(this);
        }
    }
}
