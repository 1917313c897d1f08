package com.priredor.hexin.ui;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowShare;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.ui.forward.ForwardMessageActivity;
import com.priredor.hexin.ui.group.GroupDetailsActivity;

/**
 * 聊天fragment
 * Used by ChatActivity and, as a chat room with "broadcasting" set, by HXBroadcastDetailActivity.
 * Group chats get a title button to the group details; shared links (attribute state=share_url)
 * are shown as share cards; a long press on a text message offers copy and forward.
 */
public class ChatFragment extends EaseChatFragment {

    private static final int REQUEST_CODE_GROUP_DETAIL = 13;

    @Override
    protected void setUpView() {
        super.setUpView();
        if (chatType == Constant.CHATTYPE_GROUP) {
            titleBar.setRightImageResource(R.drawable.ease_group_icon);
            titleBar.setRightLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), GroupDetailsActivity.class);
                    intent.putExtra("groupid", toChatUsername);
                    startActivityForResult(intent, REQUEST_CODE_GROUP_DETAIL);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_GROUP_DETAIL) {
            // The name may have been edited and the history cleared on the details screen.
            titleBar.setTitle(getChatTitle());
            if (isMessageListInited) {
                messageList.refresh();
            }
        }
    }

    @Override
    protected EaseChatRow onCreateChatRow(EMMessage message, int position, BaseAdapter adapter) {
        if ("share_url".equals(message.getStringAttribute("state", ""))) {
            return new EaseChatRowShare(getActivity(), message, position, adapter);
        }
        return null;
    }

    @Override
    protected void onMessageBubbleLongClick(final EMMessage message) {
        if (message.getType() != EMMessage.Type.TXT || getActivity() == null) {
            return;
        }
        String[] items = new String[]{getString(R.string.ease_copy), getString(R.string.ease_forward)};
        new AlertDialog.Builder(getActivity())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            copyText(message);
                        } else {
                            Intent intent = new Intent(getActivity(), ForwardMessageActivity.class);
                            intent.putExtra("forward_msg_id", message.getMsgId());
                            startActivity(intent);
                        }
                    }
                })
                .show();
    }

    private void copyText(EMMessage message) {
        if (!(message.getBody() instanceof EMTextMessageBody)) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(null, ((EMTextMessageBody) message.getBody()).getMessage()));
            Toast.makeText(getActivity(), R.string.ease_copied, Toast.LENGTH_SHORT).show();
        }
    }
}
