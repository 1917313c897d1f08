package com.hyphenate.easeui.utils.speak;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

import java.util.LinkedList;

/**
 * Speaks texts through the iFlytek synthesizer, one after the other: the AMap navigation prompts
 * (onGetNavigationText) and any text given to playText are queued and spoken in order. One
 * controller per process, bound to the application context.
 * <p>
 * The iFlytek app id is read from the application meta-data "IFLYTEK_APPID" of the manifest when
 * it is there.
 */
public class AmapTTSController implements TTS {
    private static final String TAG = "AmapTTSController";
    private static final String APPID_META = "IFLYTEK_APPID";
    private static AmapTTSController instance;

    private final Context mContext;
    private final LinkedList<String> mWordList = new LinkedList<>();
    private SpeechSynthesizer mTts;
    private ICallBack mCallBack;
    private boolean mPlaying;

    private AmapTTSController(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AmapTTSController getInstance(Context context) {
        if (instance == null) {
            instance = new AmapTTSController(context);
        }
        return instance;
    }

    /**
     * Creates the synthesizer (once, until destroy) with a cloud voice at normal speed, pitch
     * and full volume.
     */
    @Override
    public synchronized void init() {
        if (mTts != null) {
            return;
        }
        String appId = readAppId();
        if (appId != null) {
            SpeechUtility.createUtility(mContext, SpeechConstant.APPID + "=" + appId);
        }
        mTts = SpeechSynthesizer.createSynthesizer(mContext, new InitListener() {
            @Override
            public void onInit(int code) {
                if (code != ErrorCode.SUCCESS) {
                    Log.e(TAG, "synthesizer init failed: " + code);
                }
            }
        });
        mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        mTts.setParameter(SpeechConstant.VOICE_NAME, "xiaoyan");
        mTts.setParameter(SpeechConstant.SPEED, "55");
        mTts.setParameter(SpeechConstant.PITCH, "50");
        mTts.setParameter(SpeechConstant.VOLUME, "100");
    }

    /**
     * The synthesizer made by init(), or null before init() and after destroy().
     */
    public synchronized SpeechSynthesizer getSpeechSynthesizer() {
        return mTts;
    }

    /**
     * A navigation prompt to speak after the ones already waiting.
     */
    public void onGetNavigationText(String text) {
        playText(text);
    }

    /**
     * Stops the text being spoken and drops the waiting ones.
     */
    public synchronized void stopSpeaking() {
        mWordList.clear();
        if (mTts != null) {
            mTts.stopSpeaking();
        }
        mPlaying = false;
    }

    @Override
    public void stopSpeak() {
        stopSpeaking();
    }

    /**
     * Stops speaking and releases the synthesizer; init() makes a new one.
     */
    @Override
    public synchronized void destroy() {
        stopSpeaking();
        if (mTts != null) {
            mTts.destroy();
            mTts = null;
        }
    }

    /**
     * Queues text; it is spoken at once when nothing else is. Ignored before init().
     */
    @Override
    public synchronized void playText(String text) {
        if (text == null || text.length() == 0 || mTts == null) {
            return;
        }
        mWordList.addLast(text);
        if (!mPlaying) {
            playNext();
        }
    }

    @Override
    public synchronized boolean isPlaying() {
        return mPlaying;
    }

    @Override
    public void setCallback(ICallBack callback) {
        mCallBack = callback;
    }

    private synchronized void playNext() {
        if (mTts == null || mWordList.isEmpty()) {
            mPlaying = false;
            return;
        }
        mPlaying = true;
        int code = mTts.startSpeaking(mWordList.removeFirst(), mSynthesizerListener);
        if (code != ErrorCode.SUCCESS) {
            Log.e(TAG, "speak start failed: " + code);
            mPlaying = false;
        }
    }

    private String readAppId() {
        try {
            ApplicationInfo info = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get(APPID_META);
                return value == null ? null : String.valueOf(value);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    private final SynthesizerListener mSynthesizerListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
        }

        @Override
        public void onCompleted(SpeechError error) {
            if (error != null) {
                Log.e(TAG, "speak failed: " + error.getErrorDescription());
            }
            ICallBack callBack = mCallBack;
            if (callBack != null) {
                callBack.onCompleted(error == null ? 0 : error.getErrorCode());
            }
            playNext();
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };
}
