/* Stand-in for PictureSelector 2.x's PictureMimeType: the int media kinds and the mapping from a file's type to a kind. */
package com.luck.picture.lib.config;

import java.util.Locale;

public final class PictureMimeType {
    private static final int ALL = 0;
    private static final int IMAGE = 1;
    private static final int VIDEO = 2;

    private PictureMimeType() {
    }

    public static int ofAll() {
        return ALL;
    }

    public static int ofImage() {
        return IMAGE;
    }

    public static int ofVideo() {
        return VIDEO;
    }

    /**
     * Kind of a media type string such as "image/png" or "video/mp4": ofVideo() for video types,
     * ofImage() for anything else (a null type counts as an image).
     */
    public static int isPictureType(String pictureType) {
        if (pictureType != null && pictureType.toLowerCase(Locale.US).startsWith("video")) {
            return VIDEO;
        }
        return IMAGE;
    }
}
