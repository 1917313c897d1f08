/*
 * Callbacks fired when a group member is muted or unmuted.
 */
package com.priredor.hexin.listener;

public interface GroupMuteChangeListener {

    void onMemberAddMuteListener(String member);

    void onMemberRemoveMuteListener(String member);
}
