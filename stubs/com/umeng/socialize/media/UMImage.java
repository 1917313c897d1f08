/* Stand-in for the Umeng share SDK's UMImage: an image to share, from a URL, a drawable resource or a Bitmap. */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private final String url;
    private final int resId;
    private final Bitmap bitmap;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
        this.bitmap = null;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
        this.bitmap = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.url = null;
        this.resId = 0;
        this.bitmap = bitmap;
    }

    /** The URL this image was made from, or null for a resource or a Bitmap. */
    public String asUrlImage() {
        return url;
    }

    @Override
    public String toString() {
        if (url != null) {
            return "UMImage{url=" + url + "}";
        }
        if (bitmap != null) {
            return "UMImage{bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight() + "}";
        }
        return "UMImage{res=" + resId + "}";
    }
}
