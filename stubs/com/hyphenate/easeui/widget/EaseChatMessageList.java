/* Small replacement of the EaseUI kit class EaseChatMessageList: the list of one conversation's messages, oldest first. */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowText;

import java.util.ArrayList;
import java.util.List;

/**
 * In EaseUI this class is a RelativeLayout holding a ListView and a pull-to-load
 * SwipeRefreshLayout; this stub is the ListView itself and never loads older messages.
 */
public class EaseChatMessageList extends ListView {

    /** Builds a row for a message, or returns null to get the default text row. */
    public interface ChatRowFactory {
        EaseChatRow createChatRow(EMMessage message, int position, BaseAdapter adapter);
    }

    /** Taps on a row's bubble; return true from onBubbleClick to replace the row's own handling. */
    public interface MessageListItemClickListener {
        boolean onBubbleClick(EMMessage message);

        void onBubbleLongClick(EMMessage message);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private EMConversation conversation;
    private MessageAdapter messageAdapter;
    private ChatRowFactory rowFactory;
    private MessageListItemClickListener itemClickListener;

    public EaseChatMessageList(Context context) {
        super(context);
        setUp();
    }

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public EaseChatMessageList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUp();
    }

    private void setUp() {
        setDivider(null);
        setTranscriptMode(TRANSCRIPT_MODE_NORMAL);
    }

    /** Shows the conversation's messages; rowFactory may be null. */
    public void init(EMConversation conversation, ChatRowFactory rowFactory) {
        this.conversation = conversation;
        this.rowFactory = rowFactory;
        messageAdapter = new MessageAdapter();
        messageAdapter.reload();
        setAdapter(messageAdapter);
        setSelection(Math.max(0, messageAdapter.getCount() - 1));
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        itemClickListener = listener;
    }

    public EMConversation getConversation() {
        return conversation;
    }

    public EMMessage getItem(int position) {
        return messageAdapter == null ? null : messageAdapter.getItem(position);
    }

    /** Reloads the messages from the conversation. */
    public void refresh() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (messageAdapter != null) {
                    messageAdapter.reload();
                    messageAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /** Reloads the messages and scrolls to the newest one. */
    public void refreshSelectLast() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (messageAdapter != null) {
                    messageAdapter.reload();
                    messageAdapter.notifyDataSetChanged();
                    if (messageAdapter.getCount() > 0) {
                        setSelection(messageAdapter.getCount() - 1);
                    }
                }
            }
        });
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    private class MessageAdapter extends BaseAdapter {

        private final List<EMMessage> messages = new ArrayList<EMMessage>();

        /**
         * EaseUI's adapter also marks all the conversation's messages as read when it refreshes;
         * this only copies them.
         */
        void reload() {
            messages.clear();
            if (conversation != null) {
                List<EMMessage> all = conversation.getAllMessages();
                if (all != null) {
                    messages.addAll(all);
                }
            }
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return position >= 0 && position < messages.size() ? messages.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            EaseChatRow row = null;
            if (rowFactory != null) {
                try {
                    row = rowFactory.createChatRow(message, position, this);
                    if (row != null) {
                        row.setUpView(message, position, itemClickListener);
                    }
                } catch (RuntimeException e) {
                    // A custom row whose layout lacks a view it needs falls back to the text row.
                    Log.w("EaseChatMessageList", "custom chat row failed, showing text row", e);
                    row = null;
                }
            }
            // Every message without a custom row gets the text row here, whatever its type,
            // whereas EaseUI picks image, voice, video, file or location rows by message type.
            if (row == null) {
                row = new EaseChatRowText(getContext(), message, position, this);
                row.setUpView(message, position, itemClickListener);
            }
            return row;
        }
    }
}
