/*
 * Stand-in for the Hyphenate chat SDK's contact manager (EMClient.contactManager()): friendships between users are
 * kept in memory in this process. A friend request is recorded for its recipient; accepting makes both users
 * contacts of each other (the app's own server holds the requests the user sees, so accepting needs no recorded one).
 */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMContactManager {
    /** user -> contacts, symmetric. */
    private final Map<String, Set<String>> contacts = new HashMap<String, Set<String>>();
    /** invitee -> (inviter -> reason). */
    private final Map<String, Map<String, String>> invitations = new HashMap<String, Map<String, String>>();

    EMContactManager() {
    }

    private Set<String> contactsOf(String user) {
        Set<String> set = contacts.get(user);
        if (set == null) {
            set = new LinkedHashSet<String>();
            contacts.put(user, set);
        }
        return set;
    }

    /** The current user's contacts; empty when nobody is logged in. */
    public List<String> getAllContactsFromServer() throws HyphenateException {
        synchronized (EMClient.LOCK) {
            String user = EMClient.getInstance().getCurrentUser();
            return user == null ? new ArrayList<String>() : new ArrayList<String>(contactsOf(user));
        }
    }

    /** Sends a friend request from the current user to username. */
    public void addContact(String username, String reason) throws HyphenateException {
        synchronized (EMClient.LOCK) {
            String user = EMClient.getInstance().requireUser();
            if (username == null || username.isEmpty()) {
                throw new HyphenateException(EMClient.INVALID_USER_NAME, "Invalid user name");
            }
            if (username.equals(user)) {
                throw new HyphenateException(EMClient.GENERAL_ERROR, "Can not add yourself as a contact");
            }
            Map<String, String> pending = invitations.get(username);
            if (pending == null) {
                pending = new LinkedHashMap<String, String>();
                invitations.put(username, pending);
            }
            pending.put(user, reason);
        }
    }

    /** Accepts username's friend request: the two become contacts. */
    public void acceptInvitation(String username) throws HyphenateException {
        synchronized (EMClient.LOCK) {
            String user = EMClient.getInstance().requireUser();
            if (username == null || username.isEmpty()) {
                throw new HyphenateException(EMClient.INVALID_USER_NAME, "Invalid user name");
            }
            if (username.equals(user)) {
                throw new HyphenateException(EMClient.GENERAL_ERROR, "Can not add yourself as a contact");
            }
            Map<String, String> pending = invitations.get(user);
            if (pending != null) {
                pending.remove(username);
            }
            contactsOf(user).add(username);
            contactsOf(username).add(user);
        }
    }
}
