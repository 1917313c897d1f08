/* Small replacement of the EaseUI kit class EaseCommonUtils: message helpers (digest, big expression message) and user initials. */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.domain.EaseUser;

public class EaseCommonUtils {

    /**
     * A text message carrying a big expression: the text as body, flagged with
     * em_is_big_expression=true and the expression's identity code in em_expression_id.
     */
    public static EMMessage createExpressionMessage(String toChatUsername, String expressionName, String identityCode) {
        EMMessage message = EMMessage.createTxtSendMessage(expressionName, toChatUsername);
        if (identityCode != null) {
            message.setAttribute(EaseConstant.MESSAGE_ATTR_EXPRESSION_ID, identityCode);
        }
        message.setAttribute(EaseConstant.MESSAGE_ATTR_IS_BIG_EXPRESSION, true);
        return message;
    }

    /** One-line summary of a message for lists: the text, or a label for other kinds. */
    public static String getMessageDigest(EMMessage message, Context context) {
        if (message == null) {
            return "";
        }
        EMMessage.Type type = message.getType();
        if (type == EMMessage.Type.TXT) {
            if (message.getBooleanAttribute(EaseConstant.MESSAGE_ATTR_IS_BIG_EXPRESSION, false)) {
                String text = textOf(message);
                return TextUtils.isEmpty(text) ? "[动画表情]" : text;
            }
            String state = message.getStringAttribute("state", "");
            if ("share_url".equals(state)) {
                return "[链接]" + message.getStringAttribute("share_title", "");
            }
            if ("msg_red_packet".equals(state)) {
                return "[红包]" + message.getStringAttribute("packet_title", "");
            }
            return textOf(message);
        } else if (type == EMMessage.Type.IMAGE) {
            return "[图片]";
        } else if (type == EMMessage.Type.FILE) {
            return "[文件]";
        }
        return "[消息]";
    }

    private static String textOf(EMMessage message) {
        if (message.getBody() instanceof EMTextMessageBody) {
            String text = ((EMTextMessageBody) message.getBody()).getMessage();
            return text == null ? "" : text;
        }
        return "";
    }

    /**
     * Sets the letter the user is sorted under: the upper-case first letter of the nick
     * (or user name) when it is a latin letter, "#" otherwise.
     */
    public static void setUserInitialLetter(EaseUser user) {
        if (user == null) {
            return;
        }
        String letter = "#";
        String name = user.getNick();
        if (!TextUtils.isEmpty(name)) {
            char c = Character.toUpperCase(name.trim().isEmpty() ? '#' : name.trim().charAt(0));
            if (c >= 'A' && c <= 'Z') {
                letter = String.valueOf(c);
            }
        }
        user.setInitialLetter(letter);
    }

    /** The conversation type of an EaseConstant chat type (anything unknown is a single chat). */
    public static EMConversation.EMConversationType getConversationType(int chatType) {
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            return EMConversation.EMConversationType.GroupChat;
        } else if (chatType == EaseConstant.CHATTYPE_CHATROOM) {
            return EMConversation.EMConversationType.ChatRoom;
        }
        return EMConversation.EMConversationType.Chat;
    }

    /** The message chat type of an EaseConstant chat type (anything unknown is a single chat). */
    public static EMMessage.ChatType getMessageChatType(int chatType) {
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            return EMMessage.ChatType.GroupChat;
        } else if (chatType == EaseConstant.CHATTYPE_CHATROOM) {
            return EMMessage.ChatType.ChatRoom;
        }
        return EMMessage.ChatType.Chat;
    }
}
