/*
 * Stand-in for small-video-record2's LocalMediaCompress. It does not transcode: startCompress
 * (blocking, call it off the main thread) answers with the same video path and a screenshot PNG
 * written next to the video ("<name>_screenshot.png", at captureThumbnailsTime).
 */
package com.mabeijianxi.smallvideorecord2;

import com.mabeijianxi.smallvideorecord2.model.LocalMediaConfig;
import com.mabeijianxi.smallvideorecord2.model.OnlyCompressOverBean;

import java.io.File;

public class LocalMediaCompress {
    private final LocalMediaConfig config;

    public LocalMediaCompress(LocalMediaConfig config) {
        this.config = config;
    }

    public OnlyCompressOverBean startCompress() {
        String video = config.getVideoPath();
        if (video == null || !new File(video).isFile()) {
            return new OnlyCompressOverBean(false, video, null);
        }
        String shot = VideoScreenshot.write(video, config.getCaptureThumbnailsTime());
        return new OnlyCompressOverBean(shot != null, video, shot);
    }
}
