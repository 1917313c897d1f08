/*
 * Sends the item described by the launching intent's extras ("sharetype", "title", "id", "img",
 * "url" and others) as a share message to chosen chats. Local Hyphenate conversations that have
 * messages, other than "admin", are listed newest first under a search header. Rows can be picked
 * singly or toggled in multiple-choice mode, with groups kept in userIds as "group_" plus the id,
 * and a selection can also come back from ContactPickActivity. Row taps, the send button and a
 * returned single pick all reach createSendMsg, which sets shareType and opens a confirmation
 * dialog. On confirm, sendTextMessage sends one text message per recipient and the screen
 * finishes.
 */
package com.priredor.hexin.ui.forward;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.priredor.hexin.HexinApplication;
import com.priredor.hexin.R;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.utils.SendMsgDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class PickAtUserCommentActivity extends BaseActivity {
    /**
     * The list the adapter shows. Filter results replace its contents, so during a search it holds
     * only the matches.
     */
    private List<EMConversation> conversationList = new ArrayList<>();
    /**
     * Unfiltered backup that every search reads from; it is refreshed only while the search box is
     * empty.
     */
    private List<EMConversation> copyConversationList = new ArrayList<>();
    private ConversationAdapter adapter;
    private ImageView mImg_search;
    private EditText query;
    private ImageButton clearSearch;
    private TextView mTxt_select_search;
    private ListView mListView;
    private Button mBtn_multiple_choice;
    private View headView;
    /**
     * Selected recipients, plain user ids or "group_" plus a group id. onActivityResult may
     * replace the whole list object.
     */
    private List<String> userIds = new ArrayList<>();
    private boolean multipleChoice;
    /**
     * Set in createSendMsg and read by sendTextMessage, so a send must go through createSendMsg
     * first.
     */
    private int shareType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_checkbox);
        initView();
        initData();
    }

    private void initView() {
        mBtn_multiple_choice = (Button) findViewById(R.id.btn_multiple_choice);
        mListView = (ListView) findViewById(R.id.list_view);

        // The search box, the hint and the contact-picker link live in a list header, so they
        // scroll with the rows.
        headView = LayoutInflater.from(context).inflate(R.layout.activity_conversation_checkbox_head, null);
        mListView.addHeaderView(headView);
        headView.findViewById(R.id.txt_head_hint).setVisibility(View.VISIBLE);
        mImg_search = (ImageView) headView.findViewById(R.id.img_search);
        query = (EditText) headView.findViewById(R.id.edt_search);
        clearSearch = (ImageButton) headView.findViewById(R.id.search_clear);
        mTxt_select_search = (TextView) headView.findViewById(R.id.txt_chat_view);
        mTxt_select_search.setOnClickListener(viewClick);

        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke refilters. adapter is created in initData after initView, and
                // typing only happens after onCreate has run both.
                adapter.getFilter().filter(s);
                if (s.length() > 0) {
                    clearSearch.setVisibility(View.VISIBLE);
                } else {
                    clearSearch.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with an empty string, which restores the
                // full list from the backup.
                query.getText().clear();
                hideSoftKeyboard();
            }
        });
    }

    private void initData() {
        // The list is filled before the adapter is built, because the adapter constructor copies
        // its contents into the backup.
        conversationList.addAll(loadConversationList());
        adapter = new ConversationAdapter(R.layout.adapter_conversation_pick, conversationList);
        mListView.setAdapter(adapter);
    }

    View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txt_chat_view:
                    // Opens the contact picker, with request code 1, only when checkUsersNum
                    // accepts the current selection. The picker gets the current mode and
                    // selection.
                    if (checkUsersNum(userIds)) {
                        Intent intent = new Intent(context, ContactPickActivity.class);
                        intent.putExtra("choicetype", multipleChoice);
                        intent.putStringArrayListExtra("userids", (ArrayList<String>) userIds);
                        startActivityForResult(intent, 1);
                    }
                    break;
            }
        }
    };


    /**
     * The button has two roles: once its label contains 发送 (send) it starts sending; otherwise it
     * switches between single and multiple choice.
     */
    public void multipleChoice(View v) {
        // The send label is written by getView whenever userIds is non-empty, and by
        // onActivityResult after a multi-pick.
        if (mBtn_multiple_choice.getText().toString().contains("发送")) {
            createSendMsg();
        } else {
            // The new label names the other mode: in multiple choice it reads 单选, in single choice
            // 多选.
            if (multipleChoice) {
                multipleChoice = false;
                mBtn_multiple_choice.setText("多选");
            } else {
                multipleChoice = true;
                mBtn_multiple_choice.setText("单选");
            }
            // The list is redrawn so the checkboxes show or hide for the new mode.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker that closes without setting a result intent delivers null data, and the
        // selection is kept.
        if (data == null) {
            return;
        }
        // Any returned intent replaces the selection, whatever its request or result code.
        userIds = data.getStringArrayListExtra("userids");
        // Result 20000 is a confirmed multi-pick, so only the label and checkboxes update. Result
        // 20001 is a single pick, which goes straight to the send dialog.
        if (requestCode == 1 && resultCode == 20000) {
            adapter.notifyDataSetChanged();
            mBtn_multiple_choice.setText("发送(" + userIds.size() + ")");
        } else if (requestCode == 1 && resultCode == 20001) {
            createSendMsg();
        }
    }

    private void createSendMsg() {
        // An empty selection sends nothing and shows no dialog.
        if (userIds.size() == 0) {
            return;
        }
        shareType = getIntent().getIntExtra("sharetype", 0);
        String messageHead;
        // The dialog text is a bracketed tag plus a space plus the title, e.g. sharetype 3 and
        // title "T" give "[诗词] T"; every other type gets "[链接]".
        if (shareType == 3) {
            messageHead = "[诗词]";
        } else {
            messageHead = "[链接]";
        }
        String message = messageHead + " " + getIntent().getStringExtra("title");
        showSendMsgDialog(message);
    }

    /**
     * 二次弹窗
     */
    private void showSendMsgDialog(final String message) {
        // Nothing is sent until the user confirms in the dialog; the callback then sends to every
        // recipient and closes the screen.
        SendMsgDialog.showSendDialog(context, message, userIds, new SendMsgDialog.RefreshActivity() {
            @Override
            public void reshActivity() {
                sendTextMessage(message);
                finish();
            }
        });
    }

    /**
     * Builds and sends one text message per entry in userIds, all with the same content and share
     * attributes.
     */
    protected void sendTextMessage(String content) {
        for (String userId : userIds) {
            EMMessage message;
            // A prefixed entry such as "group_42" is sent to "42" as a group chat; a plain id
            // keeps the default chat type.
            if (userId.contains("group_")) {
                userId = userId.replace("group_", "");
                message = EMMessage.createTxtSendMessage(content, userId);
                message.setChatType(EMMessage.ChatType.GroupChat);
            } else {
                message = EMMessage.createTxtSendMessage(content, userId);
            }
            // "state" and "sharetype" go on every message. The type-specific attributes below come
            // from the launching intent, and an unknown type adds no more.
            message.setAttribute("state", "share_url");
            message.setAttribute("sharetype", shareType);
            // Types 1 and 2 attach the same attribute set.
            if (shareType == 1) {
                message.setAttribute("catetype", getIntent().getStringExtra("catetype"));
                message.setAttribute("share_id", getIntent().getStringExtra("id"));
                message.setAttribute("share_img", getIntent().getStringExtra("img"));
                message.setAttribute("share_title", getIntent().getStringExtra("title"));
                message.setAttribute("red_army_type", HexinApplication.getInstants().activityType);
            } else if (shareType == 2) {
                message.setAttribute("catetype", getIntent().getStringExtra("catetype"));
                message.setAttribute("share_id", getIntent().getStringExtra("id"));
                message.setAttribute("share_img", getIntent().getStringExtra("img"));
                message.setAttribute("share_title", getIntent().getStringExtra("title"));
                message.setAttribute("red_army_type", HexinApplication.getInstants().activityType);
            } else if (shareType == 3) {
                message.setAttribute("share_id", getIntent().getStringExtra("id"));
                message.setAttribute("share_img", getIntent().getStringExtra("img"));
                message.setAttribute("share_title", getIntent().getStringExtra("title"));
                message.setAttribute("author_id", getIntent().getStringExtra("author_id"));
            } else if (shareType == 4) {
                message.setAttribute("share_url", getIntent().getStringExtra("url"));
                message.setAttribute("share_img", getIntent().getStringExtra("img"));
                message.setAttribute("share_title", getIntent().getStringExtra("title"));
            } else if (shareType == 5) {
                message.setAttribute("share_id", getIntent().getStringExtra("id"));
                message.setAttribute("share_img", getIntent().getStringExtra("img"));
                message.setAttribute("share_title", getIntent().getStringExtra("title"));
            } else if (shareType == 6) {
                message.setAttribute("share_img", getIntent().getStringExtra("img"));
                message.setAttribute("share_title", getIntent().getStringExtra("title"));
                message.setAttribute("share_url", getIntent().getStringExtra("url"));
                // across is read as an int and defaults to 0 when the intent lacks it.
                message.setAttribute("across", getIntent().getIntExtra("across", 0));
            }
            EMClient.getInstance().chatManager().sendMessage(message);
        }
    }

    /**
     * Returns the conversations in the order they will be listed: newest last message first.
     */
    protected List<EMConversation> loadConversationList() {
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // The loop holds the map's lock, so other code that locks the same map cannot change it
        // while the values are read.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Only conversations that hold messages are listed, and only they can supply a
                // last-message time to sort by.
                if (conversation.getAllMessages().size() != 0) {
                    if (!conversation.conversationId().equals("admin")) {
                        sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                    }
                }
            }
        }
        // If the sort throws, the error is printed and the list keeps its unsorted order.
        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(Pair<Long, EMConversation> con1, Pair<Long, EMConversation> con2) {
                // Orders newest first: for times 100 and 200, compare returns 1, so 200 sorts
                // ahead. equals is used because the times are boxed Long values.
                if (con1.first.equals(con2.first)) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }

    private class ConversationAdapter extends ArrayAdapter<EMConversation> {
        private int res;
        private MyFilter myFilter;
        private boolean notiyfyByFilter;

        public ConversationAdapter(int resource, List<EMConversation> objects) {
            super(context, resource, objects);
            this.res = resource;
            // The field is pointed at the same list the ArrayAdapter holds, so when publishResults
            // rewrites conversationList the adapter shows the new contents. The backup starts as a
            // full copy.
            conversationList = objects;
            copyConversationList.addAll(objects);
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        public EMConversation getItem(int position) {
            return super.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            // A row's id is its position in the current, possibly filtered, list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(res, null);
                holder.mTxt_name = (TextView) convertView.findViewById(R.id.txt_name);
                holder.mImg_head = (ImageView) convertView.findViewById(R.id.img_head);
                holder.mBtn_check = (ImageView) convertView.findViewById(R.id.img_btn_check);
                holder.mLay_rela_item = (RelativeLayout) convertView.findViewById(R.id.lay_rela_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final EMConversation conversation = getItem(position);
            final String username = conversation.conversationId();
            if (multipleChoice) {
                holder.mBtn_check.setVisibility(View.VISIBLE);
            } else {
                holder.mBtn_check.setVisibility(View.GONE);
            }
            // 群聊
            if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                if (userIds.contains("group_" + username)) {
                    holder.mBtn_check.setImageResource(R.drawable.em_dx_checkbox_on);
                } else {
                    holder.mBtn_check.setImageResource(R.drawable.em_dx_checkbox_off);
                }
            } else {
                if (userIds.contains(username)) {
                    holder.mBtn_check.setImageResource(R.drawable.em_dx_checkbox_on);
                } else {
                    holder.mBtn_check.setImageResource(R.drawable.em_dx_checkbox_off);
                }
            }
            // Every row bind rewrites the shared button label: a send count when anything is
            // picked, otherwise the mode-switch label.
            if (userIds.size() > 0) {
                mBtn_multiple_choice.setText("发送(" + userIds.size() + ")");
            } else {
                if (multipleChoice) {
                    mBtn_multiple_choice.setText("单选");
                } else {
                    mBtn_multiple_choice.setText("多选");
                }
            }
            // Group and chat-room rows show the group icon and fall back to the raw id when no
            // local group or room name is found.
            if (conversation.getType() == EMConversation.EMConversationType.GroupChat) { // group message, show group avatar
                holder.mImg_head.setImageResource(R.drawable.ease_group_icon);
                EMGroup group = EMClient.getInstance().groupManager().getGroup(username);
                holder.mTxt_name.setText(group != null ? group.getGroupName() : username);
            } else if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) { // chatroom message, show the group avatar
                holder.mImg_head.setImageResource(R.drawable.ease_group_icon);
                EMChatRoom room = EMClient.getInstance().chatroomManager().getChatRoom(username);
                holder.mTxt_name.setText(room != null && !TextUtils.isEmpty(room.getName()) ? room.getName() : username);
            } else {
                // Single chats get their avatar and nickname from EaseUserUtils.
                EaseUserUtils.setUserAvatar(context, username, holder.mImg_head);
                EaseUserUtils.setUserNick(username, holder.mTxt_name);
            }
            holder.mLay_rela_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (multipleChoice) {
                        if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                            if (userIds.contains("group_" + username)) {
                                userIds.remove("group_" + username);
                            } else {
                                // A new entry needs checkUsersNum to accept the list; removing one
                                // never does.
                                if (checkUsersNum(userIds)) {
                                    userIds.add("group_" + username);
                                }
                            }
                        } else {
                            if (userIds.contains(username)) {
                                userIds.remove(username);
                            } else {
                                if (checkUsersNum(userIds)) {
                                    userIds.add(username);
                                }
                            }
                        }
                        // The redraw updates the checkboxes, and through getView also the send
                        // count on the button.
                        notifyDataSetChanged();
                    } else {
                        // Single mode replaces the selection with this conversation and opens the
                        // confirmation dialog at once.
                        userIds.clear();
                        if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                            userIds.add("group_" + username);
                        } else {
                            userIds.add(username);
                        }
                        createSendMsg();
                    }
                }
            });
            return convertView;
        }

        @Override
        public Filter getFilter() {
            // Created once and reused. Matching reads the backup list, not the list passed in
            // here.
            if (myFilter == null) {
                myFilter = new MyFilter(conversationList);
            }
            return myFilter;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // The backup is refreshed only when the change did not come from the filter and the
            // search box is empty, so it never takes in a filtered subset.
            if (!notiyfyByFilter && TextUtils.isEmpty(query.getText())) {
                synchronized (copyConversationList) {
                    copyConversationList.clear();
                    copyConversationList.addAll(conversationList);
                }
            }
        }

        private class ViewHolder {
            ImageView mImg_head;
            TextView mTxt_name;
            ImageView mBtn_check;
            RelativeLayout mLay_rela_item;
        }

        protected class MyFilter extends Filter {
            List<EMConversation> mOriginalList = null;

            public MyFilter(List<EMConversation> myList) {
                this.mOriginalList = myList;
            }

            @Override
            protected synchronized FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();

                if (mOriginalList == null) {
                    mOriginalList = new ArrayList<EMConversation>();
                }
                // An empty query returns the backup list object itself, which publishResults then
                // copies into conversationList.
                if (prefix == null || prefix.length() == 0) {
                    results.values = copyConversationList;
                    results.count = copyConversationList.size();
                } else {
                    String prefixString = prefix.toString();
                    final List<EMConversation> snapshot;
                    // The backup is copied under its lock because Filter runs performFiltering on
                    // a worker thread while the UI thread may be refreshing it.
                    synchronized (copyConversationList) {
                        snapshot = new ArrayList<EMConversation>(copyConversationList);
                    }
                    final int count = snapshot.size();
                    final List<EMConversation> newValues = new ArrayList<EMConversation>();
                    for (int i = 0; i < count; i++) {
                        final EMConversation conversation = snapshot.get(i);
                        // Matching uses the nickname from the EaseUI user map, keyed by
                        // conversation id; a conversation with no entry there never matches a
                        // non-empty query.
                        EaseUser userInfo = (EaseUser) EaseUI.getInstance().
                                getEaseUserMap().get(conversation.conversationId());
                        if (userInfo != null) {
                            String username = userInfo.getNick();
                            // First match against the whole ,non-splitted value
                            if (username.contains(prefixString)) {
                                newValues.add(conversation);
                            } else {
                                final String[] words = username.split(" ");
                                final int wordCount = words.length;

                                for (String word : words) {
                                    if (word.startsWith(prefixString)) {
                                        newValues.add(conversation);
                                        break;
                                    }
                                }
                            }
                        }

                    }
                    results.values = newValues;
                    results.count = newValues.size();
                }
                return results;
            }

            @Override
            protected synchronized void publishResults(CharSequence constraint,
                                                       FilterResults results) {

                // Runs on the UI thread and swaps the shown rows for the result list.
                conversationList.clear();
                conversationList.addAll((List<EMConversation>) results.values);
                // The flag is raised around the notify so the notifyDataSetChanged override does
                // not copy the filtered rows into the backup. A search with no matches invalidates
                // the list instead.
                if (results.count > 0) {
                    notiyfyByFilter = true;
                    notifyDataSetChanged();
                    notiyfyByFilter = false;
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }
}
