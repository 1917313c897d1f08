/*
 * Turns text into a black-and-white CODE_128 barcode bitmap with ZXing. encodeOneCode runs
 * syncEncodeOneCode on an AsyncTask and reports to the Delegate in onPostExecute.
 * syncEncodeOneCode can also be called directly, and it returns null for every failure.
 */
package com.priredor.hexin.zxing;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * 生成条形码图片（CODE_128）。生成在后台进行，结果在主线程回调。
 */
public class ZOneCodeEncoder {

    private static final String TAG = "ZOneCodeEncoder";

    private ZOneCodeEncoder() {
    }

    public static void encodeOneCode(final String content, final int width, final int height, final Delegate delegate) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return syncEncodeOneCode(content, width, height);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // With no delegate the bitmap is built and then dropped.
                if (delegate == null) {
                    return;
                }
                if (bitmap != null) {
                    delegate.onEncodeOneCodeSuccess(bitmap);
                } else {
                    delegate.onEncodeOneCodeFailure();
                }
            }
        }.execute();
    }

    /**
     * 同步生成，失败返回 null。
     */
    public static Bitmap syncEncodeOneCode(String content, int width, int height) {
        // Empty content or a non-positive size returns null before ZXing is called.
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // A zero margin leaves no white border around the bars.
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, width, height, hints);
            // The size is read from the matrix rather than taken from width and height, since the
            // pixel array must match it.
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                // Pixels are stored row by row: in a 300-wide matrix, pixel (5, 2) is at 2 * 300 +
                // 5 = 605.
                int offset = y * w;
                for (int x = 0; x < w; x++) {
                    pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (Exception e) {
            Log.e(TAG, "syncEncodeOneCode: " + e.getMessage());
            return null;
        }
    }

    public interface Delegate {
        void onEncodeOneCodeSuccess(Bitmap bitmap);

        void onEncodeOneCodeFailure();
    }
}
