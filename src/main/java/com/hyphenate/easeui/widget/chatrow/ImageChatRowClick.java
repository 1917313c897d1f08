/*
 * Callback receiving the tapped image row's message and an image URI string.
 */
package com.hyphenate.easeui.widget.chatrow;

import com.hyphenate.chat.EMMessage;

public interface ImageChatRowClick {
    void onImageChatRowClick(EMMessage message,String uri);
}
