/*
 * Robolectric tests drive the group screens, running as user 10001 unless a test logs in as
 * another user. Groups are created directly through EMClient's group manager with the description
 * 东阳老乡. The screens are then used, and results are checked both in EMClient's group state and in
 * the requests TestServer saw. sent matches a request by path and whole field entries. confirm
 * presses the latest dialog's positive button, which removing, muting, transferring, leaving and
 * dissolving all need. details and cell wait for loaded data before views are read. Tests that
 * stub a failing answer set the success answer again in finally.
 */
package com.priredor.hexin.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.priredor.hexin.R;
import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;
import com.priredor.hexin.ui.ApplyGroupJurisdictionActivity;
import com.priredor.hexin.ui.ChatActivity;
import com.priredor.hexin.ui.ContactsTest;
import com.priredor.hexin.ui.MainActivity;
import com.priredor.hexin.ui.ScanGroupDetailActivity;
import com.priredor.hexin.ui.user.UserQRcodeAcivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Group jobs: list, create, apply, details, edit, QR, members, mute, transfer, leave, dissolve, switches, join by QR. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    /**
     * One server for all tests in the class, so stubs changed here must be set back.
     */
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /**
     * Tests that need another owner or member call loggedIn again within the test.
     */
    @Before
    public void login() {
        TestApp.loggedIn("10001");
    }

    /**
     * Creates the group as whichever user is logged in at the time, with the given member ids. An
     * empty member list gives an owner-only group.
     */
    static EMGroup group(String name, String... members) throws Exception {
        return EMClient.getInstance().groupManager().createGroup(name, "东阳老乡", members, "", new EMGroupOptions());
    }

    /** Whether the stand-in got a request to path with these exact "name=value" fields. */
    static boolean sent(String path, String... fields) throws Exception {
        // A request matches when it contains path followed by a space, and each field appears as a
        // whole entry with '{' or ' ' before it and ',' or '}' after it. For example 'type='
        // matches ' type=,' but not ' type=1,', which is how the tests check empty values. All
        // fields must be in one request.
        return TestServer.requests().stream().anyMatch(r -> r.contains(path + " ")
                && java.util.Arrays.stream(fields).allMatch(f -> r.contains(" " + f + ",") || r.contains(" " + f + "}")
                        || r.contains("{" + f + ",") || r.contains("{" + f + "}")));
    }

    /**
     * Presses the positive button of the latest dialog only, so call it once the confirm dialog is
     * the latest one.
     */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * A filled name field is taken as the sign that the group's data has been bound.
     */
    static GroupDetailsActivity details(String groupId) {
        GroupDetailsActivity d = TestApp.start(GroupDetailsActivity.class, new Intent().putExtra("groupid", groupId));
        TestApp.waitFor(() -> text(d, R.id.txt_group_name).length() > 0);
        return d;
    }

    /** The member grid cell (0 = owner), once the grid holds at least count cells. */
    static View cell(RecyclerView grid, int position, int count) {
        // Waits for at least count cells before reading position, because the grid fills in after
        // loading. The owner is at 0 and members follow.
        TestApp.waitFor(() -> grid.getAdapter().getItemCount() >= count);
        return ContactsTest.row(grid, position, R.id.button_avatar);
    }

    /** Taps a member cell's avatar (or the add cell's image), where a user taps. */
    static void avatar(View cell) {
        TestApp.tap(cell, cell.findViewById(R.id.iv_avatar));
    }

    @Test
    public void browseGroupsAndOpenOne() throws Exception {
        // Two groups, so the filter below has something to remove.
        group("核信一群");
        group("读书会");
        MainActivity main = TestApp.start(MainActivity.class);
        TestApp.click(main, R.id.btn_address_list);
        main.findViewById(R.id.lay_rela_group).performClick();
        GroupslistActivity list = TestApp.next(main, GroupslistActivity.class);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.list);
        // Reading row 1 first makes sure both groups are listed before the filter is typed.
        ContactsTest.row(rv, 1, R.id.name);
        TestApp.type(list, R.id.query, "读书");
        View row = ContactsTest.row(rv, 0, R.id.name);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("读书会", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.performClick();
        ChatActivity chat = TestApp.next(list, ChatActivity.class);
        assertEquals("读书会", ((com.hyphenate.easeui.widget.EaseTitleBar) chat.findViewById(R.id.title_bar)).getTitleView().getText().toString());
        // the group chat's title button opens the group's details
        chat.findViewById(R.id.ease_title_right).performClick();
        GroupDetailsActivity d = TestApp.next(chat, GroupDetailsActivity.class);
        TestApp.waitFor(() -> text(d, R.id.txt_group_name).equals("读书会"));
    }

    @Test
    public void createGroupWithAndWithoutPassword() throws Exception {
        NewGroupActivity create = TestApp.start(NewGroupActivity.class);
        TestApp.type(create, R.id.edit_group_name, "登山队");
        TestApp.type(create, R.id.edit_group_introduction, "周末爬山");
        // pwdAction turns on the password field, so saving with it empty toasts. With 1234 the
        // request carries password=1234 and type=1.
        create.pwdAction(null);
        create.save(null);
        assertEquals("请输入群密码", TestApp.toast());
        TestApp.type(create, R.id.edt_pwd, "1234");
        create.save(null);
        TestApp.waitForToast("创建成功");
        assertTrue(create.isFinishing());
        assertTrue(sent("POST /api/public/group", "group_name=登山队", "password=1234", "type=1"));

        NewGroupActivity second = TestApp.start(NewGroupActivity.class);
        TestApp.type(second, R.id.edit_group_name, "读书会");
        TestApp.type(second, R.id.edit_group_introduction, "每月一本");
        // privateAction is toggled once and pwdAction twice, leaving the password off. Even the
        // typed 9999 is not sent, and password and type go out empty.
        second.privateAction(null);
        second.pwdAction(null);
        TestApp.type(second, R.id.edt_pwd, "9999");
        second.pwdAction(null);
        second.save(null);
        TestApp.waitFor(second::isFinishing);
        assertTrue(sent("POST /api/public/group", "group_name=读书会", "password=", "type="));
    }

    @Test
    public void applyForTheRightToCreateGroups() throws Exception {
        // A status 0 answer makes save show a dialog whose positive button opens
        // ApplyGroupJurisdictionActivity.
        TestServer.answer("api/public/group", "{\"status\":0,\"err_msg\":\"您没有权限创建群组\"}");
        try {
            NewGroupActivity create = TestApp.start(NewGroupActivity.class);
            TestApp.type(create, R.id.edit_group_name, "登山队");
            TestApp.type(create, R.id.edit_group_introduction, "周末爬山");
            create.save(null);
            TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton) != null);
            confirm();
            ApplyGroupJurisdictionActivity apply = TestApp.next(create, ApplyGroupJurisdictionActivity.class);
            // An empty reason only toasts. A filled reason is posted as ask_content and finishes
            // the screen.
            apply.submitAction(null);
            assertEquals("请输入申请理由", TestApp.toast());
            TestApp.type(apply, R.id.edit_group_introduction, "组织老乡活动");
            apply.submitAction(null);
            TestApp.waitForToast("申请已提交，请等待审核");
            assertTrue(apply.isFinishing());
            assertTrue(sent("POST /api/public/apply", "ask_content=组织老乡活动"));
        } finally {
            TestServer.answer("api/public/group", "{\"status\":1,\"result\":\"创建成功\"}");
        }
    }

    @Test
    public void viewDetailsAndAllMembers() throws Exception {
        // 24 members plus the owner make 25, the count shown in both the group name and the
        // members title.
        String[] members = new String[24];
        for (int i = 0; i < members.length; i++) {
            members[i] = String.valueOf(30001 + i);
        }
        EMGroup g = group("核信一群", members);
        GroupDetailsActivity d = details(g.getGroupId());
        assertEquals("核信一群(25)", text(d, R.id.group_name));
        assertEquals("东阳老乡", text(d, R.id.txt_group_dec));
        RecyclerView grid = (RecyclerView) d.findViewById(R.id.member_grid_view);
        cell(grid, 0, 16);
        assertEquals(16, grid.getAdapter().getItemCount()); // 15 members + add cell
        // The full member list is reached through the more-members button.
        TestApp.click(d, R.id.txt_btn_more_member);
        GroupMembersActivity all = TestApp.next(d, GroupMembersActivity.class);
        assertEquals("群组成员(25)", text(all, R.id.txt_title_name));
        RecyclerView rv = (RecyclerView) all.findViewById(R.id.recycler_view);
        // the first page (20) is shown; reaching its end loads the rest
        ContactsTest.row(rv, 20, R.id.button_avatar);
        TestApp.waitFor(() -> rv.getAdapter().getItemCount() == 25);
    }

    @Test
    public void editGroupNameAsOwner() throws Exception {
        EMGroup g = group("核信一群", "10002");
        GroupDetailsActivity d = details(g.getGroupId());
        TestApp.click(d, R.id.lr_btn_update_group_info);
        UpdateGroupInfoActivity edit = TestApp.next(d, UpdateGroupInfoActivity.class);
        TestApp.type(edit, R.id.edt_group_name, "核信二群");
        // The rename posts modify_plus with the new name and the group id.
        edit.updateAction(null);
        TestApp.waitForToast("修改成功");
        assertTrue(sent("POST /api/Add/modify_plus", "group_name=核信二群", "group_id=" + g.getGroupId()));
        // Passing the editor's result code and data back by hand makes details show the new name.
        shadowOf(d).receiveResult(new Intent(d, UpdateGroupInfoActivity.class), shadowOf(edit).getResultCode(),
                shadowOf(edit).getResultIntent());
        assertEquals("核信二群", text(d, R.id.txt_group_name));
    }

    @Test
    public void showGroupQrCode() throws Exception {
        EMGroup g = group("核信一群", "10002");
        GroupDetailsActivity d = details(g.getGroupId());
        TestApp.click(d, R.id.rl_group_qr);
        UserQRcodeAcivity qr = TestApp.next(d, UserQRcodeAcivity.class);
        assertEquals("群二维码", text(qr, R.id.txt_title_name));
        assertEquals("核信一群", text(qr, R.id.user_nike_name));
    }

    @Test
    public void addMembers() throws Exception {
        // Accepting two contacts gives the picker 10002 and 10003. The group holds the owner and
        // 10002, so grid cell 2 of 3 is the add cell.
        EMClient.getInstance().contactManager().acceptInvitation("10002");
        EMClient.getInstance().contactManager().acceptInvitation("10003");
        EMGroup g = group("核信一群", "10002");
        GroupDetailsActivity d = details(g.getGroupId());
        RecyclerView grid = (RecyclerView) d.findViewById(R.id.member_grid_view);
        avatar(cell(grid, 2, 3));
        GroupPickContactsActivity pick = TestApp.next(d, GroupPickContactsActivity.class);
        ListView list = (ListView) pick.findViewById(R.id.list_view);
        TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int i = 0;
        // Rows are found by the adapter item's text, so the order of contacts does not matter.
        while (!list.getAdapter().getItem(i).toString().contains("10003")) {
            i++;
        }
        list.getAdapter().getView(i, null, list).findViewById(R.id.lay_rela_item).performClick();
        TestApp.click(pick, R.id.btn_confirm);
        // The picker's result is handed back by hand. Then the toast, the server group's members
        // and a grid of 4 cells all show the new member.
        shadowOf(d).receiveResult(new Intent(d, GroupPickContactsActivity.class), shadowOf(pick).getResultCode(),
                shadowOf(pick).getResultIntent());
        TestApp.waitForToast("您的好友上线通过后才能显示到群成员列表");
        assertTrue(EMClient.getInstance().groupManager().getGroupFromServer(g.getGroupId()).getMembers().contains("10003"));
        TestApp.waitFor(() -> grid.getAdapter().getItemCount() == 4);
    }

    @Test
    public void removeMemberAsOwner() throws Exception {
        EMGroup g = group("核信一群", "10002", "10003");
        GroupDetailsActivity d = details(g.getGroupId());
        RecyclerView grid = (RecyclerView) d.findViewById(R.id.member_grid_view);
        // Cell 1 is 10002. Menu item 1 removes the member after confirm, leaving 3 cells.
        avatar(cell(grid, 1, 4));
        ContactsTest.pickDialogItem(1);
        confirm();
        TestApp.waitFor(() -> grid.getAdapter().getItemCount() == 3);
        assertFalse(EMClient.getInstance().groupManager().getGroupFromServer(g.getGroupId()).getMembers().contains("10002"));
        assertTrue(sent("POST /api/Add/fall", "member_id=10002", "group_id=" + g.getGroupId()));
    }

    @Test
    public void refusedRemovalClosesTheProgressDialog() throws Exception {
        // With removal refused, every dialog shown so far, the progress dialog included, must be
        // closed after the error toast.
        TestServer.answer("api/Add/fall", "{\"status\":0,\"err_msg\":\"无权操作\"}");
        try {
            EMGroup g = group("核信一群", "10002");
            GroupDetailsActivity d = details(g.getGroupId());
            RecyclerView grid = (RecyclerView) d.findViewById(R.id.member_grid_view);
            avatar(cell(grid, 1, 3));
            ContactsTest.pickDialogItem(1);
            confirm();
            TestApp.waitForToast("无权操作");
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                assertFalse(dialog.isShowing());
            }
        } finally {
            // Sets the removal answer back to success for later tests.
            TestServer.answer("api/Add/fall", "{\"status\":1,\"result\":\"已移除\"}");
        }
    }

    @Test
    public void muteAndUnmuteMemberAsOwner() throws Exception {
        EMGroup g = group("核信一群", "10002");
        GroupDetailsActivity d = details(g.getGroupId());
        RecyclerView grid = (RecyclerView) d.findViewById(R.id.member_grid_view);
        avatar(cell(grid, 1, 3));
        // Menu item 2 mutes after confirm. The mute icon on cell 1 and the group's mute list both
        // show 10002.
        ContactsTest.pickDialogItem(2);
        confirm();
        TestApp.waitFor(() -> cell(grid, 1, 3).findViewById(R.id.img_mute).getVisibility() == View.VISIBLE);
        assertTrue(EMClient.getInstance().groupManager().fetchGroupMuteList(g.getGroupId(), 1, 10).containsKey("10002"));

        TestApp.click(d, R.id.lay_rela_group_manager);
        GroupMangerActivity manager = TestApp.next(d, GroupMangerActivity.class);
        TestApp.click(manager, R.id.lay_rela_mute);
        GroupMuteListActivity mutes = TestApp.next(manager, GroupMuteListActivity.class);
        // The looper is run for 600 ms so the mute list can fill before row 0 is read.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        RecyclerView rv = (RecyclerView) mutes.findViewById(R.id.recycler_view);
        ContactsTest.row(rv, 0, R.id.lay_linear_content).findViewById(R.id.lay_linear_content).performClick();
        // Item 1 on the mute-list row unmutes after confirm, until the mute list is empty.
        ContactsTest.pickDialogItem(1);
        confirm();
        TestApp.waitFor(() -> EMClient.getInstance().groupManager().fetchGroupMuteList(g.getGroupId(), 1, 10).isEmpty());
    }

    @Test
    public void transferOwnership() throws Exception {
        EMGroup g = group("核信一群", "10002");
        GroupDetailsActivity d = details(g.getGroupId());
        TestApp.click(d, R.id.lay_rela_group_manager);
        GroupMangerActivity manager = TestApp.next(d, GroupMangerActivity.class);
        TestApp.click(manager, R.id.lay_rela_manger_chager);
        GroupMembersActivity members = TestApp.next(manager, GroupMembersActivity.class);
        RecyclerView rv = (RecyclerView) members.findViewById(R.id.recycler_view);
        // Row 1 of the member list is 10002. Tapping it and confirming transfers ownership and
        // reopens the details screen.
        avatar(ContactsTest.row(rv, 1, R.id.button_avatar));
        confirm();
        TestApp.waitForToast("转让成功");
        assertTrue(sent("POST /api/Add/turn_group", "uid=10002", "group_id=" + g.getGroupId()));
        GroupDetailsActivity again = TestApp.next(members, GroupDetailsActivity.class);
        TestApp.waitFor(() -> text(again, R.id.txt_group_name).equals("核信一群"));
    }

    @Test
    public void leaveGroupAsMember() throws Exception {
        EMGroup g = group("核信一群", "10002");
        // The group is created as 10001 and then viewed as member 10002, so the exit button is
        // shown rather than the dissolve button.
        TestApp.loggedIn("10002");
        GroupDetailsActivity d = details(g.getGroupId());
        TestApp.waitFor(() -> d.findViewById(R.id.btn_exit_grp).getVisibility() == View.VISIBLE);
        d.exitGroup(null);
        confirm();
        TestApp.waitFor(d::isFinishing);
        assertFalse(EMClient.getInstance().groupManager().getGroupFromServer(g.getGroupId()).getMembers().contains("10002"));
    }

    @Test
    public void dissolveGroupAsOwner() throws Exception {
        EMGroup g = group("核信一群", "10002");
        GroupDetailsActivity d = details(g.getGroupId());
        // The owner sees the dissolve button. Dissolving posts dissolution and finishes the
        // screen.
        TestApp.waitFor(() -> d.findViewById(R.id.btn_exitdel_grp).getVisibility() == View.VISIBLE);
        d.exitDeleteGroup(null);
        confirm();
        TestApp.waitFor(d::isFinishing);
        assertTrue(sent("POST /api/public/dissolution", "group_id=" + g.getGroupId()));
    }

    @Test
    public void clearHistoryBlockMessagesAndOfflinePush() throws Exception {
        EMGroup g = group("核信一群", "10002");
        EMMessage m = EMMessage.createTxtSendMessage("大家好", g.getGroupId());
        m.setChatType(EMMessage.ChatType.GroupChat);
        // The message is sent and the looper idled so the conversation has a message before
        // clearing.
        EMClient.getInstance().chatManager().sendMessage(m);
        ShadowLooper.idleMainLooper();
        GroupDetailsActivity d = details(g.getGroupId());
        TestApp.click(d, R.id.clear_all_history);
        confirm();
        assertEquals(d.getString(R.string.messages_are_empty), TestApp.toast());
        assertTrue(EMClient.getInstance().chatManager().getConversation(g.getGroupId(),
                EMConversation.EMConversationType.GroupChat).getAllMessages().isEmpty());
        // Each switch opens after its row is clicked. The group becomes message-blocked and is
        // listed among the no-push groups.
        EaseSwitchButton block = (EaseSwitchButton) d.findViewById(R.id.switch_btn);
        TestApp.click(d, R.id.rl_switch_block_groupmsg);
        TestApp.waitFor(block::isSwitchOpen);
        assertTrue(EMClient.getInstance().groupManager().getGroupFromServer(g.getGroupId()).isMsgBlocked());
        EaseSwitchButton push = (EaseSwitchButton) d.findViewById(R.id.switch_block_offline_message);
        TestApp.click(d, R.id.rl_switch_block_offline_message);
        TestApp.waitFor(push::isSwitchOpen);
        assertTrue(EMClient.getInstance().pushManager().getNoPushGroups().contains(g.getGroupId()));
    }

    @Test
    public void joinGroupFromQrCodeWithPassword() throws Exception {
        // 10002 owns the group and 10001 scans it. group_member_num 1 is shown as (共1人).
        TestApp.loggedIn("10002");
        EMGroup g = group("核信一群");
        TestApp.loggedIn("10001");
        ScanGroupDetailActivity scan = TestApp.start(ScanGroupDetailActivity.class,
                new Intent().putExtra("group_id", g.getGroupId()).putExtra("group_member_num", "1"));
        TestApp.waitFor(() -> text(scan, R.id.btn_grp).equals("加入群组"));
        assertEquals("核信一群", text(scan, R.id.group_name));
        assertEquals("(共1人)", text(scan, R.id.group_number));
        TestApp.click(scan, R.id.btn_grp);
        // Joining asks for a password in a dialog, and the password is posted to cipher with the
        // group id.
        Dialog pwd = ShadowDialog.getLatestDialog();
        ((TextView) pwd.findViewById(R.id.edt_pwd)).setText("1234");
        pwd.findViewById(R.id.lay_rela_ok).performClick();
        TestApp.waitForToast("申请成功,等待群主同意");
        assertTrue(sent("POST /api/Public/cipher", "password=1234", "group_id=" + g.getGroupId()));
    }
}
