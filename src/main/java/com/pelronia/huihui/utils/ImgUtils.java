package com.pelronia.huihui.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saving pictures where the system gallery finds them.
 */
public class ImgUtils {

    /**
     * Writes bitmap as a JPEG named by the current time into the public directory dirType (for
     * example Environment.DIRECTORY_DCIM), or into the app's own directory of that type when the
     * public one cannot be written, then asks the media scanner to index the file.
     *
     * @return true when the file was written; false for a null bitmap or a failed write
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap, String dirType) {
        if (bitmap == null) {
            return false;
        }
        String fileName = "hexin_" + System.currentTimeMillis() + ".jpg";
        File file = writeJpeg(bitmap, Environment.getExternalStoragePublicDirectory(dirType), fileName);
        if (file == null) {
            file = writeJpeg(bitmap, context.getExternalFilesDir(dirType), fileName);
        }
        if (file == null) {
            return false;
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(),
                new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(file));
        context.sendBroadcast(scanIntent);
        return true;
    }

    /**
     * The written file, or null when dir is null, cannot be created or the write fails. A partly
     * written file is deleted.
     */
    private static File writeJpeg(Bitmap bitmap, File dir, String fileName) {
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return null;
        }
        File file = new File(dir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                out.close();
                out = null;
                file.delete();
                return null;
            }
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
