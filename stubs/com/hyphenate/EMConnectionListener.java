/* Stand-in for the Hyphenate chat SDK's EMConnectionListener: told when the in-memory client logs in or out. */
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}
