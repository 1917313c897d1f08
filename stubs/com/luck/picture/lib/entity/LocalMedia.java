/* Stand-in for PictureSelector 2.x's LocalMedia: one picked image or video file. Serializable, so lists of it travel in Intents. */
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private static final long serialVersionUID = 1L;

    private String path;
    private String compressPath;
    private String cutPath;
    private long duration;
    private int mimeType;
    private String pictureType;
    private boolean compressed;
    private boolean cut;

    /**
     * @param path        file path or URL
     * @param duration    length of a video in ms (0 for images)
     * @param mimeType    PictureMimeType.ofImage() / ofVideo()
     * @param pictureType media type string such as "image/jpeg" (may be null)
     */
    public LocalMedia(String path, long duration, int mimeType, String pictureType) {
        this.path = path;
        this.duration = duration;
        this.mimeType = mimeType;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public long getDuration() {
        return duration;
    }

    public int getMimeType() {
        return mimeType;
    }

    public String getPictureType() {
        return pictureType;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public boolean isCut() {
        return cut;
    }

    public void setCut(boolean cut) {
        this.cut = cut;
    }

    @Override
    public String toString() {
        return "LocalMedia{path=" + path + ", mimeType=" + mimeType + ", pictureType=" + pictureType
                + ", compressed=" + compressed + ", cut=" + cut + "}";
    }
}
