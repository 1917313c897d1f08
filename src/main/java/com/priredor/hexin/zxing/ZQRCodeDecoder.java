/*
 * Turns a Bitmap into the text of a QR, Code 128 or EAN-13 code with zxing. decodeQRCode runs
 * syncDecodeQRCode on an AsyncTask and hands the result to the Delegate on the main thread.
 * syncDecodeQRCode copies the pixels into a luminance source and tries up to three reader passes,
 * stopping at the first that finds a code. Each pass goes through decode with a fresh reader and
 * the hints from decodeHints, so nothing is shared between calls.
 */
package com.priredor.hexin.zxing;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Binarizer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 识别图片中的二维码（zxing MultiFormatReader）。识别在后台进行，结果在主线程回调。
 */
public class ZQRCodeDecoder {

    private static final String TAG = "ZQRCodeDecoder";

    private ZQRCodeDecoder() {
    }

    /**
     * A null delegate is allowed: the work still runs, but its result is dropped.
     */
    public static void decodeQRCode(final Bitmap bitmap, final Delegate delegate) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return syncDecodeQRCode(bitmap);
            }

            @Override
            protected void onPostExecute(String result) {
                if (delegate == null) {
                    return;
                }
                // An empty decoded string counts as a failure, the same as null.
                if (!TextUtils.isEmpty(result)) {
                    delegate.onDecodeQRCodeSuccess(result);
                } else {
                    delegate.onDecodeQRCodeFailure();
                }
            }
        }.execute();
    }

    /**
     * 同步识别，识别不出或出错时返回 null。
     */
    public static String syncDecodeQRCode(Bitmap bitmap) {
        // A missing or zero-sized bitmap returns null at once, before any pixel array is
        // allocated.
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return null;
        }
        RGBLuminanceSource source;
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            // getPixels fills one ARGB int per pixel, row by row with a stride equal to the width,
            // which is the row-major layout RGBLuminanceSource reads.
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            source = new RGBLuminanceSource(width, height, pixels);
        } catch (Exception e) {
            Log.e(TAG, "syncDecodeQRCode: " + e.getMessage());
            return null;
        }
        Result result = decode(source, new HybridBinarizer(source), false);
        if (result == null) {
            // The global histogram binarizer reads some low-contrast photos.
            result = decode(source, new GlobalHistogramBinarizer(source), false);
        }
        if (result == null) {
            // A clean generated code (a saved image with a narrow quiet zone or a logo in the
            // middle) can defeat the finder-pattern search; read it as a pure barcode.
            result = decode(source, new HybridBinarizer(source), true);
        }
        if (result == null) {
            Log.e(TAG, "syncDecodeQRCode: no code found");
            return null;
        }
        return result.getText();
    }

    /**
     * Runs one attempt and reports any reader exception, such as no code found, as null. The pure
     * flag adds PURE_BARCODE, which makes the reader take the whole image as the code instead of
     * searching for it.
     */
    private static Result decode(RGBLuminanceSource source, Binarizer binarizer, boolean pure) {
        MultiFormatReader reader = new MultiFormatReader();
        Map<DecodeHintType, Object> hints = decodeHints();
        if (pure) {
            hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        }
        reader.setHints(hints);
        try {
            return reader.decodeWithState(new BinaryBitmap(binarizer));
        } catch (Exception e) {
            return null;
        } finally {
            // reset clears the reader's state after every attempt, found or not.
            reader.reset();
        }
    }

    private static Map<DecodeHintType, Object> decodeHints() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Only these three formats are tried; the reader ignores other formats even if they are in
        // the image.
        List<BarcodeFormat> formats = new ArrayList<>();
        formats.add(BarcodeFormat.QR_CODE);
        formats.add(BarcodeFormat.CODE_128);
        formats.add(BarcodeFormat.EAN_13);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        return hints;
    }

    public interface Delegate {
        void onDecodeQRCodeSuccess(String result);

        void onDecodeQRCodeFailure();
    }
}
