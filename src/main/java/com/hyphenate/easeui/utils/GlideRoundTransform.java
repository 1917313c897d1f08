/*
 * Converts the dp radius to pixels once, when the object is built, and every Glide load then crops
 * and rounds through bitmaps taken from Glide's pool. equals, hashCode and updateDiskCacheKey all
 * depend only on the pixel radius, so two instances with the same pixel radius share memory and
 * disk cache entries.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation: the picture is centre-cropped to the target size, then its corners are
 * rounded with a radius given in dp (4dp unless given; 0 gives square corners). The Context, which
 * may be null, is only used for the screen density.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.hyphenate.easeui.utils.GlideRoundTransform";
    /**
     * Encoded once, so every disk-key update begins with the same bytes.
     */
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));
    private static final int DEFAULT_RADIUS_DP = 4;

    private final int radiusDp;
    private final int radiusPx;

    public GlideRoundTransform() {
        this(null, DEFAULT_RADIUS_DP);
    }

    public GlideRoundTransform(int radiusDp) {
        this(null, radiusDp);
    }

    public GlideRoundTransform(Context context) {
        this(context, DEFAULT_RADIUS_DP);
    }

    public GlideRoundTransform(Context context, int radiusDp) {
        // A negative radius becomes 0, which makes transform skip the rounding.
        this.radiusDp = Math.max(0, radiusDp);
        float density = context != null
                ? context.getResources().getDisplayMetrics().density
                : Resources.getSystem().getDisplayMetrics().density;
        // For example, 3dp at density 1.5 is 4.5, which Math.round makes 5px.
        this.radiusPx = Math.round(this.radiusDp * density);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // With no radius the cropped bitmap is returned as it is, without making another bitmap.
        if (radiusPx <= 0) {
            return cropped;
        }
        return TransformationUtils.roundedCorners(pool, cropped, radiusPx);
    }

    @Override
    public boolean equals(Object o) {
        // Compares pixels, not dp: 2dp at density 2 and 4dp at density 1 are equal, since both
        // draw the same 4px corners.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radiusPx == radiusPx;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radiusPx;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius follows the id as four big-endian bytes, so cached files of different radii
        // get different keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radiusPx).array());
    }
}
