/* Stand-in for small-video-record2's FileUtils: deleteDir removes a folder and everything in it. */
package com.mabeijianxi.smallvideorecord2;

import java.io.File;

public class FileUtils {
    private FileUtils() {
    }

    /** Deletes the folder (or file) at path with its contents; true when nothing is left. */
    public static boolean deleteDir(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        delete(file);
        return !file.exists();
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
