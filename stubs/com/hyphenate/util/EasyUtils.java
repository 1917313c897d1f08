/* Stand-in for the Hyphenate chat SDK's EasyUtils: asks the ActivityManager for the top activity. */
package com.hyphenate.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class EasyUtils {
    /** Class name of the activity on top of the current task, or "" when it cannot be told. */
    @SuppressWarnings("deprecation")
    public static String getTopActivityName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return "";
            }
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
                return tasks.get(0).topActivity.getClassName();
            }
        } catch (SecurityException e) {
            EMLog.e("EasyUtils", "no access to running tasks: " + e.getMessage());
        }
        return "";
    }
}
