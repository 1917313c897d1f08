/*
 * Stand-in for the Hyphenate chat SDK's group manager (EMClient.groupManager()): all groups are kept in memory in
 * this process and their ids are made up here (a counter). Owner-only operations are refused to other users.
 * Group change listeners are told of joined, removed, muted and unmuted members, after the change is made and on
 * the calling thread.
 */
package com.hyphenate.chat;

import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {
    public enum EMGroupStyle {
        EMGroupStylePrivateOnlyOwnerInvite,
        EMGroupStylePrivateMemberCanInvite,
        EMGroupStylePublicJoinNeedApproval,
        EMGroupStylePublicOpenJoin
    }

    private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
    private long lastId = 100000000000L;
    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<EMGroupChangeListener>();

    EMGroupManager() {
    }

    /** Any known group, or null; callers hold EMClient.LOCK. */
    EMGroup findGroup(String groupId) {
        return groupId == null ? null : groups.get(groupId);
    }

    private EMGroup requireGroup(String groupId) throws HyphenateException {
        EMGroup group = findGroup(groupId);
        if (group == null) {
            throw new HyphenateException(EMClient.GROUP_INVALID_ID, "Group id " + groupId + " is invalid");
        }
        return group;
    }

    private EMGroup requireOwnedGroup(String groupId) throws HyphenateException {
        String user = EMClient.getInstance().requireUser();
        EMGroup group = requireGroup(groupId);
        if (!user.equals(group.owner)) {
            throw new HyphenateException(EMClient.GROUP_PERMISSION_DENIED, "Only the group owner can do this");
        }
        return group;
    }

    private EMGroup requireJoinedGroup(String groupId) throws HyphenateException {
        String user = EMClient.getInstance().requireUser();
        EMGroup group = requireGroup(groupId);
        if (!group.isMember(user)) {
            throw new HyphenateException(EMClient.GROUP_NOT_JOINED, "User " + user + " is not in group " + groupId);
        }
        return group;
    }

    private static void checkRoom(EMGroup group, int adding) throws HyphenateException {
        if (group.getMemberCount() + adding > group.maxUsers) {
            throw new HyphenateException(EMClient.GROUP_MEMBERS_FULL, "Group " + group.getGroupId() + " is full");
        }
    }

    /** Nothing to load: groups are always in memory. */
    public void loadAllGroups() {
    }

    /** The current user's joined group with this id, or null. */
    public EMGroup getGroup(String groupId) {
        synchronized (EMClient.LOCK) {
            EMGroup group = findGroup(groupId);
            return group != null && group.isMember(EMClient.getInstance().getCurrentUser()) ? group : null;
        }
    }

    /** The groups the current user owns or belongs to; empty when nobody is logged in. */
    public List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        // Unlike the SDK, which fetches the joined groups from the server, this stub only reads
        // the in-memory map and never throws, even though the method declares HyphenateException.
        synchronized (EMClient.LOCK) {
            String user = EMClient.getInstance().getCurrentUser();
            List<EMGroup> joined = new ArrayList<EMGroup>();
            for (EMGroup group : groups.values()) {
                if (group.isMember(user)) {
                    joined.add(group);
                }
            }
            return joined;
        }
    }

    /** Any group by id, joined or not. */
    public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        // Unlike the SDK, which asks the server, this stub looks the id up only in memory; the one
        // failure is an unknown id.
        synchronized (EMClient.LOCK) {
            return requireGroup(groupId);
        }
    }

    /** Creates a group owned by the current user with the given members (the owner need not be among them). */
    public EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason, EMGroupOptions option)
            throws HyphenateException {
        synchronized (EMClient.LOCK) {
            String user = EMClient.getInstance().requireUser();
            // The reason argument is ignored here, whereas the SDK sends it along with the
            // invitations to the initial members.
            EMGroupOptions options = option != null ? option : new EMGroupOptions();
            Set<String> members = new LinkedHashSet<String>();
            if (allMembers != null) {
                for (String m : allMembers) {
                    if (m != null && !m.isEmpty() && !m.equals(user)) {
                        members.add(m);
                    }
                }
            }
            if (members.size() + 1 > options.maxUsers) {
                throw new HyphenateException(EMClient.GROUP_MEMBERS_FULL, "Too many members for maxUsers " + options.maxUsers);
            }
            lastId++;
            EMGroup group = new EMGroup(String.valueOf(lastId), groupName, desc, user, options);
            group.members.addAll(members);
            groups.put(group.getGroupId(), group);
            return group;
        }
    }

    /** The owner adds users at once. */
    public void addUsersToGroup(String groupId, String[] newmembers) throws HyphenateException {
        List<String> added = new ArrayList<String>();
        synchronized (EMClient.LOCK) {
            EMGroup group = requireOwnedGroup(groupId);
            Set<String> wanted = new LinkedHashSet<String>();
            for (String m : newmembers) {
                if (group.isMember(m)) {
                    throw new HyphenateException(EMClient.GROUP_ALREADY_JOINED, "User " + m + " already in group");
                }
                wanted.add(m);
            }
            checkRoom(group, wanted.size());
            group.members.addAll(wanted);
            added.addAll(wanted);
        }
        for (String m : added) {
            for (EMGroupChangeListener l : listeners) {
                l.onMemberJoined(groupId, m);
            }
        }
    }

    /**
     * The owner, or any member where members may invite, invites users. They join at once, unless the group was
     * created with inviteNeedConfirm; then the invitation waits for them.
     */
    public void inviteUser(String groupId, String[] beInvited, String reason) throws HyphenateException {
        List<String> added = new ArrayList<String>();
        // As in createGroup, the reason argument is ignored here, unlike the SDK, which passes it
        // on to the invitees.
        synchronized (EMClient.LOCK) {
            EMGroup group = requireJoinedGroup(groupId);
            String user = EMClient.getInstance().getCurrentUser();
            if (!user.equals(group.owner) && !group.isMemberAllowToInvite()) {
                throw new HyphenateException(EMClient.GROUP_PERMISSION_DENIED, "Members of group " + groupId + " can not invite");
            }
            Set<String> wanted = new LinkedHashSet<String>();
            for (String m : beInvited) {
                if (group.isMember(m)) {
                    throw new HyphenateException(EMClient.GROUP_ALREADY_JOINED, "User " + m + " already in group");
                }
                wanted.add(m);
            }
            if (group.inviteNeedConfirm) {
                for (String m : wanted) {
                    group.invitations.put(m, user);
                }
            } else {
                checkRoom(group, wanted.size());
                group.members.addAll(wanted);
                added.addAll(wanted);
            }
        }
        for (String m : added) {
            for (EMGroupChangeListener l : listeners) {
                l.onMemberJoined(groupId, m);
            }
        }
    }

    /** The owner removes a member. */
    public void removeUserFromGroup(String groupId, String username) throws HyphenateException {
        synchronized (EMClient.LOCK) {
            EMGroup group = requireOwnedGroup(groupId);
            if (!group.members.contains(username)) {
                throw new HyphenateException(EMClient.GROUP_NOT_JOINED, "User " + username + " is not a member of group " + groupId);
            }
            group.members.remove(username);
            group.mutes.remove(username);
            group.blockedBy.remove(username);
        }
        for (EMGroupChangeListener l : listeners) {
            l.onMemberExited(groupId, username);
        }
    }

    /** A member leaves; the owner can not. */
    public void leaveGroup(String groupId) throws HyphenateException {
        synchronized (EMClient.LOCK) {
            EMGroup group = requireJoinedGroup(groupId);
            String user = EMClient.getInstance().getCurrentUser();
            if (user.equals(group.owner)) {
                throw new HyphenateException(EMClient.GROUP_PERMISSION_DENIED, "The owner can not leave the group");
            }
            group.members.remove(user);
            group.mutes.remove(user);
            group.blockedBy.remove(user);
        }
    }

    /** The current user stops receiving this group's messages. */
    public void blockGroupMessage(String groupId) throws HyphenateException {
        synchronized (EMClient.LOCK) {
            EMGroup group = requireJoinedGroup(groupId);
            group.blockedBy.add(EMClient.getInstance().getCurrentUser());
        }
    }

    public void unblockGroupMessage(String groupId) throws HyphenateException {
        synchronized (EMClient.LOCK) {
            EMGroup group = requireJoinedGroup(groupId);
            group.blockedBy.remove(EMClient.getInstance().getCurrentUser());
        }
    }

    /** The current user asks to join: an open public group takes them at once, any other waits for the owner. */
    public void applyJoinToGroup(String groupId, String reason) throws HyphenateException {
        // Unlike the SDK, which sends the request to the server, this stub either adds the user at
        // once or stores the reason in the group's applications map for the owner to accept.
        synchronized (EMClient.LOCK) {
            String user = EMClient.getInstance().requireUser();
            EMGroup group = requireGroup(groupId);
            if (group.isMember(user)) {
                throw new HyphenateException(EMClient.GROUP_ALREADY_JOINED, "User " + user + " already in group");
            }
            if (group.style == EMGroupStyle.EMGroupStylePublicOpenJoin) {
                checkRoom(group, 1);
                group.members.add(user);
            } else {
                group.applications.put(user, reason);
            }
        }
    }

    /** The owner lets username join (the request itself may have reached the owner through the app's server). */
    public void acceptApplication(String username, String groupId) throws HyphenateException {
        synchronized (EMClient.LOCK) {
            EMGroup group = requireOwnedGroup(groupId);
            if (group.isMember(username)) {
                throw new HyphenateException(EMClient.GROUP_ALREADY_JOINED, "User " + username + " already in group");
            }
            checkRoom(group, 1);
            group.applications.remove(username);
            group.invitations.remove(username);
            group.members.add(username);
        }
        for (EMGroupChangeListener l : listeners) {
            l.onMemberJoined(groupId, username);
        }
    }

    /** The owner mutes members for duration milliseconds. */
    public void muteGroupMembers(String groupId, List<String> muteMembers, long duration) throws HyphenateException {
        long expire;
        List<String> muted;
        synchronized (EMClient.LOCK) {
            EMGroup group = requireOwnedGroup(groupId);
            for (String m : muteMembers) {
                if (!group.members.contains(m)) {
                    throw new HyphenateException(EMClient.GROUP_NOT_JOINED, "User " + m + " is not a member of group " + groupId);
                }
            }
            long now = System.currentTimeMillis();
            expire = duration > Long.MAX_VALUE - now ? Long.MAX_VALUE : now + duration;
            for (String m : muteMembers) {
                group.mutes.put(m, expire);
            }
            muted = new ArrayList<String>(muteMembers);
        }
        for (EMGroupChangeListener l : listeners) {
            l.onMuteListAdded(groupId, muted, expire);
        }
    }

    public void unMuteGroupMembers(String groupId, List<String> members) throws HyphenateException {
        List<String> unmuted;
        synchronized (EMClient.LOCK) {
            EMGroup group = requireOwnedGroup(groupId);
            for (String m : members) {
                group.mutes.remove(m);
            }
            unmuted = new ArrayList<String>(members);
        }
        for (EMGroupChangeListener l : listeners) {
            l.onMuteListRemoved(groupId, unmuted);
        }
    }

    /** The owner reads the muted members and when each mute ends; pages count from 1 (0 is taken as 1). */
    public Map<String, Long> fetchGroupMuteList(String groupId, int pageNum, int pageSize) throws HyphenateException {
        synchronized (EMClient.LOCK) {
            EMGroup group = requireOwnedGroup(groupId);
            long now = System.currentTimeMillis();
            for (Iterator<Map.Entry<String, Long>> it = group.mutes.entrySet().iterator(); it.hasNext(); ) {
                if (it.next().getValue() <= now) {
                    it.remove();
                }
            }
            Map<String, Long> page = new LinkedHashMap<String, Long>();
            int start = Math.max(pageNum - 1, 0) * Math.max(pageSize, 0);
            int i = 0;
            for (Map.Entry<String, Long> e : group.mutes.entrySet()) {
                if (i >= start && page.size() < pageSize) {
                    page.put(e.getKey(), e.getValue());
                }
                i++;
            }
            return page;
        }
    }

    /**
     * One page of the members other than the owner. The cursor is "" (or null) for the first page; the result's
     * cursor leads to the next page and is "" when no member is left.
     */
    public EMCursorResult<String> fetchGroupMembers(String groupId, String cursor, int pageSize) throws HyphenateException {
        synchronized (EMClient.LOCK) {
            EMGroup group = requireGroup(groupId);
            if (pageSize <= 0) {
                throw new HyphenateException(EMClient.GENERAL_ERROR, "Invalid page size " + pageSize);
            }
            int start = 0;
            if (cursor != null && !cursor.isEmpty()) {
                try {
                    start = Integer.parseInt(cursor);
                } catch (NumberFormatException e) {
                    throw new HyphenateException(EMClient.GENERAL_ERROR, "Invalid cursor " + cursor);
                }
            }
            List<String> all = new ArrayList<String>(group.members);
            int from = Math.min(Math.max(start, 0), all.size());
            int to = Math.min(from + pageSize, all.size());
            List<String> data = new ArrayList<String>(all.subList(from, to));
            return new EMCursorResult<String>(to < all.size() ? String.valueOf(to) : "", data);
        }
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        listeners.remove(listener);
    }
}
