/*
 * Stand-in for the Hyphenate chat SDK's EMMessage: a message with a body, routing fields and custom attributes,
 * all kept in memory. EMChatManager.sendMessage stores it and moves its status on.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {
    public enum Type {TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD}

    public enum Direct {SEND, RECEIVE}

    public enum Status {SUCCESS, FAIL, INPROGRESS, CREATE}

    public enum ChatType {Chat, GroupChat, ChatRoom}

    private static final AtomicLong SEQ = new AtomicLong();

    private String msgId;
    private final Type type;
    private Direct direct;
    private volatile Status status = Status.CREATE;
    private ChatType chatType = ChatType.Chat;
    private String from;
    private String to;
    private long msgTime;
    private EMMessageBody body;
    private final Map<String, Object> attributes = new LinkedHashMap<String, Object>();
    private volatile boolean acked;
    private volatile boolean unread;
    private volatile EMCallBack statusCallback;

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
        this.msgTime = System.currentTimeMillis();
        this.msgId = msgTime + "-" + SEQ.incrementAndGet();
    }

    private static EMMessage createSend(Type type, EMMessageBody body, String to) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        message.from = EMClient.getInstance().getCurrentUser();
        message.to = to;
        message.body = body;
        return message;
    }

    /**
     * Only text, image and file messages can be created in this stub, though Type also names
     * VIDEO, LOCATION, VOICE and CMD; the SDK also has factory methods for voice, video and
     * location messages.
     */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return createSend(Type.TXT, new EMTextMessageBody(content), username);
    }

    /** sendOriginalImage only chooses the upload size on the real service; the local file is kept either way. */
    public static EMMessage createImageSendMessage(String imgFilePath, boolean sendOriginalImage, String username) {
        return createSend(Type.IMAGE, new EMImageMessageBody(new File(imgFilePath)), username);
    }

    public static EMMessage createFileSendMessage(String filePath, String username) {
        return createSend(Type.FILE, new EMFileMessageBody(new File(filePath)), username);
    }

    /** The copy that reaches a recipient: same id, time, body and attributes, direction RECEIVE, unread. */
    EMMessage receivedCopy() {
        EMMessage copy = new EMMessage(type, Direct.RECEIVE);
        copy.msgId = msgId;
        copy.msgTime = msgTime;
        copy.chatType = chatType;
        copy.from = from;
        copy.to = to;
        copy.body = body;
        synchronized (attributes) {
            copy.attributes.putAll(attributes);
        }
        copy.status = Status.SUCCESS;
        copy.unread = true;
        return copy;
    }

    public String getMsgId() {
        return msgId;
    }

    public Type getType() {
        return type;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Direct direct() {
        return direct;
    }

    public Status status() {
        return status;
    }

    void setStatus(Status status) {
        this.status = status;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getFrom() {
        return from;
    }

    void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    /** Whether the read receipt has been sent (on the receiving side) or received (on the sending side). */
    public boolean isAcked() {
        return acked;
    }

    void setAcked(boolean acked) {
        this.acked = acked;
    }

    boolean isUnread() {
        return unread;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.statusCallback = callback;
    }

    EMCallBack getMessageStatusCallback() {
        return statusCallback;
    }

    // --- custom attributes ---

    public void setAttribute(String attribute, String value) {
        putAttribute(attribute, value);
    }

    public void setAttribute(String attribute, int value) {
        putAttribute(attribute, value);
    }

    public void setAttribute(String attribute, boolean value) {
        putAttribute(attribute, value);
    }

    /**
     * Only String, int and boolean values arrive here; the SDK's EMMessage also has setAttribute
     * overloads for long, JSONObject and JSONArray values.
     */
    private void putAttribute(String attribute, Object value) {
        if (attribute == null) {
            return;
        }
        synchronized (attributes) {
            attributes.put(attribute, value);
        }
    }

    private Object attribute(String attribute) {
        synchronized (attributes) {
            return attributes.get(attribute);
        }
    }

    public String getStringAttribute(String attribute) throws HyphenateException {
        Object value = attribute(attribute);
        if (value == null) {
            throw new HyphenateException(EMClient.GENERAL_ERROR, "attribute " + attribute + " not found");
        }
        return String.valueOf(value);
    }

    public String getStringAttribute(String attribute, String defaultValue) {
        Object value = attribute(attribute);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public int getIntAttribute(String attribute, int defaultValue) {
        Object value = attribute(attribute);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public boolean getBooleanAttribute(String attribute, boolean defaultValue) {
        Object value = attribute(attribute);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String && ("true".equalsIgnoreCase((String) value) || "false".equalsIgnoreCase((String) value))) {
            return Boolean.parseBoolean((String) value);
        }
        return defaultValue;
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + ", body:" + body + "}";
    }
}
