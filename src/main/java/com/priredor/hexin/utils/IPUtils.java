/*
 * Checks whether a host answers by running the system ping command with three packets and a -w
 * limit of 100. It returns true only when the command exits with status 0.
 */
package com.priredor.hexin.utils;

import android.util.Log;

import java.io.IOException;

public class IPUtils {
    public static final boolean ping(String strIp) {
        String TAG = "----result---";
        Runtime run;
        Process process = null;
        String result = null;
        try {
            run = Runtime.getRuntime();
            process = run.exec("ping -c " + 3 + " -w " + 100 + " " + strIp);
            // waitFor blocks the calling thread until ping exits, so a call from the UI thread
            // stalls it for that long.
            int status = process.waitFor();
            if (status == 0) {
                result = "success";
                return true;
            } else {
                result = "failed";
            }
        } catch (IOException e) {
            result = "IOException";
        } catch (InterruptedException e) {
           result = "InterruptedException";
        } finally {
            Log.d(TAG, "result = " + result);
            if (process != null) {
                process.destroy();
            }
        }
        return false;
    }
}
