/*
 * Stand-in for the Tencent XG push SDK's service-side message manager (service.c.a), only as far as
 * the app's patched service/c/j.java reaches it: j asks it to send one of three reports. With no push
 * server, the stand-in keeps a count of each report and logs it (tag "SrvMessageManager").
 */
package com.tencent.android.tpush.service.c;

import android.content.Context;

import java.util.List;

public class a {
    private int ackReports;
    private int pullReports;
    private int timeReports;
    private long lastTime;

    /** j's report type 1; msgs: messages to acknowledge (null for none). */
    static void access$7200(a manager, Context context, List<?> msgs) {
        manager.ackReports++;
        com.tencent.android.tpush.a.a.i("SrvMessageManager", "report 1 (ack " + (msgs == null ? 0 : msgs.size())
                + " messages), sent " + manager.ackReports + " times");
    }

    /** j's report type 2; time: the time to report, -1 for now. */
    static void access$7300(a manager, Context context, long time) {
        manager.timeReports++;
        manager.lastTime = time < 0 ? System.currentTimeMillis() : time;
        com.tencent.android.tpush.a.a.i("SrvMessageManager", "report 2 at " + manager.lastTime
                + ", sent " + manager.timeReports + " times");
    }

    /** j's report type 4; msgs: messages to pull again (null for none). */
    static void access$9900(a manager, Context context, List<?> msgs) {
        manager.pullReports++;
        com.tencent.android.tpush.a.a.i("SrvMessageManager", "report 4 (" + (msgs == null ? 0 : msgs.size())
                + " messages), sent " + manager.pullReports + " times");
    }
}
