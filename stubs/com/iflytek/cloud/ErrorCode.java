/* Stand-in for the iFlytek speech SDK's ErrorCode: the success code InitListener.onInit and startSpeaking report. */
package com.iflytek.cloud;

public final class ErrorCode {
    public static final int SUCCESS = 0;

    private ErrorCode() {
    }
}
