/*
 * Stand-in for the Hyphenate chat SDK's EMGroup: a group kept in memory by EMGroupManager. The owner is not among
 * getMembers() but counts in getMemberCount(). Whether messages are blocked is each member's own setting.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMGroup {
    private final String groupId;
    final String groupName;
    final String description;
    String owner;
    final EMGroupManager.EMGroupStyle style;
    final int maxUsers;
    final boolean inviteNeedConfirm;
    final Set<String> members = new LinkedHashSet<String>();
    /** member -> time (ms) at which the mute ends. */
    final Map<String, Long> mutes = new LinkedHashMap<String, Long>();
    final Set<String> blockedBy = new LinkedHashSet<String>();
    /** applicant -> reason, for groups whose joining needs the owner's approval. */
    final Map<String, String> applications = new LinkedHashMap<String, String>();
    /** invitee -> inviter, for groups whose invitations need the invitee's consent. */
    final Map<String, String> invitations = new LinkedHashMap<String, String>();

    EMGroup(String groupId, String groupName, String description, String owner, EMGroupOptions options) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.description = description;
        this.owner = owner;
        this.style = options.style;
        this.maxUsers = options.maxUsers;
        this.inviteNeedConfirm = options.inviteNeedConfirm;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getDescription() {
        return description;
    }

    public String getOwner() {
        synchronized (EMClient.LOCK) {
            return owner;
        }
    }

    /** The members other than the owner (a copy). */
    public List<String> getMembers() {
        synchronized (EMClient.LOCK) {
            return new ArrayList<String>(members);
        }
    }

    /** The members and the owner. */
    public int getMemberCount() {
        synchronized (EMClient.LOCK) {
            return members.size() + (owner != null ? 1 : 0);
        }
    }

    public boolean isMemberAllowToInvite() {
        return style == EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite;
    }

    /** Whether the logged-in user has blocked this group's messages. */
    public boolean isMsgBlocked() {
        synchronized (EMClient.LOCK) {
            String user = EMClient.getInstance().getCurrentUser();
            return user != null && blockedBy.contains(user);
        }
    }

    // --- used by the managers, under EMClient.LOCK ---

    boolean isMember(String user) {
        return user != null && (user.equals(owner) || members.contains(user));
    }

    /** The owner first, then the members. */
    List<String> allMembers() {
        List<String> all = new ArrayList<String>();
        if (owner != null) {
            all.add(owner);
        }
        all.addAll(members);
        return all;
    }

    boolean isBlockedBy(String user) {
        return blockedBy.contains(user);
    }
}
