/*
 * Stand-in for the iFlytek speech SDK's SpeechSynthesizer (text to speech). No audio: a spoken text
 * is logged under the tag "SpeechSynthesizer", and its listener gets onSpeakBegin and then
 * onCompleted(null) on the main thread; isSpeaking() is true in between. stopSpeaking drops a text
 * not yet finished (no onCompleted then). One synthesizer per process, as in the SDK.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private static final String TAG = "SpeechSynthesizer";
    private static SpeechSynthesizer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private boolean speaking;
    private int session;
    private boolean destroyed;

    private SpeechSynthesizer() {
    }

    /** The synthesizer; listener (if any) is told ErrorCode.SUCCESS on the main thread. */
    public static synchronized SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        if (listener != null) {
            instance.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return instance;
    }

    public synchronized boolean setParameter(String key, String value) {
        if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    /** Starts "speaking" text (stopping any text in progress); returns ErrorCode.SUCCESS. */
    public synchronized int startSpeaking(final String text, final SynthesizerListener listener) {
        final int mySession = ++session;
        speaking = true;
        Log.i(TAG, "speak: " + text);
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (SpeechSynthesizer.this) {
                    if (mySession != session || !speaking) {
                        return;
                    }
                }
                if (listener != null) {
                    listener.onSpeakBegin();
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (SpeechSynthesizer.this) {
                    if (mySession != session || !speaking) {
                        return;
                    }
                    speaking = false;
                }
                if (listener != null) {
                    listener.onCompleted(null);
                }
            }
        });
        return ErrorCode.SUCCESS;
    }

    public synchronized void stopSpeaking() {
        if (speaking) {
            Log.i(TAG, "stop");
        }
        speaking = false;
        session++;
    }

    public synchronized boolean isSpeaking() {
        return speaking;
    }

    /** Stops and releases the synthesizer; the next createSynthesizer makes a new one. */
    public boolean destroy() {
        synchronized (SpeechSynthesizer.class) {
            stopSpeaking();
            destroyed = true;
            if (instance == this) {
                instance = null;
            }
        }
        return destroyed;
    }
}
