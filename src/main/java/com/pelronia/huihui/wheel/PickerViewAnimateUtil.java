/*
 * Maps a gravity to a default slide animation resource: only Gravity.BOTTOM has one, and any other
 * gravity returns INVALID, -1.
 */
package com.pelronia.huihui.wheel;

import android.view.Gravity;

import com.pelronia.huihui.R;

public class PickerViewAnimateUtil {
    private static final int INVALID = -1;

    /**
     * Get default enter or exit anima.
     */
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
        }

        return INVALID;
    }

}
