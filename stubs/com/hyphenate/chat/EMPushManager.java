/*
 * Stand-in for the Hyphenate chat SDK's push manager (EMClient.pushManager()): each user's offline-push settings and
 * the groups they silenced are kept in memory in this process; there is no push service behind them.
 */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMPushManager {
    private final Map<String, EMPushConfigs> configs = new HashMap<String, EMPushConfigs>();
    private final Map<String, Set<String>> noPushGroups = new HashMap<String, Set<String>>();

    EMPushManager() {
    }

    private EMPushConfigs configsOf(String user) {
        EMPushConfigs c = configs.get(user);
        if (c == null) {
            c = new EMPushConfigs();
            configs.put(user, c);
        }
        return c;
    }

    private Set<String> noPushGroupsOf(String user) {
        Set<String> s = noPushGroups.get(user);
        if (s == null) {
            s = new LinkedHashSet<String>();
            noPushGroups.put(user, s);
        }
        return s;
    }

    /** The current user's settings (never null: they are always at hand here). */
    public EMPushConfigs getPushConfigs() {
        synchronized (EMClient.LOCK) {
            return configsOf(EMClient.getInstance().userKey());
        }
    }

    public EMPushConfigs getPushConfigsFromServer() throws HyphenateException {
        synchronized (EMClient.LOCK) {
            return configsOf(EMClient.getInstance().requireUser());
        }
    }

    /** Switches offline push off between the two hours of the day (0..24; 0 to 24 is all day). */
    public void disableOfflinePush(int startHour, int endHour) throws HyphenateException {
        synchronized (EMClient.LOCK) {
            EMPushConfigs c = configsOf(EMClient.getInstance().requireUser());
            if (startHour < 0 || startHour > 24 || endHour < 0 || endHour > 24) {
                throw new HyphenateException(EMClient.GENERAL_ERROR, "Hours must lie in 0..24");
            }
            c.noDisturbOn = true;
            c.noDisturbStartHour = startHour;
            c.noDisturbEndHour = endHour;
        }
    }

    public void enableOfflinePush() throws HyphenateException {
        synchronized (EMClient.LOCK) {
            EMPushConfigs c = configsOf(EMClient.getInstance().requireUser());
            c.noDisturbOn = false;
            c.noDisturbStartHour = -1;
            c.noDisturbEndHour = -1;
        }
    }

    /** noPush true adds the groups to the current user's silenced groups, false takes them out. */
    public void updatePushServiceForGroup(List<String> groupIds, boolean noPush) throws HyphenateException {
        synchronized (EMClient.LOCK) {
            Set<String> silenced = noPushGroupsOf(EMClient.getInstance().requireUser());
            if (noPush) {
                silenced.addAll(groupIds);
            } else {
                silenced.removeAll(groupIds);
            }
        }
    }

    /** The current user's silenced groups (a copy). */
    public List<String> getNoPushGroups() {
        synchronized (EMClient.LOCK) {
            return new ArrayList<String>(noPushGroupsOf(EMClient.getInstance().userKey()));
        }
    }
}
