package com.hyphenate.easeui.adapter;

import com.hyphenate.chat.EMConversation;

import java.util.List;

/**
 * Told each time the conversation list has been reloaded, with the conversations now shown.
 */
public interface EaseConversationListListen {
    void conversationListListen(List<EMConversation> conversationList);
}
