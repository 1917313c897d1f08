/*
 * Stand-in for the Tencent XG push SDK's XGPushManager; no push server.
 * - registerPush: makes (once, then keeps in the app's preferences "xg_push_standin") a device
 *   token and broadcasts XGPushBaseReceiver.ACTION_REGISTER_RESULT (code 0) to the app's own
 *   receivers.
 * - onActivityStarted: a screen opened by tapping a push notification carries the tapped
 *   notification in its Intent under EXTRA_CLICKED_RESULT (an XGPushClickedResult); this returns it,
 *   else null. onActivityStoped marks the screen as no longer in front.
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.Serializable;
import java.util.UUID;

public class XGPushManager {
    /** Activity-Intent extra: the XGPushClickedResult of the notification that opened the screen. */
    public static final String EXTRA_CLICKED_RESULT = "com.tencent.android.tpush.extra.CLICKED_RESULT";

    private static final String TAG = "XGPush";
    private static String frontActivity;

    private XGPushManager() {
    }

    public static void registerPush(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences prefs = app.getSharedPreferences("xg_push_standin", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        Log.i(TAG, "registerPush token=" + token);
        Intent intent = new Intent(XGPushBaseReceiver.ACTION_REGISTER_RESULT);
        intent.setPackage(app.getPackageName());
        intent.putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, 0);
        intent.putExtra(XGPushBaseReceiver.EXTRA_MESSAGE, new XGPushRegisterResult(token));
        app.sendBroadcast(intent);
    }

    public static XGPushClickedResult onActivityStarted(Activity activity) {
        frontActivity = activity.getClass().getName();
        Intent intent = activity.getIntent();
        if (intent == null) {
            return null;
        }
        Serializable clicked = intent.getSerializableExtra(EXTRA_CLICKED_RESULT);
        return clicked instanceof XGPushClickedResult ? (XGPushClickedResult) clicked : null;
    }

    public static void onActivityStoped(Activity activity) {
        if (activity.getClass().getName().equals(frontActivity)) {
            frontActivity = null;
        }
    }
}
