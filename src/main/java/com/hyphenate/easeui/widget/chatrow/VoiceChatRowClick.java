/*
 * Callback for received voice row taps, given the message, view and row.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.view.View;

import com.hyphenate.chat.EMMessage;

public interface VoiceChatRowClick {
    void voiceReceiveChatRowClick(EMMessage message,View v,EaseChatRow chatRow);
}
