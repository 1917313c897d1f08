package com.priredor.hexin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.priredor.hexin.R;
import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;
import com.priredor.hexin.ui.forward.ForwardMessageActivity;
import com.priredor.hexin.ui.forward.PickAtUserCommentActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Chat jobs: open and send, delete a conversation, forward, share card, recall. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void login() {
        TestApp.loggedIn("10001");
    }

    /** A sent text, completed by the chat stand-in. */
    static EMMessage send(String to, String text) throws InterruptedException {
        EMMessage m = EMMessage.createTxtSendMessage(text, to);
        EMClient.getInstance().chatManager().sendMessage(m);
        ShadowLooper.idleMainLooper();
        Thread.sleep(5);
        return m;
    }

    static EMConversation conversation(String id) {
        return EMClient.getInstance().chatManager().getConversation(id, EMConversation.EMConversationType.Chat);
    }

    static String lastText(String id) {
        return ((EMTextMessageBody) conversation(id).getLastMessage().getBody()).getMessage();
    }

    /** The row view the chat screen shows for a position. */
    static View chatRow(ChatActivity chat, int position) {
        EaseChatMessageList list = (EaseChatMessageList) chat.findViewById(R.id.message_list);
        return list.getAdapter().getView(position, null, list);
    }

    static int chatRows(ChatActivity chat) {
        return ((EaseChatMessageList) chat.findViewById(R.id.message_list)).getAdapter().getCount();
    }

    static ChatActivity openChat(String id) {
        Intent intent = new Intent().putExtra("userId", id);
        return TestApp.start(ChatActivity.class, intent);
    }

    @Test
    public void openChatFromMessagesTabAndSendText() throws Exception {
        send("10002", "早");
        send("10003", "你好");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ListView list = (ListView) main.findViewById(R.id.list);
        assertEquals("10003", ((EMConversation) list.getItemAtPosition(1 - 1)).conversationId());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        ChatActivity chat = TestApp.next(main, ChatActivity.class);
        TestApp.type(chat, R.id.et_sendmessage, "晚上一起吃饭");
        TestApp.click(chat, R.id.btn_send);
        TestApp.settle();
        View row = chatRow(chat, chatRows(chat) - 1);
        assertEquals("晚上一起吃饭", ((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.msg_status).getVisibility());
        controller.pause().resume();
        assertEquals("10002", ((EMConversation) list.getItemAtPosition(0)).conversationId());
    }

    @Test
    public void deleteConversationWithAndWithoutMessages() throws Exception {
        send("10002", "早");
        send("10003", "你好");
        MainActivity main = TestApp.start(MainActivity.class);
        ListView list = (ListView) main.findViewById(R.id.list);
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0));
        ContactsTest.pickDialogItem(1);
        assertNull(conversation("10003"));
        assertEquals(1, list.getAdapter().getCount());
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ContactsTest.pickDialogItem(0);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void forwardMessageToAnotherChat() throws Exception {
        send("10003", "你好");
        send("10002", "明天开会");
        ChatActivity chat = openChat("10002");
        chatRow(chat, 0).findViewById(R.id.bubble).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        ForwardMessageActivity forward = TestApp.next(chat, ForwardMessageActivity.class);
        ListView rows = (ListView) forward.findViewById(R.id.list_view);
        // header first, then newest conversation (10002), then 10003
        View row = rows.getAdapter().getView(2, null, rows);
        assertEquals("10003", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
        row.findViewById(R.id.lay_rela_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_send_ok).performClick();
        TestApp.settle();
        assertTrue(forward.isFinishing());
        assertEquals("明天开会", lastText("10003"));
    }

    @Test
    public void shareContentShowsShareCardInChat() throws Exception {
        send("10002", "早");
        Intent intent = new Intent().putExtra("sharetype", 2).putExtra("id", "77").putExtra("img", "")
                .putExtra("title", "长征纪录片").putExtra("catetype", "1");
        PickAtUserCommentActivity pick = TestApp.start(PickAtUserCommentActivity.class, intent);
        ListView rows = (ListView) pick.findViewById(R.id.list_view);
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.lay_rela_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_send_ok).performClick();
        TestApp.settle();
        assertEquals("[链接] 长征纪录片", lastText("10002"));
        ChatActivity chat = openChat("10002");
        View card = chatRow(chat, chatRows(chat) - 1);
        assertEquals("长征纪录片", ((TextView) card.findViewById(R.id.txt_share_title)).getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.img_play_icon).getVisibility());
    }

    @Test
    public void recallSentMessageShowsNotice() throws Exception {
        send("10002", "发错了");
        ChatActivity chat = openChat("10002");
        chatRow(chat, 0).findViewById(R.id.bubble).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        TestApp.settle();
        assertEquals(1, chatRows(chat));
        assertEquals("您撤回了一条消息", ((TextView) chatRow(chat, 0).findViewById(R.id.txt_cmd)).getText().toString());
        assertEquals(1, conversation("10002").getAllMessages().size());
    }

    @Test
    public void newChatPartnersGetTheirNamesAfterTheFirstLookup() throws Exception {
        TestServer.answer("api/Add/commun", "{\"status\":1,\"result\":[{\"id\":\"20001\",\"nick_name\":\"孙一\"}]}");
        try {
            send("20001", "在吗");
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            ListView list = (ListView) controller.get().findViewById(R.id.list);
            TestApp.waitFor(() -> "孙一".equals(((TextView) list.getAdapter().getView(0, null, list)
                    .findViewById(R.id.name)).getText().toString()));
            TestServer.answer("api/Add/commun", "{\"status\":1,\"result\":[{\"id\":\"20002\",\"nick_name\":\"周二\"}]}");
            send("20002", "你好");
            controller.pause().resume();
            TestApp.waitFor(() -> "周二".equals(((TextView) list.getAdapter().getView(0, null, list)
                    .findViewById(R.id.name)).getText().toString()));
        } finally {
            TestServer.answer("api/Add/commun", new String(java.nio.file.Files.readAllBytes(
                    java.nio.file.Paths.get("stubs/server/data/api/Add/commun.json")), "UTF-8"));
        }
    }
}
