package com.priredor.hexin.utils;

import android.util.Log;

/**
 * Logcat output that can be switched off in one place.
 */
public class LogUtils {
    /** False silences every call. */
    public static boolean isDebug = true;

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
