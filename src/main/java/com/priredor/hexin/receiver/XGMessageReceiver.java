/*
 * Handles pushes delivered through the XG push receiver. A text message carries JSON custom
 * content whose attr1 sets the id of a system notification, and a tap on that notification is
 * routed to NotificationClickReceiver. attr1 values 1 and 2 are also saved as unread notices,
 * followed by a broadcast. When a shown notification's custom content has msgtype 1, its msg text
 * is read aloud through handler by a SpeechSynthesizer taken from AmapTTSController. The other
 * callbacks only log or do nothing.
 */
package com.priredor.hexin.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.hyphenate.easeui.utils.speak.AmapTTSController;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.db.MomentMessageDao;
import com.priredor.hexin.db.SystemMessageDao;
import com.priredor.hexin.domain.MomentNewsMsg;
import com.priredor.hexin.domain.SystemNewsMsg;
import com.priredor.hexin.utils.LogUtils;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class XGMessageReceiver extends XGPushBaseReceiver {

    /**
     * Null until the first msgtype 1 notification is shown. handler synchronizes on it, so message
     * 1 may only be sent after it is set, as onNotifactionShowedResult does.
     */
    private SpeechSynthesizer mSynthesizer;

    /**
     * Bound to the Looper of the thread that creates the receiver, so speech starts on a later
     * pass of that Looper rather than inside the push callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                synchronized (mSynthesizer) {
                    // Any speech still playing is cut off so that the newest message is spoken
                    // instead.
                    if (mSynthesizer.isSpeaking()) {
                        mSynthesizer.stopSpeaking();
                    }
                    String content = (String) msg.obj;
                    mSynthesizer.startSpeaking(content, mTtsListener);
                }
            }
        }
    };
    private SynthesizerListener mTtsListener = new SynthesizerListener() {

        @Override
        public void onSpeakBegin() {
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
            // 合成进度
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            // 播放进度

        }

        // Stops the synthesizer only when playback ends without an error; an error leaves it
        // untouched.
        @Override
        public void onCompleted(SpeechError error) {
            // 播放完成
            if (error == null) {
                if (mSynthesizer != null) {
                    mSynthesizer.stopSpeaking();
                }
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }

    };


    @Override
    public void onRegisterResult(Context context, int i, XGPushRegisterResult xgPushRegisterResult) {

        String text = "";
        // A code of 0 means registration succeeded; any other value is logged as the error code.
        if (i == 0) {
            text = xgPushRegisterResult + "注册成功";
            // 在这里拿token
            String token = xgPushRegisterResult.getToken();
        } else {
            text = xgPushRegisterResult + "注册失败错误码：" + i;
        }
        LogUtils.e("ffffff", "onRegisterResult====" + text);
    }

    @Override
    public void onUnregisterResult(Context context, int i) {
    }

    @Override
    public void onSetTagResult(Context context, int i, String s) {

    }

    @Override
    public void onDeleteTagResult(Context context, int i, String s) {

    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
        LogUtils.e("ffffff", "onTextMessage: " + xgPushTextMessage.toString());
        //获取自定义key-value
        String customContent = xgPushTextMessage.getCustomContent();
        // Without custom content there is no attr1, so no notification is posted and nothing is
        // saved.
        if (customContent == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(customContent);
            // Order matters here: a missing or non-numeric attr1 throws in initNotificationBuilder
            // before saveNotice runs, so such a push is neither shown nor saved.
            initNotificationBuilder(context,jsonObject,xgPushTextMessage.getContent());
            saveNotice(context, jsonObject);
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        LogUtils.e("ffffff", "onNotifactionClickedResult=======" + message.toString());
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
        LogUtils.e("ffffff", "onNotifactionShowedResult====" + notifiShowedRlt.toString());

        String customJson = notifiShowedRlt.getCustomContent();
        if (customJson != null) {
            try {
                JSONObject jsonObject = new JSONObject(customJson);
                // optInt gives 0 when msgtype is missing or not a number, so only an explicit 1 is
                // spoken.
                int msgType = jsonObject.optInt("msgtype");
                String msg = jsonObject.optString("msg");
                if (msgType == 1) {
                    AmapTTSController ttsController = AmapTTSController.getInstance(context);
                    ttsController.init();
                    // The synthesizer is fetched once and kept, while init runs for every spoken
                    // notification.
                    if (mSynthesizer == null) {
                        mSynthesizer = ttsController.getSpeechSynthesizer();
                    }
                    Message message = new Message();
                    message.what = 1;
                    message.obj = msg;
                    handler.sendMessage(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * attr1 1 (a system message) and 2 (a notice on my moments) are kept unread in their tables, and
     * MainActivity is told so that the tabs show the new counts.
     */
    private void saveNotice(Context context, JSONObject json) {
        // A missing attr1 matches neither branch, so nothing is stored and no broadcast is sent.
        String attr = json.optString("attr1");
        if (attr.equals("1")) {
            SystemNewsMsg msg = new SystemNewsMsg();
            msg.setSystemId(json.optString("system_id"));
            SystemMessageDao.getInstance().saveSystemMsg(msg);
            context.sendBroadcast(new Intent(Constant.ACTION_SYSTEM_NEWS_MESSAGE));
        } else if (attr.equals("2")) {
            MomentNewsMsg msg = new MomentNewsMsg();
            msg.setMsgId(json.optString("msg_id"));
            msg.setCircle_id(json.optString("circle_id"));
            MomentMessageDao.getInstance().saveMomentMsg(msg);
            context.sendBroadcast(new Intent(Constant.ACTION_MOMENT_NEWS_MESSAGE));
        }
    }

    private void initNotificationBuilder(Context context, JSONObject json, String content) {
        // attr1 serves as notification id, PendingIntent request code and the "attr" extra. A
        // missing or non-numeric attr1 throws NumberFormatException, which the catch in
        // onTextMessage logs.
        int notifiId = Integer.valueOf(json.optString("attr1"));
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent msgIntent = getPushIntent(context, notifiId, json);
        // Request code and notification id both equal attr1, so a new push with the same attr1
        // replaces the earlier one. For example, two pushes with attr1 3 leave one notification
        // whose tap carries the second poem_id, because FLAG_UPDATE_CURRENT rewrites the extras.
        // FLAG_ONE_SHOT lets the PendingIntent fire once.
        PendingIntent padingIntent = PendingIntent.getBroadcast(context, notifiId, msgIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        // Android 8+ shows a notification only on a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second one, so this can
            // run on every push.
            notificationManager.createNotificationChannel(new NotificationChannel("hexin_push", "核信通知", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The builder's channel id must match the channel created above for the notification to
        // show on Android 8 and later.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "hexin_push")
                .setSmallIcon(R.drawable.app_icon)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true);
        mBuilder.setContentTitle("核信");
        mBuilder.setTicker(content);
        mBuilder.setContentText(content);
        mBuilder.setContentIntent(padingIntent);
        Notification notification = mBuilder.build();
        notificationManager.notify(notifiId, notification);
    }

    /**
     * The explicit component sends the tap to NotificationClickReceiver. notifyId becomes the attr
     * extra that receiver switches on, and the JSON keys poem_id and shop_id are renamed to the
     * extra names it reads.
     */
    private Intent getPushIntent(Context context, int notifyId, JSONObject json) {
        Intent intent = new Intent(context, NotificationClickReceiver.class);
        intent.setAction("notification_clicked");
        intent.putExtra("attr", notifyId);
        if (notifyId == 3) {
            intent.putExtra("poetryid", json.optString("poem_id"));
        } else if (notifyId == 7) {
            intent.putExtra("shopid", json.optString("shop_id"));
        }else if (notifyId == 10 ||notifyId == 11 || notifyId == 12 || notifyId == 13){
            intent.putExtra("package_id", json.optString("package_id"));
        }
        return intent;
    }
}
