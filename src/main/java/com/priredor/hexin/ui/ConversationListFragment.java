/*
 * Extends the shared conversation list with an offline banner, a head-office id hook, a title-bar
 * menu for scanning and adding friends, tap-to-chat and long-press deletion. Every time the list
 * refreshes, its listener calls refreshUserInfo, which fills the shared EaseUI user map for
 * one-to-one chats. Names missing there are looked up first in the local database and then on the
 * server. The asked set keeps each unknown name from being requested twice. An error callback
 * takes those names out again, so the next refresh retries them.
 */
package com.priredor.hexin.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelronia.huihui.navmenulist.HeaderMenuList;
import com.pelronia.huihui.navmenulist.MenuBean;
import com.pelronia.huihui.utils.DialogUtils;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.adapter.EaseConversationAdapter;
import com.hyphenate.easeui.adapter.EaseConversationListListen;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.hyphenate.util.NetUtils;
import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.R;
import com.priredor.hexin.db.InviteMessgeDao;
import com.priredor.hexin.db.UserDao;
import com.priredor.hexin.utils.LogUtils;
import com.priredor.hexin.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 会话列表
 *
 */
public class ConversationListFragment extends EaseConversationListFragment {

    /**
     * Filled in initView; onConnectionDisconnected writes the reason for the lost connection into
     * it.
     */
    private TextView errorText;
    private HeaderMenuList menuList;

    @Override
    protected void initView() {
        super.initView();
        // The row is added to errorItemContainer, which super.initView must already have set up.
        View errorView = (LinearLayout) View.inflate(getActivity(), R.layout.em_chat_neterror_item,
                null);
        errorItemContainer.addView(errorView);
        errorText = (TextView) errorView.findViewById(R.id.tv_connect_errormsg);
        //将总部id回调给父类
        setHeadOfficeIdProvider(new HeadOfficeIdProvider() {
            @Override
            public String getHeadOfficeId() {
                // The id is read from DemoHelper on every call rather than cached, so later
                // changes are picked up.
                return DemoHelper.getInstance().getHeadOfficeId();
            }
        });
    }

    @Override
    protected void setUpView() {
        super.setUpView();
        // Needs getView() to be non-null, so the anchor is looked up only after the fragment's
        // view exists.
        View view = getView().findViewById(R.id.lay_linear_main);
        menuList = new HeaderMenuList(getActivity(), view, onItemClickCallback);
        titleBar.setRightImageResource(R.drawable.icon_add);
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is rebuilt on each tap, and its order matters: onItemClickCallback
                // treats position 0 as scan and 1 as add friend.
                List<MenuBean> itemList = new ArrayList<>();
                itemList.add(new MenuBean(R.drawable.icon_menu_scan, "扫一扫"));
                itemList.add(new MenuBean(R.drawable.icon_menu_add, "添加朋友"));
                menuList.setDataSource(itemList);
                menuList.setTargetView(titleBar.getRightLayout());
                menuList.showMenuList();
            }
        });

        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For one-to-one chats the conversation id is the peer's user name; for groups and
                // chat rooms it is the group or room id.
                EMConversation conversation = conversationListView.getItem(position);
                String username = conversation.conversationId();
                if (username.equals(EMClient.getInstance().getCurrentUser()))
                    Toast.makeText(getActivity(), R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
                else {
                    // start chat acitivity
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    // isGroup is true for chat rooms as well, so the type check separates the two.
                    // Single chats get no chat-type extra, so ChatActivity uses its default.
                    if (conversation.isGroup()) {
                        if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                            intent.putExtra(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_CHATROOM);
                        } else {
                            intent.putExtra(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_GROUP);
                        }

                    }
                    // The conversation id is passed as the user id extra for every chat type.
                    intent.putExtra(EaseConstant.EXTRA_USER_ID, username);
                    startActivity(intent);
                }
            }
        });

        //设置item长按事件
        conversationListView.setOnItemLongClickListener(onItemLongClickListener);
        //监听器，当收到消息，刷新UI时候会调用
        conversationListView.setEaseConversationListListen(new EaseConversationListListen() {
            @Override
            public void conversationListListen(List<EMConversation> conversationList) {
                LogUtils.e("ffffff", "会话刷新: ======= " + conversationList.size());
                //查询所有头像监听，显示对于用户信息
                refreshUserInfo(conversationList);
            }
        });

        //读取各会话的草稿信息
        EaseConversationAdapter adapter = (EaseConversationAdapter) conversationListView.getAdapter();
        if (adapter != null) {
            List<EMConversation> conversationList = adapter.getConversationList();
            if (conversationList != null) {
                for (EMConversation conversation : conversationList) {
                    String draftText = DemoHelper.getInstance().getChatDraft(conversation.conversationId());
                    if (!TextUtils.isEmpty(draftText)) {
                    }
                }
            }

        }
    }

    /**
     * Option 0 deletes only the conversation and option 1 also deletes its messages. Returning
     * true consumes the long press, so the normal click listener does not fire as well.
     */
    AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            final EMConversation tobeDeleteCons = (EMConversation) conversationListView.getItemAtPosition(position);
            String[] items = new String[]{"删除会话", "删除会话和消息"};
            DialogUtils.popDialog(getActivity(), "", items, new DialogUtils.ItemCall() {
                @Override
                public void onIndexCall(int index, String showString) {
                    // Any index other than 0 or 1 falls back to false, which keeps the messages.
                    boolean deleteMessage = false;
                    if (index == 0) {
                        deleteMessage = false;
                    } else if (index == 1) {
                        deleteMessage = true;
                    }
                    deleteMessage(tobeDeleteCons, deleteMessage);
                }
            });
            return true;
        }
    };


    /**
     * Positions match the order of itemList in the title bar click handler: 0 opens the scanner
     * and 1 opens add-contact.
     */
    HeaderMenuList.OnItemClickCallback onItemClickCallback = new HeaderMenuList.OnItemClickCallback() {

        @Override
        public void onItemClickCallBack(View view, MenuBean menuBean, int position) {
            if (position == 0) {//扫一扫
                startActivity(new Intent(getActivity(), CaptureActivity.class));
            } else if (position == 1) {//添加朋友
                startActivity(new Intent(getActivity(), AddContactActivity.class));
            }

        }
    };

    @Override
    protected void onConnectionDisconnected() {
        super.onConnectionDisconnected();
        // With a network present the server is unreachable; without one the device itself is
        // offline, so a different message is shown.
        if (NetUtils.hasNetwork(getActivity())) {
            errorText.setText(R.string.can_not_connect_chat_server_connection);
        } else {
            errorText.setText(R.string.the_current_network);
        }
    }

    /**
     * Group chats first drop their @-me marker. A failure while deleting the conversation or its
     * invite records only prints a trace. The list refresh and unread count update still run, and
     * the cast requires the host activity to be MainActivity.
     */
    private void deleteMessage(EMConversation tobeDeleteCons, boolean deleteMessage) {
        if (tobeDeleteCons != null) {
            if (tobeDeleteCons.getType() == EMConversation.EMConversationType.GroupChat) {
                EaseAtMessageHelper.get().removeAtMeGroup(tobeDeleteCons.conversationId());
            }
            try {
                // delete conversation
                EMClient.getInstance().chatManager().deleteConversation(tobeDeleteCons.conversationId(), deleteMessage);
                InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(getActivity());
                inviteMessgeDao.deleteMessage(tobeDeleteCons.conversationId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            refresh();

            // 更新消息未读数
            ((MainActivity) getActivity()).updateUnreadLabel();
        }
    }

    /** Users whose profile was already asked for (not asked again unless that call failed). */
    private final java.util.Set<String> asked = new java.util.HashSet<>();

    /**
     * Example: chats with a, b and c, none in the map. If a is in the database and b and c are
     * not, a goes straight into the map and the server query is "b,c".
     */
    private void refreshUserInfo(final List<EMConversation> conversationList) {
        // A null or empty list returns at once without touching the map or database.
        if (conversationList == null || conversationList.size() == 0)
            return;
        // 轮询所有会话,将还没有数据的members明细进行获取,并将更新数据
        Map<String, EaseUser> userMap = EaseUI.getInstance().getEaseUserMap();
        // maybe will have performance impact
        List<String> members = new ArrayList<>();
        for (EMConversation conversation : conversationList) {
            // Only single chats are collected; group and chat-room ids are not user names.
            if (conversation.getType() == EMConversation.EMConversationType.Chat) {
                String username = conversation.conversationId();
                members.add(username);
            }
        }
        // 从数据库中拿出来
        StringBuffer stringBuffer = new StringBuffer();
        UserDao userDao = new UserDao(getContext());
        for (String username : members) {
            // maybe will have performance impact 会话条数不多 没有关系
            if (!userMap.containsKey(username)) {
                EaseUser user = userDao.getEaseUserFromDB(username);
                if (user == null) {
                    // 查询服务器
                    if (asked.add(username)) {
                        stringBuffer.append(username + ",");
                    }
                } else {
                    userMap.put(username, user);
                }
            }
        }
        if (stringBuffer.length() > 0) {
            // Drops the trailing comma left by the append loop: "b,c," becomes "b,c".
            String query = stringBuffer.deleteCharAt(stringBuffer.length() - 1).toString();
            asyncgetUserInfos(query, userMap);
        }
    }

    private void asyncgetUserInfos(final String usernames, final Map<String, EaseUser> userMap) {
        // Each user is asked for once; after an error the next list refresh asks again.
        {
            DemoHelper.getInstance().getUserProfileManager().asyncGetUsersInfo(usernames, new EMValueCallBack<List<EaseUser>>() {
                @Override
                public void onSuccess(List<EaseUser> value) {
                    // The same map instance is updated in place and handed back to EaseUI. The
                    // refresh then re-runs the list listener, but the fetched names are now in the
                    // map and are not queried again.
                    for (EaseUser easeUser : value) {
                        userMap.put(easeUser.getUsername(), easeUser);
                    }
                    EaseUI.getInstance().setEaseListMap(userMap);
                    refresh();
                }

                @Override
                public void onError(int error, String errorMsg) {
                    // Splits the same comma-joined string to un-mark exactly the names from this
                    // request, so a later refresh asks for them again.
                    asked.removeAll(java.util.Arrays.asList(usernames.split(",")));
                }
            });
        }
    }

}
