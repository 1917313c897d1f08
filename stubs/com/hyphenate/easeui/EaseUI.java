/* Small replacement of the EaseUI kit class EaseUI: holds the app context and the in-memory map of user profiles. */
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EaseUI {

    private static EaseUI instance;

    private Context appContext;
    /** Profiles known so far, keyed by user name (the server user id). */
    private final Map<String, EaseUser> easeUserMap = new ConcurrentHashMap<String, EaseUser>();

    private EaseUI() {
    }

    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    /** Keeps the application context; returns false when called again. */
    public synchronized boolean init(Context context) {
        if (appContext != null) {
            return false;
        }
        appContext = context.getApplicationContext();
        return true;
    }

    public Context getContext() {
        return appContext;
    }

    /** The live map: callers put profiles into it directly. */
    public Map<String, EaseUser> getEaseUserMap() {
        return easeUserMap;
    }

    /** Merges the given profiles into the map (callers usually hand back the map they got). */
    public void setEaseListMap(Map<String, EaseUser> map) {
        if (map == null || map == easeUserMap) {
            return;
        }
        for (Map.Entry<String, EaseUser> e : map.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                easeUserMap.put(e.getKey(), e.getValue());
            }
        }
    }

    /** The profile of a user, or null when none is known. */
    public EaseUser getUserInfo(String username) {
        if (username == null) {
            return null;
        }
        return easeUserMap.get(username);
    }
}
