/* Small replacement of the EaseUI kit class EaseChatFragment: one conversation's messages with a text box and a send button. */
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

import java.util.List;

/**
 * Arguments: EaseConstant.EXTRA_USER_ID (peer, group or chat room id), EaseConstant.EXTRA_CHAT_TYPE
 * (1 single, the default; 2 group; 3 chat room) and "broadcasting" (true: the host screen has its
 * own input, so the fragment's title bar and input bar are hidden).
 * Subclasses hook in through initView()/setUpView() and the onCreateChatRow, onSetMessageAttributes
 * and onMessageBubble* methods.
 */
public class EaseChatFragment extends Fragment {

    /** Told the chat room's member count when a chat room opens. */
    public interface EaseChatfragmentListener {
        void onChatRoomMember(int count);
    }

    protected Bundle fragmentArgs;
    protected int chatType;
    protected String toChatUsername;
    protected boolean broadcasting;

    protected EaseTitleBar titleBar;
    protected EaseChatMessageList messageList;
    protected View inputMenu;
    protected EditText inputView;
    protected Button sendButton;

    protected EMConversation conversation;
    protected boolean isMessageListInited;
    protected EaseChatfragmentListener chatfragmentListener;
    protected InputMethodManager inputManager;
    protected final Handler handler = new Handler(Looper.getMainLooper());

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            boolean mine = false;
            for (EMMessage message : messages) {
                if (belongsHere(message)) {
                    mine = true;
                }
            }
            if (mine) {
                if (conversation != null) {
                    conversation.markAllMessagesAsRead();
                }
                if (chatType == EaseConstant.CHATTYPE_GROUP) {
                    EaseAtMessageHelper.get().removeAtMeGroup(toChatUsername);
                }
                refreshSelectLastIfReady();
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            refreshIfReady();
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
            refreshIfReady();
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            refreshIfReady();
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            refreshIfReady();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragmentArgs = getArguments() != null ? getArguments() : new Bundle();
        chatType = fragmentArgs.getInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        toChatUsername = fragmentArgs.getString(EaseConstant.EXTRA_USER_ID);
        broadcasting = fragmentArgs.getBoolean("broadcasting", false);
        inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
        setUpView();
    }

    protected void initView() {
        View root = getView();
        titleBar = (EaseTitleBar) root.findViewById(R.id.title_bar);
        messageList = (EaseChatMessageList) root.findViewById(R.id.message_list);
        inputMenu = root.findViewById(R.id.input_menu);
        inputView = (EditText) root.findViewById(R.id.et_sendmessage);
        sendButton = (Button) root.findViewById(R.id.btn_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendInput();
            }
        });
        inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendInput();
                    return true;
                }
                return false;
            }
        });
    }

    protected void setUpView() {
        titleBar.setTitle(getChatTitle());
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (broadcasting) {
            titleBar.setVisibility(View.GONE);
            inputMenu.setVisibility(View.GONE);
        }
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            EaseAtMessageHelper.get().removeAtMeGroup(toChatUsername);
        }
        onConversationInit();
        onMessageListInit();
        if (chatType == EaseConstant.CHATTYPE_CHATROOM) {
            onChatRoomOpened();
        }
    }

    /** Title: the peer's nick, the group name or the chat room name (the id when unknown). */
    protected String getChatTitle() {
        if (toChatUsername == null) {
            return "";
        }
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
            if (group != null && !TextUtils.isEmpty(group.getGroupName())) {
                return group.getGroupName();
            }
            return toChatUsername;
        } else if (chatType == EaseConstant.CHATTYPE_CHATROOM) {
            EMChatRoom room = EMClient.getInstance().chatroomManager().getChatRoom(toChatUsername);
            if (room != null && !TextUtils.isEmpty(room.getName())) {
                return room.getName();
            }
            return toChatUsername;
        }
        return EaseUserUtils.getUserNick(toChatUsername);
    }

    protected void onConversationInit() {
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                EaseCommonUtils.getConversationType(chatType), true);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
    }

    protected void onMessageListInit() {
        messageList.init(conversation, new EaseChatMessageList.ChatRowFactory() {
            @Override
            public EaseChatRow createChatRow(EMMessage message, int position, BaseAdapter adapter) {
                return onCreateChatRow(message, position, adapter);
            }
        });
        messageList.setItemClickListener(new EaseChatMessageList.MessageListItemClickListener() {
            @Override
            public boolean onBubbleClick(EMMessage message) {
                return onMessageBubbleClick(message);
            }

            @Override
            public void onBubbleLongClick(EMMessage message) {
                onMessageBubbleLongClick(message);
            }
        });
        isMessageListInited = true;
    }

    /** Enters the chat room and tells the listener its member count. */
    protected void onChatRoomOpened() {
        EMClient.getInstance().chatroomManager().joinChatRoom(toChatUsername, new EMValueCallBack<EMChatRoom>() {
            @Override
            public void onSuccess(final EMChatRoom room) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        titleBar.setTitle(getChatTitle());
                        if (chatfragmentListener != null) {
                            chatfragmentListener.onChatRoomMember(room.getMemberCount());
                        }
                    }
                });
            }

            @Override
            public void onError(int error, String errorMsg) {
            }
        });
    }

    /** A custom row for the message, or null for the default text row. */
    protected EaseChatRow onCreateChatRow(EMMessage message, int position, BaseAdapter adapter) {
        return null;
    }

    /** Return true to replace the row's own handling of a bubble tap. */
    protected boolean onMessageBubbleClick(EMMessage message) {
        return false;
    }

    protected void onMessageBubbleLongClick(EMMessage message) {
    }

    /** Called on each outgoing message just before it is sent. */
    protected void onSetMessageAttributes(EMMessage message) {
    }

    /**
     * Unlike EaseUI's chat fragment, whose input menu can also send emojis, voice and pictures,
     * this stub only sends typed text.
     */
    private void sendInput() {
        String text = inputView.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        sendTextMessage(text);
        inputView.setText("");
    }

    protected void sendTextMessage(String content) {
        sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
    }

    protected void sendMessage(EMMessage message) {
        if (message == null) {
            return;
        }
        onSetMessageAttributes(message);
        message.setChatType(EaseCommonUtils.getMessageChatType(chatType));
        EMClient.getInstance().chatManager().sendMessage(message);
        refreshSelectLastIfReady();
    }

    /** True when the message belongs to this fragment's conversation. */
    protected boolean belongsHere(EMMessage message) {
        if (toChatUsername == null) {
            return false;
        }
        if (message.getChatType() == EMMessage.ChatType.GroupChat || message.getChatType() == EMMessage.ChatType.ChatRoom) {
            return toChatUsername.equals(message.getTo());
        }
        return toChatUsername.equals(message.getFrom()) || toChatUsername.equals(message.getTo());
    }

    private void refreshIfReady() {
        if (isMessageListInited) {
            messageList.refresh();
        }
    }

    private void refreshSelectLastIfReady() {
        if (isMessageListInited) {
            messageList.refreshSelectLast();
        }
    }

    public void setEaseChatfragmentListener(EaseChatfragmentListener listener) {
        chatfragmentListener = listener;
    }

    public boolean getIsMessageListInited() {
        return isMessageListInited;
    }

    public EaseChatMessageList getMessageList() {
        return messageList;
    }

    public String getToChatUsername() {
        return toChatUsername;
    }

    protected void hideKeyboard() {
        if (getActivity() == null || inputManager == null) {
            return;
        }
        View focus = getActivity().getCurrentFocus();
        if (focus != null) {
            inputManager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /** Leaves the chat: closes the host screen. */
    public void onBackPressed() {
        hideKeyboard();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
        refreshIfReady();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chatType == EaseConstant.CHATTYPE_CHATROOM && toChatUsername != null) {
            EMClient.getInstance().chatroomManager().leaveChatRoom(toChatUsername);
        }
    }
}
