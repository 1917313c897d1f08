/*
 * Stand-in for the Umeng share SDK's UMShareAPI. No platform app is ever opened (ShareAction
 * reports its outcome in place), so there is no result to route: onActivityResult only logs.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(ShareAction.TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void release() {
        Log.d(ShareAction.TAG, "release");
    }
}
