/*
 * Turns group mute broadcasts into listener calls: type 1 goes to onMemberAddMuteListener and type
 * 2 to onMemberRemoveMuteListener, each with the member extra.
 */
package com.priredor.hexin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.priredor.hexin.listener.GroupMuteChangeListener;

public class GroupMuteChangeBroad extends BroadcastReceiver {

    private GroupMuteChangeListener groupMuteChangeListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("action_group_member_mute_change")) {
            // A missing type reads as 0 and is ignored, like any value other than 1 and 2. With no
            // listener set, the broadcast is dropped.
            int type = intent.getIntExtra("type", 0);
            String member = intent.getStringExtra("member");
            if (type == 1) {
                if (groupMuteChangeListener != null) {
                    groupMuteChangeListener.onMemberAddMuteListener(member);
                }
            } else if (type == 2) {
                if (groupMuteChangeListener != null) {
                    groupMuteChangeListener.onMemberRemoveMuteListener(member);
                }
            }
        }
    }

    /**
     * Holds one listener at a time; a later call replaces it.
     */
    public void setOnGroupMuteChangeListener(GroupMuteChangeListener groupMuteChangeListener) {
        this.groupMuteChangeListener = groupMuteChangeListener;
    }
}
