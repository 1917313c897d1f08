/* Stand-in for the iFlytek speech SDK's InitListener: told when the engine is ready (ErrorCode.SUCCESS). */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
