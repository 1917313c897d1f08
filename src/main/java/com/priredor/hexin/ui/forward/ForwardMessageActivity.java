/*
 * Lets the user pick one or more recent conversations and forwards a message to them through the
 * Hyphenate chat SDK. loadConversationList builds the list, newest first, and ConversationAdapter
 * shows it. The adapter's filter narrows that list by nickname, while copyConversationList keeps
 * the full set. Taps in this list and results from ContactPickActivity fill the shared userIds
 * selection, where group ids carry a "group_" prefix. Sending runs createSendMsg, then a
 * SendMsgDialog confirmation, then sendMsg, which picks a text, expression, image or file sender
 * by message type, sends one new message per selected id and then finishes the activity.
 */
package com.priredor.hexin.ui.forward;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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

import com.pelronia.huihui.utils.ToastUtil;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.priredor.hexin.R;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.utils.LogUtils;
import com.priredor.hexin.utils.SendMsgDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ForwardMessageActivity extends BaseActivity {
    private ListView mListView;
    private ConversationAdapter adapter;
    /**
     * When true, rows show check boxes and taps toggle selection; when false, a tap selects one
     * target and starts sending at once.
     */
    private boolean multipleChoice;
    private View headView;
    private ImageButton clearSearch;
    private EditText query;
    private ImageView mImg_search;
    private TextView mTxt_select_search;
    private Button mBtn_multiple_choice;
    /**
     * Rows the adapter shows; the filter clears and refills this same list in place, so it may
     * hold only search matches.
     */
    private List<EMConversation> conversationList = new ArrayList<>();
    /**
     * Full, unfiltered snapshot of conversations that searches scan and that an empty search
     * restores.
     */
    private List<EMConversation> copyConversationList = new ArrayList<>();
    /**
     * Selected targets: the conversation id for single chats and "group_" plus the id for group
     * chats. onActivityResult may replace this list with the picker's list.
     */
    private List<String> userIds = new ArrayList<>();
    /**
     * Id of the stored message to forward; when the extra is absent, the activity forwards an
     * image given by the "message" extra instead.
     */
    private String forwardMsgId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_checkbox);
        // Read before any view or send path runs, since createSendMsg branches on whether it is
        // null.
        forwardMsgId = getIntent().getStringExtra("forward_msg_id");
        // initView registers a text watcher that calls adapter, and initData creates adapter, so
        // both must run before the user can type.
        initView();
        initData();
    }

    private void initView() {
        mBtn_multiple_choice = (Button) findViewById(R.id.btn_multiple_choice);
        mListView = (ListView) findViewById(R.id.list_view);
        // The header holds the search box and the entry to ContactPickActivity, and it scrolls
        // with the list.
        headView = LayoutInflater.from(context).inflate(R.layout.activity_conversation_checkbox_head, null);
        // Added before initData calls setAdapter; older Android versions reject headers that are
        // added after an adapter is set.
        mListView.addHeaderView(headView);
        headView.findViewById(R.id.txt_head_hint).setVisibility(View.VISIBLE);
        mImg_search = (ImageView) headView.findViewById(R.id.img_search);
        query = (EditText) headView.findViewById(R.id.edt_search);
        clearSearch = (ImageButton) headView.findViewById(R.id.search_clear);
        mTxt_select_search = (TextView) headView.findViewById(R.id.txt_chat_view);
        mTxt_select_search.setOnClickListener(viewClick);
        // 搜索框
        query.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke refilters; an empty string restores the full snapshot rather than
                // filtering down to nothing.
                adapter.getFilter().filter(s);
                if (s.length() > 0) {
                    clearSearch.setVisibility(View.VISIBLE);
                } else {
                    clearSearch.setVisibility(View.INVISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with length zero, which restores the full
                // list and hides this button.
                query.getText().clear();
                hideSoftKeyboard();
            }
        });
    }

    private void initData() {
        // Fills the field list and then hands it to the adapter, so the adapter and the activity
        // share one list object.
        conversationList.addAll(loadConversationList());
        adapter = new ConversationAdapter(R.layout.adapter_conversation_pick, conversationList);
        mListView.setAdapter(adapter);
    }

    View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txt_chat_view:
                    // Opens the contact picker only when checkUsersNum accepts the current
                    // selection; the picker gets the mode and the current ids.
                    if (checkUsersNum(userIds)) {
                        Intent intent = new Intent(context, ContactPickActivity.class);
                        intent.putExtra("choicetype", multipleChoice);
                        intent.putStringArrayListExtra("userids", (ArrayList<String>) userIds);
                        // Request code 1 is the code onActivityResult matches on.
                        startActivityForResult(intent, 1);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void multipleChoice(View v) {
        // The button also triggers sending. Once a selection exists, getView labels it with the
        // send word and a count, e.g. "发送(3)", and a tap then sends instead of switching mode.
        if (mBtn_multiple_choice.getText().toString().contains("发送")) {
            createSendMsg();
        } else {
            // The label names the mode a tap will switch to, not the current mode: "单选" shows
            // while multi-select is on.
            if (multipleChoice) {
                multipleChoice = false;

                mBtn_multiple_choice.setText("多选");
            } else {
                multipleChoice = true;
                mBtn_multiple_choice.setText("单选");
            }
            // Redraws rows so the check boxes appear or disappear; selections already in userIds
            // stay.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no returned data, the selection and the list stay as they were.
        if (data == null) {
            return;
        }
        // Whenever data is present, the picker's list replaces the current selection, whatever the
        // result code.
        userIds = data.getStringArrayListExtra("userids");
        // On result 20000 the rows redraw to show the returned checks and the button shows the
        // count, so two ids give "发送(2)"; on 20001 sending starts at once.
        if (requestCode == 1 && resultCode == 20000) {
            adapter.notifyDataSetChanged();
            mBtn_multiple_choice.setText("发送" + "(" + userIds.size() + ")");
        } else if (requestCode == 1 && resultCode == 20001) {
            createSendMsg();
        }
    }

    private void createSendMsg() {
        // An empty selection sends nothing and shows no dialog.
        if (userIds.size() != 0) {
            String message = "";
            // Without a message id, the item to forward is the image given by the "message" extra,
            // and the dialog shows the image placeholder text.
            if (forwardMsgId == null) {
                message = "[图片]";
                String imgUrl = getIntent().getStringExtra("message");
                Log.e("f", "createSendMsg: " + imgUrl);
                showSendMsgDialog(message, null, imgUrl);
            } else {
                // Looks the message up in the SDK's local store by id. The preview is the body for
                // text, a placeholder for images or files, and stays empty for other types.
                EMMessage forward_msg = EMClient.getInstance().chatManager().getMessage(forwardMsgId);
                switch (forward_msg.getType()) {
                    case TXT:
                        message = ((EMTextMessageBody) forward_msg.getBody()).getMessage();
                        break;
                    case IMAGE:
                        message = "[图片]";
                        break;
                    case FILE:
                        message = "[文件]";
                        break;
                }
                // forward_msg is passed on so sendMsg can read its type and attributes again after
                // confirmation.
                showSendMsgDialog(message, forward_msg, null);
            }


        }
    }

    private void showSendMsgDialog(String message, EMMessage forward_msg, String imgUrl) {
        // Nothing is sent until the dialog invokes reshActivity; the dialog receives the same
        // userIds list.
        SendMsgDialog.showSendDialog(context, message, userIds, new SendMsgDialog.RefreshActivity() {
            @Override
            public void reshActivity() {
                // Sends to every id in userIds and then closes the activity, so each confirmation
                // sends once.
                sendMsg(forward_msg, imgUrl);
                finish();
            }
        });
    }

    private void sendMsg(EMMessage forward_msg, String imgUrl) {
        // A non-null imgUrl takes precedence over forward_msg, which is null on that path.
        if (imgUrl != null) {
            sendImageMessage(imgUrl);
        } else {
            switch (forward_msg.getType()) {
                case TXT:
                    String content = ((EMTextMessageBody) forward_msg.getBody()).getMessage();
                    // Large expressions are text messages flagged with this attribute. They are
                    // resent through the expression builder and keep their expression id.
                    if (forward_msg.getBooleanAttribute("em_is_big_expression", false)) {
                        sendBigExpressionMessage(content, forward_msg, forward_msg.getStringAttribute("em_expression_id", ""));
                    } else {
                        sendTextMessage(content, forward_msg);
                    }
                    break;
                case IMAGE:
                    // Prefers the full local image. When no file exists at that path, it falls
                    // back to the thumbnail path, and a null local path sends nothing.
                    String imgPath = ((EMImageMessageBody) forward_msg.getBody()).getLocalUrl();

                    LogUtils.e("ffffff", "转发图片1==" + imgPath);
                    if (imgPath != null) {
                        File file = new File(imgPath);
                        if (!file.exists()) {
                            imgPath = ((EMImageMessageBody) forward_msg.getBody()).thumbnailLocalPath();
                            LogUtils.e("ffffff", "转发图片2==" + imgPath);
                        }
                        sendImageMessage(imgPath);
                    }
                    break;
                case FILE:
                    // A file is forwarded only when it exists on this device. Otherwise a toast
                    // says the file is not downloaded or missing, and a null path sends nothing
                    // without a message.
                    String filePath = ((EMFileMessageBody) forward_msg.getBody()).getLocalUrl();
                    if (filePath != null) {
                        File file = new File(filePath);
                        if (file.exists()) {
                            sendFileMessage(filePath);
                        } else {
                            ToastUtil.showToast(context, "该文件未下载或不存在");
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Builds the list shown for picking. It skips conversations with no messages and the one whose
     * id is "admin", then orders the rest by the time of each last message, newest first.
     */
    protected List<EMConversation> loadConversationList() {
        // get all conversations
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // Iterates the SDK's map while holding its lock, so writers that synchronize on the same
        // map cannot change it mid-scan.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // The empty check also keeps the next line from reading the last message of a
                // conversation that has none.
                if (conversation.getAllMessages().size() != 0 && !conversation.conversationId().equals("admin")) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // A failure while sorting is only logged, and the list keeps whatever order it has.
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
        // Sorts by time, descending: compare returns 1 when con2 is newer, which places con2
        // first. With times 100 and 250, the 250 conversation comes first; equal times compare as
        // 0 and keep their order, because the sort is stable.
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                // Uses equals on the boxed Long values, since == would compare object identity.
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

    /**
     * Binds conversations to pick rows and owns the search filter; it reads and writes the
     * activity's lists and selection directly.
     */
    private class ConversationAdapter extends ArrayAdapter<EMConversation> {
        private MyFilter myFilter;
        /**
         * Set only while publishResults refreshes, so that refresh does not re-snapshot a filtered
         * list.
         */
        private boolean notiyfyByFilter;

        private int res;

        public ConversationAdapter(int res, List<EMConversation> objects) {
            super(context, res, objects);
            this.res = res;
            conversationList = objects;
            // The snapshot starts as a copy of the loaded list; later refreshes may rebuild it
            // through notifyDataSetChanged.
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
            // Row positions double as ids, so an id changes whenever the filter changes the rows.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated once and their child views cached in the tag; recycled rows
            // reuse that holder.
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

            // Each bind resets the visibility and the check image, because a recycled row may
            // still show another conversation's state.
            if (multipleChoice) {
                holder.mBtn_check.setVisibility(View.VISIBLE);
            } else {
                holder.mBtn_check.setVisibility(View.GONE);
            }
            // Group rows are checked by their "group_" key and other rows by the plain id,
            // matching the keys that taps add.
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

            // Every row bind also rewrites the activity's button: with selections it shows the
            // send word plus the count, and otherwise the mode label. The label therefore follows
            // the selection after each redraw.
            if (userIds.size() > 0) {
                mBtn_multiple_choice.setText("发送" + "(" + userIds.size() + ")");
            } else {
                if (multipleChoice) {
                    mBtn_multiple_choice.setText("单选");
                } else {
                    mBtn_multiple_choice.setText("多选");
                }
            }


            // Groups and chat rooms fall back to the raw id when the SDK has no record or no name;
            // single chats use EaseUserUtils for avatar and nickname.
            if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                holder.mImg_head.setImageResource(R.drawable.ease_group_icon);
                EMGroup group = EMClient.getInstance().groupManager().getGroup(username);
                holder.mTxt_name.setText(group != null ? group.getGroupName() : username);
            } else if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                holder.mImg_head.setImageResource(R.drawable.ease_group_icon);
                EMChatRoom room = EMClient.getInstance().chatroomManager().getChatRoom(username);
                holder.mTxt_name.setText(room != null && !TextUtils.isEmpty(room.getName()) ? room.getName() : username);
            } else {
                EaseUserUtils.setUserAvatar(context, username, holder.mImg_head);
                EaseUserUtils.setUserNick(username, holder.mTxt_name);
            }
            holder.mLay_rela_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In multi-select, a tap toggles the key. Adding is gated by checkUsersNum but
                    // removing is not, and notifyDataSetChanged then redraws the check boxes and
                    // the button label.
                    if (multipleChoice) {
                        if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                            if (userIds.contains("group_" + username)) {
                                userIds.remove("group_" + username);
                            } else {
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
                        notifyDataSetChanged();
                    } else {
                        // Single-select replaces any earlier selection, including one from the
                        // picker, with this one target and goes straight to the confirmation
                        // dialog.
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
            // Created once; it receives conversationList but builds its results from
            // copyConversationList.
            if (myFilter == null) {
                myFilter = new MyFilter(conversationList);
            }
            return myFilter;
        }

        /**
         * Every refresh that does not come from the filter, made while the search box is empty,
         * re-snapshots the displayed list into copyConversationList. The filter sets notiyfyByFilter
         * around its own refresh so a filtered subset never overwrites the snapshot.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            if (!notiyfyByFilter && query.getText().length() == 0) {
                synchronized (copyConversationList) {
                    copyConversationList.clear();
                    copyConversationList.addAll(conversationList);
                }
            }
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
                if (prefix == null || prefix.length() == 0) {
                    // Returns the snapshot list object itself; publishResults then copies its
                    // elements into conversationList.
                    results.values = copyConversationList;
                    results.count = copyConversationList.size();
                } else {
                    String prefixString = prefix.toString();
                    // A non-empty query scans the full snapshot, not the rows currently shown.
                    final List<EMConversation> snapshot;
                    // Filter runs performFiltering on a worker thread, so the snapshot is copied
                    // under the same lock that notifyDataSetChanged takes when rebuilding it.
                    synchronized (copyConversationList) {
                        snapshot = new ArrayList<EMConversation>(copyConversationList);
                    }
                    final int count = snapshot.size();
                    final List<EMConversation> newValues = new ArrayList<EMConversation>();

                    for (int i = 0; i < count; i++) {
                        final EMConversation conversation = snapshot.get(i);
                        // Matches on the nickname from the EaseUI user map, so a conversation
                        // whose id has no entry there never appears in a non-empty search.
                        EaseUser user = EaseUI.getInstance().getEaseUserMap().get(conversation.conversationId());
                        if (user != null) {
                            String username = user.getNick();
                            // First match against the whole , non-splitted value
                            if (username.contains(prefixString)) {
                                newValues.add(conversation);
                            } else {
                                // Reached only when the whole nick does not contain the prefix.
                                // Each space-separated word is then tested for starting with it,
                                // and the break adds the conversation at most once.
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
            protected synchronized void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread and rewrites conversationList in place, which is the list
                // the ArrayAdapter displays.
                conversationList.clear();
                conversationList.addAll((List<EMConversation>) results.values);
                // With no matches, the adapter is invalidated instead of refreshed, so the
                // ListView treats its data as no longer valid.
                if (results.count > 0) {
                    notiyfyByFilter = true;
                    notifyDataSetChanged();
                    notiyfyByFilter = false;
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }


        /**
         * Holds the child views of one row and is stored as that row's tag.
         */
        private class ViewHolder {
            TextView mTxt_name;
            ImageView mImg_head;
            ImageView mBtn_check;
            RelativeLayout mLay_rela_item;

        }
    }

    /**
     * Sends one freshly built text message per selected id; "group_" entries have the prefix
     * stripped and are sent as group chats.
     */
    protected void sendTextMessage(String content, EMMessage oldMsg) {
        for (String userId : userIds) {
            EMMessage message = null;
            // Any id that contains "group_" takes this branch, and replace removes every
            // occurrence of that text to get the group id.
            if (userId.contains("group_")) {
                userId = userId.replace("group_", "");
                message = EMMessage.createTxtSendMessage(content, userId);
                message.setChatType(EMMessage.ChatType.GroupChat);

            } else {
                message = EMMessage.createTxtSendMessage(content, userId);
            }
            // Card and shared-link messages keep their extra attributes, read with empty or zero
            // defaults, so the forwarded copy carries the same fields; other attributes are not
            // copied.
            if (oldMsg.getStringAttribute("state", "").equals("card")) {
                message.setAttribute("state", "card");
                message.setAttribute("nickname", oldMsg.getStringAttribute("nickname", ""));
                message.setAttribute("username", oldMsg.getStringAttribute("username", ""));
                message.setAttribute("phone", oldMsg.getStringAttribute("phone", ""));
                message.setAttribute("imagePath", oldMsg.getStringAttribute("imagePath", ""));
            }else if(oldMsg.getStringAttribute("state", "").equals("share_url")){
                message.setAttribute("state", "share_url");
                message.setAttribute("catetype", oldMsg.getStringAttribute("catetype",""));
                message.setAttribute("share_id", oldMsg.getStringAttribute("share_id",""));
                message.setAttribute("share_img", oldMsg.getStringAttribute("share_img",""));
                message.setAttribute("share_title", oldMsg.getStringAttribute("share_title",""));
                message.setAttribute("share_url", oldMsg.getStringAttribute("share_url",""));
                message.setAttribute("across", oldMsg.getIntAttribute("across",0));
                message.setAttribute("sharetype", oldMsg.getIntAttribute("sharetype",0));
            }
            EMClient.getInstance().chatManager().sendMessage(message);
        }
    }

    /**
     * Uses the same per-target loop as sendTextMessage, but builds expression messages with the
     * original expression id and copies only the card attributes.
     */
    protected void sendBigExpressionMessage(String content, EMMessage oldMsg, String identityCode) {
        for (String userId : userIds) {
            EMMessage message = null;
            if (userId.contains("group_")) {
                userId = userId.replace("group_", "");
                message = EaseCommonUtils.createExpressionMessage(userId, content, identityCode);
                message.setChatType(EMMessage.ChatType.GroupChat);

            } else {
                message = EaseCommonUtils.createExpressionMessage(userId, content, identityCode);
            }
            if (oldMsg.getStringAttribute("state", "").equals("card")) {
                message.setAttribute("state", "card");
                message.setAttribute("nickname", oldMsg.getStringAttribute("nickname", ""));
                message.setAttribute("username", oldMsg.getStringAttribute("username", ""));
                message.setAttribute("phone", oldMsg.getStringAttribute("phone", ""));
                message.setAttribute("imagePath", oldMsg.getStringAttribute("imagePath", ""));
            }
            EMClient.getInstance().chatManager().sendMessage(message);
        }
    }

    /**
     * Follows the same path for every target. false is passed as the SDK's send-original flag, and
     * image messages carry no copied attributes.
     */
    protected void sendImageMessage(String imgPath) {
        for (String userId : userIds) {
            EMMessage message = null;
            if (userId.contains("group_")) {
                userId = userId.replace("group_", "");
                message = EMMessage.createImageSendMessage(imgPath, false, userId);
                message.setChatType(EMMessage.ChatType.GroupChat);
            } else {
                message = EMMessage.createImageSendMessage(imgPath, false, userId);
            }
            EMClient.getInstance().chatManager().sendMessage(message);
        }
    }

    /**
     * Sends one file message per target from a single local path; sendMsg checks that the file
     * exists before calling this.
     */
    protected void sendFileMessage(String filePath) {
        for (String userId : userIds) {
            EMMessage message = null;
            if (userId.contains("group_")) {
                userId = userId.replace("group_", "");
                message = EMMessage.createFileSendMessage(filePath, userId);
                message.setChatType(EMMessage.ChatType.GroupChat);
            } else {
                message = EMMessage.createFileSendMessage(filePath, userId);
            }
            EMClient.getInstance().chatManager().sendMessage(message);
        }
    }
}
