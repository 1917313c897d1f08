/*
 * Wraps View.postOnAnimation so the given runnable runs on the view's next animation frame, for
 * API 16 and up.
 */
package com.pelronia.huihui.photo;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {
    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
