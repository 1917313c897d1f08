/*
 * Stand-in for PictureSelector 2.x's PictureFileUtils. The picker's working folder is
 * <cache dir>/picture_selector; deleteCacheDirFile empties it. (The stand-in picker neither crops nor
 * re-encodes, so it writes nothing there itself; the app's input pictures are never touched.)
 */
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

public final class PictureFileUtils {
    private static final String CACHE_FOLDER = "picture_selector";

    private PictureFileUtils() {
    }

    public static File getCacheDir(Context context) {
        return new File(context.getCacheDir(), CACHE_FOLDER);
    }

    public static void deleteCacheDirFile(Context context) {
        if (context == null) {
            return;
        }
        File[] files = getCacheDir(context).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            delete(file);
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
