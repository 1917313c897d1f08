/*
 * Matches broadcasts with the action action_group_info_change; getAction() must be non-null
 * because equals is called on it.
 */
package com.priredor.hexin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GroupInfoReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("action_group_info_change")) {


        }
    }

    public interface onGroupInfoChangeListener {

    }
}
