/*
 * Stand-in for the Hyphenate chat SDK's chat manager (EMClient.chatManager()): each user's conversations are kept
 * in memory in this process. A sent message goes into the sender's conversation at once and is completed
 * asynchronously on the main looper, as the real service answers later: then its status becomes SUCCESS (or FAIL),
 * its status callback is told, and a received copy is put into each recipient's conversation.
 */
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private static final int MESSAGE_INVALID = 500;

    /** user -> (conversation id -> conversation), in creation order. */
    private final Map<String, LinkedHashMap<String, EMConversation>> store =
            new HashMap<String, LinkedHashMap<String, EMConversation>>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<EMMessageListener>();

    EMChatManager() {
    }

    private LinkedHashMap<String, EMConversation> conversationsOf(String user) {
        LinkedHashMap<String, EMConversation> map = store.get(user);
        if (map == null) {
            map = new LinkedHashMap<String, EMConversation>();
            store.put(user, map);
        }
        return map;
    }

    private EMConversation conversation(String user, String id, EMConversation.EMConversationType type, boolean create) {
        LinkedHashMap<String, EMConversation> map = conversationsOf(user);
        EMConversation c = map.get(id);
        if (c == null && create) {
            c = new EMConversation(id, type);
            map.put(id, c);
        }
        return c;
    }

    /** Nothing to load: conversations are always in memory. */
    public void loadAllConversations() {
    }

    /** The current user's conversations by id (a copy). */
    public Map<String, EMConversation> getAllConversations() {
        synchronized (EMClient.LOCK) {
            return new LinkedHashMap<String, EMConversation>(conversationsOf(EMClient.getInstance().userKey()));
        }
    }

    /** The current user's conversation with this id, or null when there is none. */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type) {
        return getConversation(id, type, false);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        if (id == null) {
            return null;
        }
        synchronized (EMClient.LOCK) {
            return conversation(EMClient.getInstance().userKey(), id,
                    type == null ? EMConversation.EMConversationType.Chat : type, createIfNotExists);
        }
    }

    /** Removes the current user's conversation; with deleteMessages its messages are cleared too. */
    public boolean deleteConversation(String id, boolean deleteMessages) {
        EMConversation removed;
        synchronized (EMClient.LOCK) {
            removed = conversationsOf(EMClient.getInstance().userKey()).remove(id);
        }
        if (removed != null && deleteMessages) {
            removed.clearAllMessages();
        }
        return removed != null;
    }

    /** A message of the current user's conversations by id, or null. */
    public EMMessage getMessage(String msgId) {
        if (msgId == null) {
            return null;
        }
        synchronized (EMClient.LOCK) {
            for (EMConversation c : conversationsOf(EMClient.getInstance().userKey()).values()) {
                EMMessage m = c.findMessage(msgId);
                if (m != null) {
                    return m;
                }
            }
            return null;
        }
    }

    public int getUnreadMessageCount() {
        synchronized (EMClient.LOCK) {
            int n = 0;
            for (EMConversation c : conversationsOf(EMClient.getInstance().userKey()).values()) {
                n += c.getUnreadMsgCount();
            }
            return n;
        }
    }

    /** Sends the read receipt for a received message: it and the sender's copy become acked. */
    public void ackMessageRead(String to, String messageId) throws HyphenateException {
        synchronized (EMClient.LOCK) {
            EMClient.getInstance().requireUser();
            EMMessage mine = getMessage(messageId);
            if (mine == null) {
                throw new HyphenateException(MESSAGE_INVALID, "message " + messageId + " not found");
            }
            mine.setAcked(true);
            LinkedHashMap<String, EMConversation> senders = store.get(to);
            if (senders != null) {
                for (EMConversation c : senders.values()) {
                    EMMessage theirs = c.findMessage(messageId);
                    if (theirs != null) {
                        theirs.setAcked(true);
                    }
                }
            }
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * Puts the message into the current user's conversation with its recipient (status INPROGRESS) and returns;
     * the rest happens on the main looper (see the class comment). Without a logged-in user, a recipient or the
     * attached file, the message ends FAIL and its callback's onError is told.
     */
    public void sendMessage(final EMMessage message) {
        if (message == null) {
            return;
        }
        int code = 0;
        String error = null;
        synchronized (EMClient.LOCK) {
            String user = EMClient.getInstance().getCurrentUser();
            String to = message.getTo();
            if (user == null) {
                code = EMClient.USER_NOT_LOGIN;
                error = "User is not logged in";
            } else if (to == null || to.isEmpty()) {
                code = MESSAGE_INVALID;
                error = "Message has no recipient";
            } else {
                if (message.getFrom() == null) {
                    message.setFrom(user);
                }
                conversation(user, to, EMConversation.typeOf(message.getChatType()), true).appendMessage(message);
                EMMessageBody body = message.getBody();
                if (body instanceof EMFileMessageBody && !new File(((EMFileMessageBody) body).getLocalUrl()).exists()) {
                    code = EMClient.FILE_NOT_FOUND;
                    error = "File not found: " + ((EMFileMessageBody) body).getLocalUrl();
                }
            }
        }
        message.setStatus(EMMessage.Status.INPROGRESS);
        final int errorCode = code;
        final String errorText = error;
        post(new Runnable() {
            @Override
            public void run() {
                if (errorCode != 0) {
                    message.setStatus(EMMessage.Status.FAIL);
                    EMCallBack cb = message.getMessageStatusCallback();
                    if (cb != null) {
                        cb.onError(errorCode, errorText);
                    }
                    return;
                }
                List<EMMessage> received = deliver(message);
                message.setStatus(EMMessage.Status.SUCCESS);
                EMCallBack cb = message.getMessageStatusCallback();
                if (cb != null) {
                    cb.onSuccess();
                }
                if (!received.isEmpty()) {
                    for (EMMessageListener l : messageListeners) {
                        l.onMessageReceived(received);
                    }
                }
            }
        });
    }

    /** Puts a received copy into each recipient's conversation; returns the copies that reached the current user. */
    private List<EMMessage> deliver(EMMessage message) {
        List<EMMessage> toCurrentUser = new ArrayList<EMMessage>();
        synchronized (EMClient.LOCK) {
            String from = message.getFrom();
            String to = message.getTo();
            EMConversation.EMConversationType type = EMConversation.typeOf(message.getChatType());
            List<String> recipients = new ArrayList<String>();
            if (type == EMConversation.EMConversationType.Chat) {
                recipients.add(to);
            } else if (type == EMConversation.EMConversationType.GroupChat) {
                EMGroup group = EMClient.getInstance().groupManager().findGroup(to);
                if (group != null) {
                    for (String member : group.allMembers()) {
                        if (!group.isBlockedBy(member)) {
                            recipients.add(member);
                        }
                    }
                }
            } else {
                recipients.addAll(EMClient.getInstance().chatroomManager().membersOf(to));
            }
            String current = EMClient.getInstance().getCurrentUser();
            for (String r : recipients) {
                if (r == null || r.equals(from)) {
                    continue;
                }
                EMMessage copy = message.receivedCopy();
                String id = type == EMConversation.EMConversationType.Chat ? from : to;
                conversation(r, id, type, true).appendMessage(copy);
                if (r.equals(current)) {
                    toCurrentUser.add(copy);
                }
            }
        }
        return toCurrentUser;
    }

    private static void post(Runnable r) {
        Looper main = Looper.getMainLooper();
        if (main == null) {
            r.run();
        } else {
            new Handler(main).post(r);
        }
    }
}
