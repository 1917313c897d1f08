/* Stand-in for the Hyphenate chat SDK's EMPushConfigs: one user's offline-push settings, kept by EMPushManager. */
package com.hyphenate.chat;

public class EMPushConfigs {
    boolean noDisturbOn;
    int noDisturbStartHour = -1;
    int noDisturbEndHour = -1;

    EMPushConfigs() {
    }

    /** True while offline push is switched off (a no-disturb window is set). */
    public boolean isNoDisturbOn() {
        synchronized (EMClient.LOCK) {
            return noDisturbOn;
        }
    }
}
