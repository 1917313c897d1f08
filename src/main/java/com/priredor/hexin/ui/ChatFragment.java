/*
 * Extends the library chat screen with this app's own message kinds and actions. setUpView adds a
 * red packet button, except in chat rooms and broadcasts. For groups it also adds a title button
 * to the group details, and their result refreshes the title and the list. Recall has two halves:
 * recallMessage sends a notice carrying the recalled msgId, and removeRecalled deletes the
 * messages those notices name. removeRecalled runs when the conversation is set up and on each
 * incoming message while the screen is resumed. A red packet bubble goes through a status query,
 * an open dialog and a claim request before its detail screen opens.
 */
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
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowCMD;
import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.bean.UserRedPacketEntity;
import com.priredor.hexin.ui.user.redpacket.GroupRedPacketDetailActivity;
import com.priredor.hexin.ui.user.redpacket.PersonRedPacketDetailActivity;
import com.priredor.hexin.ui.user.redpacket.SendRedPacketGroupActivity;
import com.priredor.hexin.ui.user.redpacket.SendRedPacketPersonActivity;
import com.priredor.hexin.utils.DialogUtil;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.widget.Button;
import android.view.ViewGroup;
import org.json.JSONObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天fragment
 * Used by ChatActivity and, as a chat room with "broadcasting" set, by HXBroadcastDetailActivity.
 * Group chats get a title button to the group details; shared links (attribute state=share_url)
 * are shown as share cards; a long press on a text message offers copy and forward, on a sent
 * message also recall (a notice message with state=REVOKE_FLAG and the recalled msgId replaces it,
 * shown by EaseChatRowCMD). A "红包" button sends a red packet (msg_red_packet rows open it).
 */
public class ChatFragment extends EaseChatFragment {

    /**
     * Request code for the group details screen; onActivityResult matches it to refresh the title
     * and messages on return.
     */
    private static final int REQUEST_CODE_GROUP_DETAIL = 13;

    @Override
    protected void setUpView() {
        super.setUpView();
        // Chat rooms and broadcasts get no red packet button; every other chat gets one at index 0
        // of the input menu, before its existing controls.
        if (!broadcasting && chatType != Constant.CHATTYPE_CHATROOM) {
            Button redPacket = new Button(getActivity());
            redPacket.setId(R.id.btn_red_packet);
            redPacket.setText("红包");
            redPacket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendRedPacket();
                }
            });
            ((ViewGroup) inputMenu).addView(redPacket, 0);
        }
        if (chatType == Constant.CHATTYPE_GROUP) {
            titleBar.setRightImageResource(R.drawable.ease_group_icon);
            titleBar.setRightLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), GroupDetailsActivity.class);
                    // In a group chat the conversation id is the group id, passed to the details
                    // screen as "groupid".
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
            // The message list may not be set up yet when the result arrives, so it is only
            // refreshed once it exists.
            if (isMessageListInited) {
                messageList.refresh();
            }
        }
    }

    @Override
    protected EaseChatRow onCreateChatRow(EMMessage message, int position, BaseAdapter adapter) {
        // Share cards are checked before recall notices; any message matching neither gets null
        // here.
        if ("share_url".equals(message.getStringAttribute("state", ""))) {
            return new EaseChatRowShare(getActivity(), message, position, adapter);
        }
        if (Constant.ACTION_CMDMSG.equals(message.getStringAttribute("state", ""))) {
            return new EaseChatRowCMD(getActivity(), message, position, adapter);
        }
        return null;
    }

    /** Messages recalled by a notice in this conversation are removed from it. */
    private void removeRecalled() {
        if (conversation == null) {
            return;
        }
        // Each notice in the conversation names a recalled message through its msgId attribute.
        // That message is removed while the notice itself stays, to be shown as the recall row;
        // for example, a notice with msgId m7 removes m7.
        for (EMMessage m : conversation.getAllMessages()) {
            if (Constant.ACTION_CMDMSG.equals(m.getStringAttribute("state", ""))) {
                conversation.removeMessage(m.getStringAttribute("msgId", ""));
            }
        }
    }

    @Override
    protected void onConversationInit() {
        // Runs after the base has set up the conversation, so removeRecalled finds it set instead
        // of taking its early return.
        super.onConversationInit();
        removeRecalled();
    }

    private final EMMessageListener recallListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // Any incoming message may be a recall notice from the peer, so the whole conversation
            // is swept again and the list refreshed once it exists.
            removeRecalled();
            if (isMessageListInited) {
                messageList.refresh();
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered only from onResume to onPause, so incoming messages trigger a
        // sweep only while this chat is in front.
        EMClient.getInstance().chatManager().addMessageListener(recallListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(recallListener);
    }

    /** Recalls a sent message: it leaves the conversation and a recall notice is sent in its place. */
    protected void recallMessage(EMMessage message) {
        // The notice is an ordinary text message carrying state, the recalled msgId and the
        // sender's nick, which is what the peer's removeRecalled looks for. The original is
        // removed locally before the notice is sent.
        EMMessage notice = EMMessage.createTxtSendMessage("撤回了一条消息", toChatUsername);
        notice.setAttribute("state", Constant.ACTION_CMDMSG);
        notice.setAttribute("msgId", message.getMsgId());
        notice.setAttribute("usernick", DemoHelper.getInstance().getCurrentUserNick());
        conversation.removeMessage(message.getMsgId());
        sendMessage(notice);
    }

    private void sendRedPacket() {
        Intent intent;
        if (chatType == Constant.CHATTYPE_GROUP) {
            intent = new Intent(getActivity(), SendRedPacketGroupActivity.class);
            EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
            // The member count goes to the send screen as a string, and is 0 when the group is not
            // found locally.
            intent.putExtra("groupnum", String.valueOf(group != null ? group.getMemberCount() : 0));
        } else {
            intent = new Intent(getActivity(), SendRedPacketPersonActivity.class);
        }
        intent.putExtra("tochatid", toChatUsername);
        startActivity(intent);
    }

    @Override
    protected boolean onMessageBubbleClick(EMMessage message) {
        // Only bubbles whose state is msg_red_packet are handled here; for any other message this
        // returns false.
        if (!"msg_red_packet".equals(message.getStringAttribute("state", ""))) {
            return false;
        }
        // The packet's id, title and sender details are rebuilt from the message attributes, each
        // defaulting to an empty string.
        final UserRedPacketEntity entity = new UserRedPacketEntity(message.getStringAttribute("packet_id", ""),
                message.getStringAttribute("packet_title", ""), message.getStringAttribute("user_id", ""),
                message.getStringAttribute("user_nick", ""), message.getStringAttribute("user_avatar", ""));
        // A one-to-one packet this user sent skips the status query and opens its detail directly;
        // group packets and received ones are checked first.
        if (chatType != Constant.CHATTYPE_GROUP && message.direct() == EMMessage.Direct.SEND) {
            openRedPacketDetail(entity);
            return true;
        }
        // The status query carries the user id, key and packet id in the query string; the reply
        // must have status 1 to go on, otherwise its err_msg is shown.
        String path = Constant.红包状态 + "?user_id=" + DemoHelper.getInstance().getCurrentUserID()
                + "&auth_key=" + DemoHelper.getInstance().getCurrentUserKey() + "&package_id=" + entity.getRedPacketId();
        new AsyncTaskJsonUtil(getActivity(), null, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                JSONObject result = json == null ? null : parse(json);
                // The fragment may have left its activity while the request ran, or the reply may
                // be missing or not JSON; in either case nothing is shown.
                if (getActivity() == null || result == null) {
                    return;
                }
                if (result.optInt("status") != 1) {
                    Toast.makeText(getActivity(), result.optString("err_msg"), Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONObject state = result.optJSONObject("result");
                // The inner status becomes the packet's over flag, or 2 when the reply has no
                // result object. The dialog then either offers to open the packet or goes to its
                // detail.
                entity.setIsOver(state != null ? state.optInt("status") : 2);
                DialogUtil.showChatOpenRedPacket(getActivity(), entity, new DialogUtil.OnOpenRedPacketListener() {
                    @Override
                    public void openRedPacketListener(Dialog dialog, AnimationDrawable animationDrawable) {
                        receiveRedPacket(entity, dialog, animationDrawable);
                    }

                    @Override
                    public void openRedPacketOverListener() {
                        openRedPacketDetail(entity);
                    }
                });
            }
        }).execute(path);
        return true;
    }

    /**
     * Returns null instead of throwing for text that is not a JSON object, so callers treat a bad
     * reply like a missing one.
     */
    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Claims the packet with the user id, key and packet id, at the group or the person endpoint
     * depending on chat type. The animation stops and the dialog closes on every reply, before any
     * check, so a failed claim never leaves it spinning.
     */
    private void receiveRedPacket(final UserRedPacketEntity entity, final Dialog dialog, final AnimationDrawable animation) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", DemoHelper.getInstance().getCurrentUserID());
        map.put("auth_key", DemoHelper.getInstance().getCurrentUserKey());
        map.put("package_id", entity.getRedPacketId());
        new AsyncTaskJsonUtil(map, new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                animation.stop();
                dialog.dismiss();
                JSONObject result = json == null ? null : parse(json);
                if (getActivity() == null || result == null) {
                    return;
                }
                if (result.optInt("status") == 1) {
                    openRedPacketDetail(entity);
                } else {
                    Toast.makeText(getActivity(), result.optString("err_msg"), Toast.LENGTH_SHORT).show();
                }
            }
        }).execute(chatType == Constant.CHATTYPE_GROUP ? Constant.群组领取红包 : Constant.个人领取红包);
    }

    private void openRedPacketDetail(UserRedPacketEntity entity) {
        // Group and one-to-one chats have separate detail screens; both get the entity under
        // "redpacketentity".
        Intent intent = new Intent(getActivity(), chatType == Constant.CHATTYPE_GROUP
                ? GroupRedPacketDetailActivity.class : PersonRedPacketDetailActivity.class);
        intent.putExtra("redpacketentity", entity);
        startActivity(intent);
    }

    @Override
    protected void onMessageBubbleLongClick(final EMMessage message) {
        // Only text messages that are not recall notices get a menu, and only while the fragment
        // is attached.
        if (message.getType() != EMMessage.Type.TXT || getActivity() == null
                || Constant.ACTION_CMDMSG.equals(message.getStringAttribute("state", ""))) {
            return;
        }
        // Recall is offered only for a sent message whose status is SUCCESS. The items are 0 copy,
        // 1 forward and 2 recall, so a received message's two-item menu gives which 0 or 1, and 1
        // reaches the forward branch.
        String[] items = message.direct() == EMMessage.Direct.SEND && message.status() == EMMessage.Status.SUCCESS
                ? new String[]{getString(R.string.ease_copy), getString(R.string.ease_forward), "撤回"}
                : new String[]{getString(R.string.ease_copy), getString(R.string.ease_forward)};
        new AlertDialog.Builder(getActivity())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            copyText(message);
                        } else if (which == 2) {
                            recallMessage(message);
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
        // The clipboard gets the text body; the toast shows only when the clipboard service was
        // found.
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
