/*
 * Stand-in for the Tencent XG push SDK's XGPushBaseReceiver. onReceive dispatches by the stand-in's
 * own intent actions (declare the ones used in the app receiver's intent-filter):
 *   ACTION_REGISTER_RESULT     -> onRegisterResult(ctx, EXTRA_ERROR_CODE, (XGPushRegisterResult) EXTRA_MESSAGE)
 *   ACTION_UNREGISTER_RESULT   -> onUnregisterResult(ctx, EXTRA_ERROR_CODE)
 *   ACTION_SET_TAG_RESULT      -> onSetTagResult(ctx, EXTRA_ERROR_CODE, EXTRA_TAG)
 *   ACTION_DELETE_TAG_RESULT   -> onDeleteTagResult(ctx, EXTRA_ERROR_CODE, EXTRA_TAG)
 *   ACTION_TEXT_MESSAGE        -> onTextMessage(ctx, (XGPushTextMessage) EXTRA_MESSAGE)
 *   ACTION_NOTIFICATION_CLICKED-> onNotifactionClickedResult(ctx, (XGPushClickedResult) EXTRA_MESSAGE)
 *   ACTION_NOTIFICATION_SHOWED -> onNotifactionShowedResult(ctx, (XGPushShowedResult) EXTRA_MESSAGE)
 * The message classes are Serializable, so a test delivers a push with e.g.
 *   new Intent(XGPushBaseReceiver.ACTION_TEXT_MESSAGE).setPackage(pkg)
 *       .putExtra(XGPushBaseReceiver.EXTRA_MESSAGE, new XGPushTextMessage(title, content, customJson))
 * (or calls the receiver's onReceive with it). An intent without its message is ignored.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.Serializable;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_REGISTER_RESULT = "com.tencent.android.tpush.action.REGISTER_RESULT";
    public static final String ACTION_UNREGISTER_RESULT = "com.tencent.android.tpush.action.UNREGISTER_RESULT";
    public static final String ACTION_SET_TAG_RESULT = "com.tencent.android.tpush.action.SET_TAG_RESULT";
    public static final String ACTION_DELETE_TAG_RESULT = "com.tencent.android.tpush.action.DELETE_TAG_RESULT";
    public static final String ACTION_TEXT_MESSAGE = "com.tencent.android.tpush.action.TEXT_MESSAGE";
    public static final String ACTION_NOTIFICATION_CLICKED = "com.tencent.android.tpush.action.NOTIFICATION_CLICKED";
    public static final String ACTION_NOTIFICATION_SHOWED = "com.tencent.android.tpush.action.NOTIFICATION_SHOWED";

    /** int, 0 = success (default 0). */
    public static final String EXTRA_ERROR_CODE = "com.tencent.android.tpush.extra.ERROR_CODE";
    /** String tag name. */
    public static final String EXTRA_TAG = "com.tencent.android.tpush.extra.TAG";
    /** The Serializable result or message object. */
    public static final String EXTRA_MESSAGE = "com.tencent.android.tpush.extra.MESSAGE";

    private static final String TAG = "XGPush";

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            return;
        }
        int code = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
        Serializable message = intent.getSerializableExtra(EXTRA_MESSAGE);
        Log.d(TAG, "receive " + action + " code=" + code + " " + message);
        if (ACTION_REGISTER_RESULT.equals(action)) {
            onRegisterResult(context, code, message instanceof XGPushRegisterResult ? (XGPushRegisterResult) message : null);
        } else if (ACTION_UNREGISTER_RESULT.equals(action)) {
            onUnregisterResult(context, code);
        } else if (ACTION_SET_TAG_RESULT.equals(action)) {
            onSetTagResult(context, code, intent.getStringExtra(EXTRA_TAG));
        } else if (ACTION_DELETE_TAG_RESULT.equals(action)) {
            onDeleteTagResult(context, code, intent.getStringExtra(EXTRA_TAG));
        } else if (ACTION_TEXT_MESSAGE.equals(action)) {
            if (message instanceof XGPushTextMessage) {
                onTextMessage(context, (XGPushTextMessage) message);
            }
        } else if (ACTION_NOTIFICATION_CLICKED.equals(action)) {
            if (message instanceof XGPushClickedResult) {
                onNotifactionClickedResult(context, (XGPushClickedResult) message);
            }
        } else if (ACTION_NOTIFICATION_SHOWED.equals(action)) {
            if (message instanceof XGPushShowedResult) {
                onNotifactionShowedResult(context, (XGPushShowedResult) message);
            }
        }
    }
}
