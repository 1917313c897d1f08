/* Stand-in for the iFlytek speech SDK's SpeechUtility: the process-wide set-up ("appid=..." parameters), kept in memory. */
package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

public class SpeechUtility {
    private static SpeechUtility utility;
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        Log.i("SpeechUtility", "created with " + params);
        return utility;
    }
}
