/*
 * Debounces taps: isFastDoubleClick returns true when called within 800 ms of the last accepted
 * call. That time is kept in one static field shared by every caller.
 */
package com.priredor.hexin.utils;

public class DoubleUtils {

    private static long lastClickTime;
    private final static long TIME = 800;

    public static boolean isFastDoubleClick() {
        boolean flag;
        long currentTime = System.currentTimeMillis();
        // A rejected call leaves lastClickTime unchanged, so taps at 0, 500 and 900 ms give false,
        // true, false, because 900 is measured from 0.
        if (currentTime - lastClickTime < TIME) {
            flag = true;
        } else {
            flag = false;
            lastClickTime = currentTime;
        }
        return flag;
    }

}
