/*
 * Exercises chat flows end to end under Robolectric. These cover the conversation list on the main
 * screen, sending, deleting conversations, forwarding one message or an image to several chats,
 * share cards, recall, red packets and name lookups for new chat partners. Messages are set up
 * with send, which goes through the Hyphenate chat manager and then drains the main looper.
 * conversation and lastText read back what the chat manager holds, while chatRow and chatRows read
 * the chat screen's adapter. Each test starts logged in as 10001 and switches user to check the
 * receiving side; TestServer answers HTTP calls and records requests, which the tests search as
 * raw strings.
 */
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
        // Every test starts as 10001; tests that check the other side switch later with another
        // loggedIn call.
        TestApp.loggedIn("10001");
    }

    /** A sent text, completed by the chat stand-in. */
    static EMMessage send(String to, String text) throws InterruptedException {
        EMMessage m = EMMessage.createTxtSendMessage(text, to);
        EMClient.getInstance().chatManager().sendMessage(m);
        // Idling the main looper runs callbacks the send posted there. The short sleep gives
        // consecutive sends distinct millisecond times, which keeps the newest-first order the
        // tests assert well defined.
        ShadowLooper.idleMainLooper();
        Thread.sleep(5);
        return m;
    }

    static EMConversation conversation(String id) {
        // The delete test expects this to return null once a conversation has been removed.
        return EMClient.getInstance().chatManager().getConversation(id, EMConversation.EMConversationType.Chat);
    }

    static String lastText(String id) {
        // Casts the last body to text, so it only works when the conversation's newest message is
        // a text message.
        return ((EMTextMessageBody) conversation(id).getLastMessage().getBody()).getMessage();
    }

    /** The row view the chat screen shows for a position. */
    static View chatRow(ChatActivity chat, int position) {
        EaseChatMessageList list = (EaseChatMessageList) chat.findViewById(R.id.message_list);
        // Passing null as convertView makes the adapter inflate a fresh row from the current data,
        // without needing the list laid out.
        return list.getAdapter().getView(position, null, list);
    }

    static int chatRows(ChatActivity chat) {
        // Counts every row the chat screen shows, so chatRows - 1 is the position of the newest
        // row.
        return ((EaseChatMessageList) chat.findViewById(R.id.message_list)).getAdapter().getCount();
    }

    static ChatActivity openChat(String id) {
        // userId names the chat partner. chatType is left unset here, while the group tests pass
        // 2.
        Intent intent = new Intent().putExtra("userId", id);
        return TestApp.start(ChatActivity.class, intent);
    }

    @Test
    public void openChatFromMessagesTabAndSendText() throws Exception {
        send("10002", "早");
        send("10003", "你好");
        // Built through a controller so the main screen can later be paused and resumed, which is
        // when its conversation list is expected to refresh.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ListView list = (ListView) main.findViewById(R.id.list);
        // 1 - 1 is position 0: 10003 was messaged last, so it heads the list.
        assertEquals("10003", ((EMConversation) list.getItemAtPosition(1 - 1)).conversationId());
        // Clicks position 1, the second row, which is 10002, and expects it to open the chat with
        // 10002.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        ChatActivity chat = TestApp.next(main, ChatActivity.class);
        TestApp.type(chat, R.id.et_sendmessage, "晚上一起吃饭");
        TestApp.click(chat, R.id.btn_send);
        // Waits for both the text and the SUCCESS status, so the row read below shows a finished
        // send.
        TestApp.waitFor(() -> "晚上一起吃饭".equals(lastText("10002"))
                && conversation("10002").getLastMessage().status() == EMMessage.Status.SUCCESS);
        controller.pause().resume();
        View row = chatRow(chat, chatRows(chat) - 1);
        assertEquals("晚上一起吃饭", ((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString());
        // msg_status GONE means the sent row shows neither a pending nor a failed indicator.
        assertEquals(View.GONE, row.findViewById(R.id.msg_status).getVisibility());
        controller.pause().resume();
        // After the refresh, 10002 holds the newest message and moves to the top.
        assertEquals("10002", ((EMConversation) list.getItemAtPosition(0)).conversationId());
    }

    @Test
    public void deleteConversationWithAndWithoutMessages() throws Exception {
        send("10002", "早");
        send("10003", "你好");
        MainActivity main = TestApp.start(MainActivity.class);
        ListView list = (ListView) main.findViewById(R.id.list);
        // Row 0 is 10003, the newest. The long-click listener returns true when it consumes the
        // press and opens the popup list.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0));
        // Entry 1 removes 10003 completely, so its conversation no longer exists. Entry 0 then
        // removes the one remaining row from the list.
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
        // A long press on the bubble opens the message menu, and entry 1 is expected to open the
        // forward screen.
        chatRow(chat, 0).findViewById(R.id.bubble).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        ForwardMessageActivity forward = TestApp.next(chat, ForwardMessageActivity.class);
        ListView rows = (ListView) forward.findViewById(R.id.list_view);
        // header first, then newest conversation (10002), then 10003
        View row = rows.getAdapter().getView(2, null, rows);
        assertEquals("10003", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
        // Tapping a row asks for confirmation in a dialog whose send button performs the forward.
        row.findViewById(R.id.lay_rela_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_send_ok).performClick();
        // The screen finishing and the text arriving in 10003 may happen in either order, so the
        // wait needs both.
        TestApp.waitFor(() -> forward.isFinishing() && "明天开会".equals(lastText("10003")));
        assertTrue(forward.isFinishing());
        assertEquals("明天开会", lastText("10003"));
    }

    @Test
    public void shareContentShowsShareCardInChat() throws Exception {
        send("10002", "早");
        // These extras describe the shared item. The chat summary is expected to become "[链接] "
        // followed by the title, and the card to show the title and a play icon.
        Intent intent = new Intent().putExtra("sharetype", 2).putExtra("id", "77").putExtra("img", "")
                .putExtra("title", "长征纪录片").putExtra("catetype", "1");
        PickAtUserCommentActivity pick = TestApp.start(PickAtUserCommentActivity.class, intent);
        ListView rows = (ListView) pick.findViewById(R.id.list_view);
        // Position 1 is the first conversation after the header row; 10002 is the only one here.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.lay_rela_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_send_ok).performClick();
        TestApp.waitFor(() -> "[链接] 长征纪录片".equals(lastText("10002")));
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
        // Entry 2 of the message menu recalls the message.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        // the recall notice has gone out to the other side
        TestApp.waitFor(() -> conversation("10002").getLastMessage().status() == EMMessage.Status.SUCCESS);
        // The recalled message is replaced in place: the chat shows one notice row, and the
        // conversation still holds exactly one message.
        assertEquals(1, chatRows(chat));
        assertEquals("您撤回了一条消息", ((TextView) chatRow(chat, 0).findViewById(R.id.txt_cmd)).getText().toString());
        assertEquals(1, conversation("10002").getAllMessages().size());
        // the other side sees the notice instead of the message
        TestApp.loggedIn("10002");
        // From 10002's side the same single row appears, worded for the receiver.
        ChatActivity theirs = openChat("10001");
        assertEquals(1, chatRows(theirs));
        assertEquals("对方撤回了一条消息", ((TextView) chatRow(theirs, 0).findViewById(R.id.txt_cmd)).getText().toString());
    }

    @Test
    public void newChatPartnersGetTheirNamesAfterTheFirstLookup() throws Exception {
        // Answers the name lookup with a nickname for 20001 only, so the first row shows it once
        // the lookup returns.
        TestServer.answer("api/Add/commun", "{\"status\":1,\"result\":[{\"id\":\"20001\",\"nick_name\":\"孙一\"}]}");
        try {
            send("20001", "在吗");
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            ListView list = (ListView) controller.get().findViewById(R.id.list);
            TestApp.waitFor(() -> "孙一".equals(((TextView) list.getAdapter().getView(0, null, list)
                    .findViewById(R.id.name)).getText().toString()));
            // The answer is swapped before messaging 20002. The test therefore passes only if the
            // app looks the new partner up again, rather than reusing the first lookup's result.
            TestServer.answer("api/Add/commun", "{\"status\":1,\"result\":[{\"id\":\"20002\",\"nick_name\":\"周二\"}]}");
            send("20002", "你好");
            // Resuming the main screen refreshes the list so the new conversation with 20002 comes
            // first.
            controller.pause().resume();
            TestApp.waitFor(() -> "周二".equals(((TextView) list.getAdapter().getView(0, null, list)
                    .findViewById(R.id.name)).getText().toString()));
        } finally {
            // Puts back the stock answer from the stubs data file even when an assertion fails, so
            // later tests see the usual data.
            TestServer.answer("api/Add/commun", new String(java.nio.file.Files.readAllBytes(
                    java.nio.file.Paths.get("stubs/server/data/api/Add/commun.json")), "UTF-8"));
        }
    }

    /** Types a six-digit pay password into the latest password dialog. */
    static void typePayPassword() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        View pwd = dialog.findViewById(R.id.pwd_view);
        for (int i = 0; i < 6; i++) {
            // Six taps on the key tagged "1" give the password 111111, which the red packet tests
            // then look for in the server request.
            pwd.findViewWithTag("1").performClick();
        }
    }

    @Test
    public void redPacketToAPersonOpenedByTheReceiver() throws Exception {
        send("10002", "早");
        // Built through a controller so the chat can be paused and resumed after the send to
        // refresh its rows.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("userId", "10002")).setup();
        ChatActivity chat = controller.get();
        TestApp.click(chat, R.id.btn_red_packet);
        com.priredor.hexin.ui.user.redpacket.SendRedPacketPersonActivity packet =
                TestApp.next(chat, com.priredor.hexin.ui.user.redpacket.SendRedPacketPersonActivity.class);
        TestApp.type(packet, R.id.edt_money, "5");
        TestApp.type(packet, R.id.edt_redpacket_dec, "新年快乐");
        TestApp.click(packet, R.id.lay_rela_sent);
        typePayPassword();
        TestApp.waitFor(packet::isFinishing);
        // Requests are matched as raw text. The typed "5" is expected to travel as money=5.0, and
        // the receiver id is the chat partner.
        assertTrue(TestServer.requests().stream().anyMatch(r -> r.contains("/api/RedPackage/sent_red_package")
                && r.contains("receive_user_id=10002") && r.contains("money=5.0") && r.contains("pass=111111")));
        // The conversation summary of a red packet is "[核信红包]", while the chat row shows "[红包]"
        // followed by the description typed above.
        TestApp.waitFor(() -> "[核信红包]".equals(lastText("10002")));
        controller.pause().resume();
        View row = chatRow(chat, chatRows(chat) - 1);
        assertEquals("[红包]新年快乐", ((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString());

        // the receiver opens it from the chat row and sees the details
        TestApp.loggedIn("10002");
        ChatActivity theirs = openChat("10001");
        // Tapping the receiver's newest row opens the opening dialog after loading, hence the wait
        // for its open button.
        chatRow(theirs, chatRows(theirs) - 1).findViewById(R.id.bubble).performClick();
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.img_btn_open) != null);
        android.app.Dialog open = ShadowDialog.getLatestDialog();
        assertEquals("新年快乐", ((TextView) open.findViewById(R.id.txt_user_dec)).getText().toString());
        open.findViewById(R.id.img_btn_open).performClick();
        com.priredor.hexin.ui.user.redpacket.PersonRedPacketDetailActivity detail =
                TestApp.next(theirs, com.priredor.hexin.ui.user.redpacket.PersonRedPacketDetailActivity.class);
        // The detail screen shows the amount with two decimals, so 5 appears as 5.00.
        TestApp.waitFor(() -> "5.00".equals(((TextView) detail.findViewById(R.id.txt_money)).getText().toString()));
        assertEquals("用户10001的红包", ((TextView) detail.findViewById(R.id.txt_sent_usernick)).getText().toString());
        // The receive call is expected to name package 8001, the id the server data gives this
        // packet.
        assertTrue(TestServer.requests().stream().anyMatch(r -> r.contains("/api/RedPackage/receive_package_by_personal")
                && r.contains("package_id=8001")));
    }

    @Test
    public void redPacketToAGroupOpensGroupDetails() throws Exception {
        // 10001 creates the group with 10002 and 10003, so the group has three members.
        com.hyphenate.chat.EMGroup g = EMClient.getInstance().groupManager().createGroup("核信一群", "", new String[]{"10002", "10003"}, "", null);
        // chatType 2 marks a group chat, and userId then carries the group id.
        ChatActivity chat = TestApp.start(ChatActivity.class, new Intent().putExtra("userId", g.getGroupId()).putExtra("chatType", 2));
        TestApp.click(chat, R.id.btn_red_packet);
        com.priredor.hexin.ui.user.redpacket.SendRedPacketGroupActivity packet =
                TestApp.next(chat, com.priredor.hexin.ui.user.redpacket.SendRedPacketGroupActivity.class);
        // groupnum counts the creator and the two invited members: 1 + 2 = 3.
        assertEquals("3", packet.getIntent().getStringExtra("groupnum"));
        TestApp.type(packet, R.id.edt_num, "2");
        TestApp.type(packet, R.id.edt_money, "1");
        TestApp.click(packet, R.id.lay_rela_sent);
        typePayPassword();
        TestApp.waitFor(packet::isFinishing);
        // For a group packet, receive_user_id is the group id and sent_count is the number of
        // shares typed, 2.
        assertTrue(TestServer.requests().stream().anyMatch(r -> r.contains("/api/RedPackage/sent_red_package")
                && r.contains("receive_user_id=" + g.getGroupId()) && r.contains("sent_count=2")));
        TestApp.waitFor(() -> "[核信红包]".equals(lastText(g.getGroupId())));
        TestApp.loggedIn("10003");
        // 10003 opens the same group chat to claim a share.
        ChatActivity theirs = TestApp.start(ChatActivity.class, new Intent().putExtra("userId", g.getGroupId()).putExtra("chatType", 2));
        chatRow(theirs, chatRows(theirs) - 1).findViewById(R.id.bubble).performClick();
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.img_btn_open) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.img_btn_open).performClick();
        // Reaching the group detail screen is the check; its content is not inspected.
        TestApp.next(theirs, com.priredor.hexin.ui.user.redpacket.GroupRedPacketDetailActivity.class);
        assertTrue(TestServer.requests().stream().anyMatch(r -> r.contains("/api/RedPackage/receive_package_by_group")));
    }

    @Test
    public void forwardMyQrImageToAtMostNineChats() throws Exception {
        // Ten conversations give one more candidate than the forward limit of nine.
        for (int i = 1; i <= 10; i++) {
            send(String.valueOf(40000 + i), "你好");
        }
        java.io.File image = java.io.File.createTempFile("myqr", ".png");
        // A file path in the message extra makes the screen forward an image. createTempFile
        // leaves the file empty, but it exists.
        ForwardMessageActivity forward = TestApp.start(ForwardMessageActivity.class,
                new Intent().putExtra("message", image.getAbsolutePath()));
        // Switches to multiple choice mode. The second call below brings up the confirmation for
        // the selection.
        forward.multipleChoice(null);
        ListView rows = (ListView) forward.findViewById(R.id.list_view);
        for (int i = 1; i <= 10; i++) {
            // Rows 1 to 10 skip the header at 0. The tenth pick exceeds the limit and is refused
            // with a toast.
            rows.getAdapter().getView(i, null, rows).findViewById(R.id.lay_rela_item).performClick();
        }
        assertEquals("最多可转发9人", TestApp.toast());
        // The button counts the accepted picks, here 9.
        assertEquals("发送(9)", ((TextView) forward.findViewById(R.id.btn_multiple_choice)).getText().toString());
        forward.multipleChoice(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_send_ok).performClick();
        TestApp.waitFor(forward::isFinishing); // the images are sent, then the screen closes
        int images = 0;
        for (int i = 1; i <= 10; i++) {
            // Only the nine picked conversations end with an image; the unpicked one keeps its
            // text as its last message.
            if (conversation(String.valueOf(40000 + i)).getLastMessage().getType() == EMMessage.Type.IMAGE) {
                images++;
            }
        }
        assertEquals(9, images);
    }

    @Test
    public void forwardToAContactPickedFromContacts() throws Exception {
        // Makes 10004 a contact without any conversation, so it can only be reached through the
        // contact picker.
        EMClient.getInstance().contactManager().acceptInvitation("10004");
        send("10002", "明天开会");
        ChatActivity chat = openChat("10002");
        chatRow(chat, 0).findViewById(R.id.bubble).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        ForwardMessageActivity forward = TestApp.next(chat, ForwardMessageActivity.class);
        TestApp.click(forward, R.id.txt_chat_view);
        com.priredor.hexin.ui.forward.ContactPickActivity pick =
                TestApp.next(forward, com.priredor.hexin.ui.forward.ContactPickActivity.class);
        ListView contacts = (ListView) pick.findViewById(R.id.list_view);
        // Contacts load after the screen opens; the single entry is 10004.
        TestApp.waitFor(() -> contacts.getAdapter().getCount() == 1);
        contacts.getAdapter().getView(0, null, contacts).findViewById(R.id.lay_rela_item).performClick();
        // Robolectric does not pass activity results between activities on its own, so the
        // picker's result code and intent are delivered to the forward screen by hand.
        org.robolectric.Shadows.shadowOf(forward).receiveResult(new Intent(forward, com.priredor.hexin.ui.forward.ContactPickActivity.class),
                org.robolectric.Shadows.shadowOf(pick).getResultCode(), org.robolectric.Shadows.shadowOf(pick).getResultIntent());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_send_ok).performClick();
        TestApp.waitFor(() -> conversation("10004") != null && "明天开会".equals(lastText("10004")));
        assertEquals("明天开会", lastText("10004"));
    }

    @Test
    public void pickerSearchWidensAgainWhenTheQueryIsShortened() throws Exception {
        for (String[] u : new String[][]{{"50001", "张三丰"}, {"50002", "张无忌"}}) {
            com.hyphenate.easeui.domain.EaseUser user = new com.hyphenate.easeui.domain.EaseUser(u[0]);
            user.setNick(u[1]);
            // Registering nicknames in the UI's user map lets the search match on nickname rather
            // than on id.
            com.hyphenate.easeui.EaseUI.getInstance().getEaseUserMap().put(u[0], user);
            send(u[0], "你好");
        }
        ForwardMessageActivity forward = TestApp.start(ForwardMessageActivity.class,
                new Intent().putExtra("message", "/none.png"));
        ListView rows = (ListView) forward.findViewById(R.id.list_view);
        TestApp.type(forward, R.id.edt_search, "张三");
        TestApp.waitFor(() -> rows.getAdapter().getCount() == 2); // header + 张三丰
        TestApp.type(forward, R.id.edt_search, "张");
        // Shortening the query must search the full list again rather than filter the already
        // narrowed rows: the header plus both users gives 3.
        TestApp.waitFor(() -> rows.getAdapter().getCount() == 3);
    }
}
