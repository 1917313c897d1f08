/*
 * Stand-in for Bugly's upgrade entry point com.tencent.bugly.beta.Beta (crashreport_upgrade 1.4.2). The
 * AAR's own classes do not load here: their bytecode fails the JVM's verifier (com.tencent.bugly.a has no
 * stack map frames), so this class takes the AAR's Beta's place. There is no upgrade server either:
 * checkUpgrade() only logs that it was asked, under the tag "Beta".
 */
package com.tencent.bugly.beta;

import android.util.Log;

public class Beta {

    private Beta() {
    }

    /** A manual upgrade check (the user asked): there is nothing newer to offer. */
    public static void checkUpgrade() {
        checkUpgrade(true, false);
    }

    public static void checkUpgrade(boolean isManual, boolean isSilence) {
        Log.i("Beta", "checkUpgrade(manual=" + isManual + ", silence=" + isSilence + "): no upgrade server here");
    }
}
