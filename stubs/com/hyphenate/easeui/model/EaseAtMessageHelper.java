/* Small replacement of the EaseUI kit class EaseAtMessageHelper: remembers the group conversations in which the current user was mentioned. */
package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EaseAtMessageHelper {

    private static EaseAtMessageHelper instance;

    /** Ids of the groups that hold an unread mention of the current user. */
    private final Set<String> atMeGroupList = Collections.synchronizedSet(new HashSet<String>());

    private EaseAtMessageHelper() {
    }

    public static synchronized EaseAtMessageHelper get() {
        if (instance == null) {
            instance = new EaseAtMessageHelper();
        }
        return instance;
    }

    /**
     * True when the group message mentions the current user: its em_at_list attribute names
     * the user or is "ALL".
     */
    public boolean isAtMeMsg(EMMessage message) {
        if (message == null || message.getChatType() != EMMessage.ChatType.GroupChat) {
            return false;
        }
        String atList = message.getStringAttribute(EaseConstant.MESSAGE_ATTR_AT_MSG, "");
        if (atList == null || atList.length() == 0) {
            return false;
        }
        if (atList.toUpperCase().contains(EaseConstant.MESSAGE_ATTR_VALUE_AT_MSG_ALL)) {
            return true;
        }
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null) {
            return false;
        }
        for (String name : atList.replace("[", "").replace("]", "").replace("\"", "").split(",")) {
            if (me.equals(name.trim())) {
                return true;
            }
        }
        return false;
    }

    /** Records the groups of the received messages that mention the current user. */
    public void parseMessages(List<EMMessage> messages) {
        if (messages == null) {
            return;
        }
        for (EMMessage message : messages) {
            if (isAtMeMsg(message)) {
                atMeGroupList.add(message.getTo());
            }
        }
    }

    public void addAtMeGroup(String groupId) {
        if (groupId != null) {
            atMeGroupList.add(groupId);
        }
    }

    /** Forgets the mention of a group (conversation opened or deleted). */
    public void removeAtMeGroup(String groupId) {
        if (groupId != null) {
            atMeGroupList.remove(groupId);
        }
    }

    public boolean hasAtMeMsg(String groupId) {
        return groupId != null && atMeGroupList.contains(groupId);
    }

    public Set<String> getAtMeGroups() {
        synchronized (atMeGroupList) {
            return new HashSet<String>(atMeGroupList);
        }
    }
}
