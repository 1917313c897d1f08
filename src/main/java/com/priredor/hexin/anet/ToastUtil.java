/*
 * Shows short toasts through one shared Toast instance: the first call creates it, and later calls
 * replace its text, so rapid messages don't pile up.
 */
package com.priredor.hexin.anet;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static Toast toast;
    public static void showToast(Context context,CharSequence msg) {
        if (toast == null) {
            // Uses the application context so the shared toast holds no Activity; appending ""
            // turns a null message into "null".
            toast = Toast.makeText(context.getApplicationContext(), msg + "", Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg + "");
        }
        toast.show();
    }
}
