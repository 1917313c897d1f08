/* Stand-in for the Hyphenate chat SDK's EMChatRoom: a chat room kept in memory by EMChatRoomManager. */
package com.hyphenate.chat;

import java.util.LinkedHashSet;
import java.util.Set;

public class EMChatRoom {
    private final String name;
    final Set<String> members = new LinkedHashSet<String>();

    EMChatRoom(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getMemberCount() {
        synchronized (EMClient.LOCK) {
            return members.size();
        }
    }
}
