/* Stand-in for small-video-record2's OnlyCompressOverBean: the outcome of a compression (video path and screenshot path). */
package com.mabeijianxi.smallvideorecord2.model;

public class OnlyCompressOverBean {
    private final boolean succeed;
    private final String videoPath;
    private final String picPath;

    public OnlyCompressOverBean(boolean succeed, String videoPath, String picPath) {
        this.succeed = succeed;
        this.videoPath = videoPath;
        this.picPath = picPath;
    }


    public String getVideoPath() {
        return videoPath;
    }

    public String getPicPath() {
        return picPath;
    }
}
