/*
 * Stand-in for the Hyphenate chat SDK's EMClient: one client kept in memory in this process. There is no chat
 * server: accounts and passwords belong to the app's own server, so any non-empty user name logs in, and all
 * users' contacts, groups, conversations and push settings live in the managers of this one client. The client
 * belongs to one application: init with another application context (a new app process started in the same VM)
 * starts a fresh client with empty state.
 */
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    // Error codes of the SDK that this stand-in can produce.
    static final int GENERAL_ERROR = 1;
    static final int INVALID_USER_NAME = 101;
    static final int USER_NOT_LOGIN = 201;
    static final int FILE_NOT_FOUND = 401;
    static final int GROUP_INVALID_ID = 600;
    static final int GROUP_ALREADY_JOINED = 601;
    static final int GROUP_NOT_JOINED = 602;
    static final int GROUP_PERMISSION_DENIED = 603;
    static final int GROUP_MEMBERS_FULL = 604;

    /** Guards all state of the client and its managers; the app calls them from worker threads. */
    static final Object LOCK = new Object();

    private static volatile EMClient instance = new EMClient();

    private Context context;
    private String currentUser;
    private final Map<String, String> nicks = new HashMap<String, String>();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMContactManager contactManager = new EMContactManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMPushManager pushManager = new EMPushManager();
    private final EMChatRoomManager chatRoomManager = new EMChatRoomManager();

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    public void init(Context context) {
        Context app = context == null ? null
                : (context.getApplicationContext() != null ? context.getApplicationContext() : context);
        synchronized (LOCK) {
            if (this.context != null && app != null && app != this.context) {
                EMClient fresh = new EMClient();
                fresh.context = app;
                instance = fresh;
            } else {
                this.context = app;
            }
        }
    }

    public Context getContext() {
        synchronized (LOCK) {
            return context;
        }
    }

    /**
     * Logs in; the password is not checked here (the app's server checks it). Logging in as another user replaces
     * the current one. The callback is called before this returns.
     */
    public void login(String userName, String password, EMCallBack callback) {
        boolean ok;
        synchronized (LOCK) {
            ok = userName != null && !userName.trim().isEmpty();
            if (ok) {
                currentUser = userName;
            }
        }
        if (!ok) {
            if (callback != null) {
                callback.onError(INVALID_USER_NAME, "Invalid user name");
            }
            return;
        }
        for (EMConnectionListener l : connectionListeners) {
            l.onConnected();
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Logs out; unbindDeviceToken has nothing to unbind here. The callback is called before this returns. */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        synchronized (LOCK) {
            currentUser = null;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public String getCurrentUser() {
        synchronized (LOCK) {
            return currentUser;
        }
    }

    public boolean isLoggedInBefore() {
        return getCurrentUser() != null;
    }

    /** Connected exactly while a user is logged in, as there is no network link to lose. */
    public boolean isConnected() {
        return getCurrentUser() != null;
    }

    /** Keeps the nick shown in the current user's push notifications; false when nobody is logged in. */
    public boolean updateCurrentUserNick(String nickname) {
        synchronized (LOCK) {
            if (currentUser == null) {
                return false;
            }
            nicks.put(currentUser, nickname);
            return true;
        }
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatRoomManager;
    }

    /** The current user, or "" when nobody is logged in; callers hold LOCK. */
    String userKey() {
        return currentUser == null ? "" : currentUser;
    }

    /** The current user, or a HyphenateException when nobody is logged in; callers hold LOCK. */
    String requireUser() throws com.hyphenate.exceptions.HyphenateException {
        if (currentUser == null) {
            throw new com.hyphenate.exceptions.HyphenateException(USER_NOT_LOGIN, "User is not logged in");
        }
        return currentUser;
    }
}
