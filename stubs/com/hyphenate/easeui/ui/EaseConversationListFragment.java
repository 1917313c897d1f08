/* Small replacement of the EaseUI kit class EaseConversationListFragment: title bar, connection error area and the conversations, newest first. */
package com.hyphenate.easeui.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.util.NetUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Subclasses hook in through initView() (views are looked up there) and setUpView() (the list
 * is filled there); both run once the fragment's view exists. The list is reloaded on resume,
 * when shown again and whenever a message arrives.
 */
public class EaseConversationListFragment extends Fragment {

    /** Supplies the id of the head office account, whose conversation stays on top. */
    public interface HeadOfficeIdProvider {
        String getHeadOfficeId();
    }

    protected EaseTitleBar titleBar;
    protected EaseConversationList conversationListView;
    /** Shown while the chat connection is down; subclasses add their message view to it. */
    protected FrameLayout errorItemContainer;
    protected final List<EMConversation> conversationList = new ArrayList<EMConversation>();
    protected boolean hidden;

    private HeadOfficeIdProvider headOfficeIdProvider;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            EaseAtMessageHelper.get().parseMessages(messages);
            postRefresh();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            postRefresh();
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            postRefresh();
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    private final EMConnectionListener connectionListener = new EMConnectionListener() {
        @Override
        public void onConnected() {
            postCheckConnection();
        }

        @Override
        public void onDisconnected(int errorCode) {
            // In EaseUI, a disconnect because the user was removed or logged in on another device
            // sets a conflict flag instead of showing the error area; here every disconnect just
            // rechecks the connection.
            postCheckConnection();
        }
    };

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkConnection();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_conversation_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EaseUI returns early here when the saved state flags a login conflict; this stub always
        // sets up the views.
        initView();
        setUpView();
    }

    protected void initView() {
        View root = getView();
        titleBar = (EaseTitleBar) root.findViewById(R.id.title_bar);
        conversationListView = (EaseConversationList) root.findViewById(R.id.list);
        errorItemContainer = (FrameLayout) root.findViewById(R.id.fl_error_item);
    }

    /**
     * Unlike EaseUI's setUpView, which also wires row clicks to a conversation click listener and
     * a search box that filters the list, this one only fills the list and registers the
     * listeners.
     */
    protected void setUpView() {
        titleBar.setTitle(getString(R.string.ease_conversation_title));
        titleBar.setLeftLayoutVisibility(View.GONE);
        conversationList.clear();
        conversationList.addAll(loadConversationList());
        conversationListView.init(conversationList);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        EMClient.getInstance().addConnectionListener(connectionListener);
    }

    public void setHeadOfficeIdProvider(HeadOfficeIdProvider provider) {
        headOfficeIdProvider = provider;
    }

    /** Reloads the conversations and redraws the list (on the main thread). */
    public void refresh() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            doRefresh();
        } else {
            postRefresh();
        }
    }

    private void postRefresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                doRefresh();
            }
        });
    }

    private void doRefresh() {
        if (conversationListView == null || getActivity() == null) {
            return;
        }
        conversationList.clear();
        conversationList.addAll(loadConversationList());
        conversationListView.refresh();
    }

    /**
     * Conversations that hold messages, newest last message first; the head office's
     * conversation (if any) is put on top.
     */
    protected List<EMConversation> loadConversationList() {
        Map<String, EMConversation> all = EMClient.getInstance().chatManager().getAllConversations();
        List<EMConversation> list = new ArrayList<EMConversation>();
        if (all != null) {
            for (EMConversation c : all.values()) {
                if (c.getLastMessage() != null) {
                    list.add(c);
                }
            }
        }
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                long ta = a.getLastMessage().getMsgTime();
                long tb = b.getLastMessage().getMsgTime();
                return ta == tb ? 0 : (ta > tb ? -1 : 1);
            }
        });
        // Pinning the head office conversation is this stub's own step; EaseUI orders
        // conversations by last message time alone.
        String headOfficeId = headOfficeIdProvider == null ? null : headOfficeIdProvider.getHeadOfficeId();
        if (headOfficeId != null && headOfficeId.length() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (headOfficeId.equals(list.get(i).conversationId())) {
                    list.add(0, list.remove(i));
                    break;
                }
            }
        }
        return list;
    }

    private void postCheckConnection() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                checkConnection();
            }
        });
    }

    private void checkConnection() {
        if (getActivity() == null || errorItemContainer == null) {
            return;
        }
        if (NetUtils.hasNetwork(getActivity()) && EMClient.getInstance().isConnected()) {
            onConnectionConnected();
        } else {
            onConnectionDisconnected();
        }
    }

    protected void onConnectionConnected() {
        errorItemContainer.setVisibility(View.GONE);
    }

    protected void onConnectionDisconnected() {
        errorItemContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        checkConnection();
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            getActivity().unregisterReceiver(networkReceiver);
        } catch (IllegalArgumentException ignored) {
            // not registered
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        EMClient.getInstance().removeConnectionListener(connectionListener);
    }
}
