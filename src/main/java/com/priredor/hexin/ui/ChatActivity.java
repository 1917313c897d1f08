package com.priredor.hexin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.base.BaseActivity;

/**
 * 聊天页面
 * Extras: "userId" (peer, group or chat room id) and "chatType" (1 single, the default when
 * absent; 2 group; 3 chat room). The screen is a host for ChatFragment.
 */
public class ChatActivity extends BaseActivity {

    /**
     * The open chat screen, or null. GroupDetailsActivity finishes it after leaving or dissolving
     * the group.
     */
    public static ChatActivity activityInstance;

    private ChatFragment chatFragment;
    private String toChatUsername;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_chat);
        activityInstance = this;
        toChatUsername = getIntent().getStringExtra(Constant.EXTRA_USER_ID);
        if (savedInstanceState == null) {
            chatFragment = new ChatFragment();
            chatFragment.setArguments(buildArguments(getIntent()));
            getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
        } else {
            // The fragment manager restores the fragment by itself.
            chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    /**
     * The intent's extras with the chat type filled in: callers opening a one-to-one chat send no
     * type.
     */
    private Bundle buildArguments(Intent intent) {
        Bundle args = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
        if (!args.containsKey(Constant.EXTRA_CHAT_TYPE)) {
            args.putInt(Constant.EXTRA_CHAT_TYPE, Constant.CHATTYPE_SINGLE);
        }
        return args;
    }

    /**
     * With launchMode singleTask a second chat arrives here: the same chat keeps this screen,
     * another one replaces it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        String username = intent.getStringExtra(Constant.EXTRA_USER_ID);
        if (toChatUsername != null && toChatUsername.equals(username)) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        if (chatFragment != null) {
            chatFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activityInstance == this) {
            activityInstance = null;
        }
    }

    public String getToChatUsername() {
        return toChatUsername;
    }
}
