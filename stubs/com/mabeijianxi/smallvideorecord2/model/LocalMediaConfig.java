/* Stand-in for small-video-record2's LocalMediaConfig: what to compress (video path, screenshot time, encoder settings), built with Buidler. */
package com.mabeijianxi.smallvideorecord2.model;

public class LocalMediaConfig {
    private final String videoPath;
    private final int captureThumbnailsTime;
    /**
     * The encoder mode, frame rate and scale are stored but never read, because this
     * LocalMediaCompress only writes a screenshot, while the library's compressor re-encodes the
     * video with them.
     */
    private final AutoVBRMode compressMode;
    private final int frameRate;
    private final float scale;

    private LocalMediaConfig(Buidler b) {
        this.videoPath = b.videoPath;
        this.captureThumbnailsTime = b.captureThumbnailsTime;
        this.compressMode = b.compressMode;
        this.frameRate = b.frameRate;
        this.scale = b.scale;
    }

    public String getVideoPath() {
        return videoPath;
    }

    /** Where the screenshot is taken, in seconds. */
    public int getCaptureThumbnailsTime() {
        return captureThumbnailsTime;
    }




    public static class Buidler {
        private String videoPath;
        private int captureThumbnailsTime = 1;
        private AutoVBRMode compressMode;
        private int frameRate;
        private float scale = 1f;

        public Buidler setVideoPath(String videoPath) {
            this.videoPath = videoPath;
            return this;
        }

        public Buidler captureThumbnailsTime(int seconds) {
            this.captureThumbnailsTime = seconds;
            return this;
        }

        public Buidler doH264Compress(AutoVBRMode mode) {
            this.compressMode = mode;
            return this;
        }

        public Buidler setFramerate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public Buidler setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public LocalMediaConfig build() {
            return new LocalMediaConfig(this);
        }
    }
}
