/*
 * Reads and writes single string values in private preference files chosen by name on each call.
 * No state is kept besides the context, so any file name may be passed to either method without
 * setup, and the two methods meet only through the same file name and key.
 */
package com.priredor.hexin.anet;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按文件名读写 SharedPreferences 中的字符串。
 */
public class SharedPreferencesUtil {

    private Context context;

    public SharedPreferencesUtil(Context context) {
        // Prefers the application context so this object does not keep an activity alive; the
        // given context is used only when that is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void putString(String fileName, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getString with the same file and key already sees the value.
        sp.edit().putString(key, value).apply();
    }

    public String getString(String fileName, String key, String defValue) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }
}
