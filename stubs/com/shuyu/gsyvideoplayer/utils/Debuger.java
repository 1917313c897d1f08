/* Stand-in for GSYVideoPlayer's Debuger: error lines to android.util.Log (tag "GSYVideoPlayer"). */
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {
    private Debuger() {
    }

    public static void printfError(String text) {
        Log.e("GSYVideoPlayer", String.valueOf(text));
    }
}
