/* Stand-in for the Tencent XG push SDK's internal logger (com.tencent.android.tpush.a.a), as called by service/c/j.java: writes to android.util.Log. */
package com.tencent.android.tpush.a;

import android.util.Log;

public class a {
    private a() {
    }

    /** Info-level log line. */
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
