/*
 * Relays a video back by broadcast and closes at once, without a layout. It reads the "video_uri"
 * extra, resends it as "video_url" under the caller's "intent_action" or a default action, then
 * finishes.
 */
package com.priredor.hexin.ui.moment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.priredor.hexin.base.BaseActivity;

public class StartVideoActivity extends BaseActivity {
    private String action;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        action = getIntent().getStringExtra("intent_action");
        // A missing intent_action falls back to this default action name.
        if (null == action){
            action = "action_send_small_video_result";
        }
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("video_url", getIntent().getStringExtra("video_uri"));
        sendBroadcast(intent);
        finish();
    }
}
