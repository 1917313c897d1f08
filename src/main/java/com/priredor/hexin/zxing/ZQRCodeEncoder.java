/*
 * Draws text as a black-on-white QR code Bitmap with zxing and, when a logo is given, pastes the
 * logo in the centre on a white pad. encodeQRCode runs syncEncodeQRCode on an AsyncTask and
 * reports the bitmap or a failure to the Delegate on the main thread. syncEncodeQRCode builds the
 * module matrix, paints it pixel by pixel and hands the result to addLogo. Any exception during
 * encoding or drawing becomes a null result.
 */
package com.priredor.hexin.zxing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.EncodeHintType;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 生成二维码图片（zxing QRCodeWriter），可在中间叠加 logo。
 * 生成在后台进行，结果在主线程回调。
 */
public class ZQRCodeEncoder {

    private static final String TAG = "ZQRCodeEncoder";

    private ZQRCodeEncoder() {
    }

    /**
     * @param content 二维码内容
     * @param size    边长（像素）
     * @param logo    放在中间的图片，可为 null
     */
    public static void encodeQRCode(final String content, final int size, final Bitmap logo, final Delegate delegate) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return syncEncodeQRCode(content, size, logo);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // With no delegate the generated bitmap is simply discarded.
                if (delegate == null) {
                    return;
                }
                if (bitmap != null) {
                    delegate.onEncodeQRCodeSuccess(bitmap);
                } else {
                    delegate.onEncodeQRCodeFailure();
                }
            }
        }.execute();
    }

    /**
     * 同步生成，失败返回 null。
     */
    public static Bitmap syncEncodeQRCode(String content, int size, Bitmap logo) {
        // Empty or null content and a non-positive size fail before zxing is called.
        if (TextUtils.isEmpty(content) || size <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // A logo hides the middle of the code, so use the highest error correction then.
            hints.put(EncodeHintType.ERROR_CORRECTION, logo != null ? ErrorCorrectionLevel.H : ErrorCorrectionLevel.M);
            // A quiet zone one module wide around the code.
            hints.put(EncodeHintType.MARGIN, 1);
            // The matrix comes back already scaled to at least size by size pixels. If the code
            // needs more modules than that allows, zxing returns a larger matrix, so width and
            // height are read from the matrix rather than from size.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            // Each set bit becomes an opaque black pixel and each clear bit opaque white, in
            // row-major order to match setPixels with a stride of width.
            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logo != null) {
                bitmap = addLogo(bitmap, logo);
            }
            return bitmap;
        } catch (Exception e) {
            Log.e(TAG, "syncEncodeQRCode: " + e.getMessage());
            return null;
        }
    }

    /**
     * logo 缩放到二维码边长的 1/5，画在正中间。
     */
    private static Bitmap addLogo(Bitmap qr, Bitmap logo) {
        int qrWidth = qr.getWidth();
        int qrHeight = qr.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        // An empty bitmap on either side leaves the code as it is.
        if (qrWidth == 0 || qrHeight == 0 || logoWidth == 0 || logoHeight == 0) {
            return qr;
        }
        int target = Math.min(qrWidth, qrHeight) / 5;
        // The logo keeps its aspect ratio and fits inside a target square. Example: a 500 px code
        // gives target 100; a 300x200 logo scales by min(100/300, 100/200) = 0.333 to 100x66 and
        // is placed at left 200, top 217.
        float scale = Math.min((float) target / logoWidth, (float) target / logoHeight);
        // Math.max keeps a very thin logo at least one pixel: a 1000x1 logo scaled by 0.1 would
        // otherwise be 0 px tall.
        int drawWidth = Math.max(1, (int) (logoWidth * scale));
        int drawHeight = Math.max(1, (int) (logoHeight * scale));
        int left = (qrWidth - drawWidth) / 2;
        int top = (qrHeight - drawHeight) / 2;
        // Drawing goes on a mutable copy, so the input bitmap stays untouched; if copying fails,
        // the plain code is returned.
        Bitmap result = qr.copy(Bitmap.Config.ARGB_8888, true);
        if (result == null) {
            return qr;
        }
        Canvas canvas = new Canvas(result);
        // A white frame keeps the logo's edge from merging with the modules around it.
        int frame = Math.max(2, Math.min(drawWidth, drawHeight) / 10);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawRect(left - frame, top - frame, left + drawWidth + frame, top + drawHeight + frame, paint);
        canvas.drawBitmap(logo, null, new Rect(left, top, left + drawWidth, top + drawHeight), null);
        return result;
    }

    public interface Delegate {
        void onEncodeQRCodeSuccess(Bitmap bitmap);

        void onEncodeQRCodeFailure();
    }
}
