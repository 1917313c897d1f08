/* Small replacement of the EaseUI kit class EaseConversationAdapter: rows of the conversation list (avatar, name, last message, time, unread count). */
package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.List;

/**
 * Unlike EaseUI's conversation adapter, which extends ArrayAdapter and offers a search filter,
 * this stub extends BaseAdapter and has no filter.
 */
public class EaseConversationAdapter extends BaseAdapter {

    private final Context context;
    private final List<EMConversation> conversationList;
    private EaseConversationListListen listListen;

    /** Shows the given list; the adapter keeps the list object, callers refill it. */
    public EaseConversationAdapter(Context context, List<EMConversation> conversationList) {
        this.context = context;
        this.conversationList = conversationList;
    }

    public List<EMConversation> getConversationList() {
        return conversationList;
    }

    public void setEaseConversationListListen(EaseConversationListListen listen) {
        this.listListen = listen;
    }

    /** Redraws the rows and tells the listener which conversations are shown. */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (listListen != null) {
            listListen.conversationListListen(conversationList);
        }
    }

    @Override
    public int getCount() {
        return conversationList.size();
    }

    @Override
    public EMConversation getItem(int position) {
        return position >= 0 && position < conversationList.size() ? conversationList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ease_row_chat_history, parent, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.message = (TextView) convertView.findViewById(R.id.message);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.unread = (TextView) convertView.findViewById(R.id.unread_msg_number);
            holder.mentioned = (TextView) convertView.findViewById(R.id.mentioned);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EMConversation conversation = getItem(position);
        String id = conversation.conversationId();
        holder.mentioned.setVisibility(View.GONE);
        if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
            holder.avatar.setImageResource(R.drawable.ease_group_icon);
            EMGroup group = EMClient.getInstance().groupManager().getGroup(id);
            holder.name.setText(group != null && group.getGroupName() != null ? group.getGroupName() : id);
            if (EaseAtMessageHelper.get().hasAtMeMsg(id)) {
                holder.mentioned.setVisibility(View.VISIBLE);
            }
        } else if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
            holder.avatar.setImageResource(R.drawable.ease_group_icon);
            EMChatRoom room = EMClient.getInstance().chatroomManager().getChatRoom(id);
            holder.name.setText(room != null && room.getName() != null ? room.getName() : id);
        } else {
            EaseUserUtils.setUserAvatar(context, id, holder.avatar);
            EaseUserUtils.setUserNick(id, holder.name);
        }
        int unread = conversation.getUnreadMsgCount();
        if (unread > 0) {
            holder.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
            holder.unread.setVisibility(View.VISIBLE);
        } else {
            holder.unread.setVisibility(View.GONE);
        }
        EMMessage last = conversation.getLastMessage();
        if (last != null) {
            holder.message.setText(EaseSmileUtils.getSmiledText(context, EaseCommonUtils.getMessageDigest(last, context)),
                    TextView.BufferType.SPANNABLE);
            holder.time.setText(DateUtils.getRelativeTimeSpanString(last.getMsgTime(), System.currentTimeMillis(),
                    DateUtils.MINUTE_IN_MILLIS));
        } else {
            holder.message.setText("");
            holder.time.setText("");
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView message;
        TextView time;
        TextView unread;
        TextView mentioned;
    }
}
