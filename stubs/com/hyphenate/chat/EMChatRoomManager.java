/*
 * Stand-in for the Hyphenate chat SDK's chat room manager (EMClient.chatroomManager()): rooms are kept in memory in
 * this process. Rooms belong to the app's server, so a room id seen for the first time makes a room named by that id.
 */
package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatRoomManager {
    private static final int CHATROOM_INVALID_ID = 700;

    private final Map<String, EMChatRoom> rooms = new LinkedHashMap<String, EMChatRoom>();

    EMChatRoomManager() {
    }

    private EMChatRoom room(String roomId) {
        EMChatRoom room = rooms.get(roomId);
        if (room == null) {
            room = new EMChatRoom(roomId);
            rooms.put(roomId, room);
        }
        return room;
    }

    public EMChatRoom getChatRoom(String roomId) {
        if (roomId == null) {
            return null;
        }
        synchronized (EMClient.LOCK) {
            return room(roomId);
        }
    }

    /** The current user enters the room; the callback is called before this returns. */
    public void joinChatRoom(String roomId, EMValueCallBack<EMChatRoom> callback) {
        EMChatRoom room = null;
        int code = 0;
        String error = null;
        synchronized (EMClient.LOCK) {
            String user = EMClient.getInstance().getCurrentUser();
            if (user == null) {
                code = EMClient.USER_NOT_LOGIN;
                error = "User is not logged in";
            } else if (roomId == null || roomId.isEmpty()) {
                code = CHATROOM_INVALID_ID;
                error = "Invalid chat room id";
            } else {
                room = room(roomId);
                room.members.add(user);
            }
        }
        if (callback != null) {
            if (room != null) {
                callback.onSuccess(room);
            } else {
                callback.onError(code, error);
            }
        }
    }

    public void leaveChatRoom(String roomId) {
        synchronized (EMClient.LOCK) {
            EMChatRoom room = rooms.get(roomId);
            if (room != null) {
                room.members.remove(EMClient.getInstance().getCurrentUser());
            }
        }
    }

    /** Ids of the room's members; callers hold EMClient.LOCK. */
    List<String> membersOf(String roomId) {
        EMChatRoom room = rooms.get(roomId);
        return room == null ? new ArrayList<String>() : new ArrayList<String>(room.members);
    }
}
