/*
 * Callback receiving the message of a tapped video chat row.
 */
package com.hyphenate.easeui.widget.chatrow;

import com.hyphenate.chat.EMMessage;

public interface VideoChatRowClick {
    void onVideoChatRowClick(EMMessage message);
}
