/*
 * Exercises contact flows under Robolectric with native graphics, so real bitmaps can be drawn and
 * their pixels read. The flows are searching a user by number, sending, accepting and deleting
 * friend or group join requests, and opening a contact from the contacts tab. They also cover the
 * contacts tab while the chat client's lock is held, and the avatar viewer's save and QR scan
 * sheet. Tests start logged in as 10001. Where a test overrides a TestServer answer, it restores
 * that answer from the stubs data file in a finally block. The helpers for picking popup list and
 * action sheet entries are shared with ChatTest.
 */
package com.priredor.hexin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMTextMessageBody;
import com.priredor.hexin.R;
import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;
import com.priredor.hexin.ui.user.FriendVerificationActivity;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Contacts jobs: find a user, send / accept / delete requests, open a contact. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ContactsTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void login() {
        TestApp.loggedIn("10001");
    }

    public static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Lays a recycler view out and returns the row at the position once it holds the view rowId. */
    public static View row(RecyclerView rv, int position, int rowId) {
        // Nothing else lays the recycler out in a test, and view holders exist only for laid-out
        // positions. So each attempt measures and lays it out at a fixed 1080 by 1920.
        final View[] found = new View[1];
        TestApp.waitFor(() -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
            found[0] = holder == null ? null : holder.itemView;
            // Also requiring rowId in the row keeps waiting while the view at that position is not
            // yet the expected kind of row.
            return found[0] != null && found[0].findViewById(rowId) != null;
        });
        return found[0];
    }

    /** Picks an entry of the latest DialogUtils.popDialog list. */
    public static void pickDialogItem(int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.list_brand_search);
        // list_brand_search is the list inside the app's popup dialog. The clicked view is built
        // fresh for the given index.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
    }

    private UserProfileActivity searchProfile() {
        AddContactActivity add = TestApp.start(AddContactActivity.class);
        // The server data answers this number with the profile of user 10002, whose nickname the
        // wait below checks.
        TestApp.type(add, R.id.edt_keyword, "13812341234");
        TestApp.click(add, R.id.img_btn_search);
        UserProfileActivity profile = TestApp.next(add, UserProfileActivity.class);
        TestApp.waitFor(() -> text(profile, R.id.user_nike_name).equals("李四"));
        return profile;
    }

    @Test
    public void findUserByNumberShowsProfile() throws Exception {
        UserProfileActivity profile = searchProfile();
        // The number is masked to its first three and last four digits: 13812341234 shows as
        // 138****1234.
        assertEquals("核信号：138****1234", text(profile, R.id.user_phone));
        assertEquals("浙江东阳", text(profile, R.id.txt_address));
        assertEquals("来自核信号搜索", text(profile, R.id.txt_laiyuan));
        // A visible add section means the searched user is not yet a contact.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.lay_linear_add).getVisibility());
        assertTrue(TestServer.requests().stream().anyMatch(r -> r.contains("/api/public/search")
                && r.contains("phone=13812341234")));
    }

    @Test
    public void sendFriendRequest() throws Exception {
        UserProfileActivity profile = searchProfile();
        // Action handlers are called directly with a null view, so they are expected not to use
        // their argument.
        profile.addContactsAction(null);
        FriendVerificationActivity verify = TestApp.next(profile, FriendVerificationActivity.class);
        // The request text is prefilled from the logged-in user's name.
        assertEquals("我是 用户10001", text(verify, R.id.edt_keyword));
        verify.sendRequestAction(null);
        TestApp.waitForToast(verify.getString(R.string.send_successful));
        assertTrue(verify.isFinishing());
        // tmember_id is the searched user's id, 10002.
        assertTrue(TestServer.requests().stream().anyMatch(r -> r.contains("POST /api/Add/add")
                && r.contains("tmember_id=10002")));
    }

    private NewsFriendActivity openNewFriends() {
        MainActivity main = TestApp.start(MainActivity.class);
        TestApp.click(main, R.id.btn_address_list);
        main.findViewById(R.id.lay_rela_news_friend).performClick();
        return TestApp.next(main, NewsFriendActivity.class);
    }

    @Test
    public void acceptFriendRequestSendsGreeting() throws Exception {
        NewsFriendActivity news = openNewFriends();
        // The first row comes from the server's new-friends list and is request 501, which the
        // accept call must name.
        View row = row((RecyclerView) news.findViewById(R.id.recycler_news_friend), 0, R.id.btn_receive);
        assertEquals("李四", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.findViewById(R.id.btn_receive).performClick();
        // Accepting finishes the screen. The test then checks the contact list and the greeting
        // sent to the new contact.
        TestApp.waitFor(news::isFinishing);
        assertTrue(EMClient.getInstance().contactManager().getAllContactsFromServer().contains("10002"));
        EMConversation c = EMClient.getInstance().chatManager().getConversation("10002", EMConversation.EMConversationType.Chat);
        assertEquals("我通过了你的朋友验证请求，现在我们可以开始聊天了",
                ((EMTextMessageBody) c.getLastMessage().getBody()).getMessage());
        assertTrue(TestServer.requests().stream().anyMatch(r -> r.contains("/api/Add/accept") && r.contains("id=501")));
    }

    @Test
    public void acceptGroupJoinRequest() throws Exception {
        EMGroup group = EMClient.getInstance().groupManager().createGroup("核信一群", "", new String[0], "", null);
        // type 2 marks a group join request, and plus_id points at the group just created, so
        // accepting must add 10003 to that group.
        TestServer.answer("api/Add/column", "{\"status\":1,\"result\":[{\"id\":\"502\",\"member_id\":\"10003\",\"plus_id\":\""
                + group.getGroupId() + "\",\"nick_name\":\"王五\",\"content\":\"申请加入群组\",\"stat\":\"1\",\"type\":\"2\"}]}");
        try {
            NewsFriendActivity news = openNewFriends();
            row((RecyclerView) news.findViewById(R.id.recycler_news_friend), 0, R.id.btn_receive).findViewById(R.id.btn_receive).performClick();
            TestApp.waitFor(news::isFinishing);
            // Reads the group again from the chat client, so the member list reflects the accept.
            assertTrue(EMClient.getInstance().groupManager().getGroupFromServer(group.getGroupId()).getMembers().contains("10003"));
        } finally {
            TestServer.answer("api/Add/column", new String(java.nio.file.Files.readAllBytes(
                    java.nio.file.Paths.get("stubs/server/data/api/Add/column.json")), "UTF-8"));
        }
    }

    @Test
    public void deleteRequestByLongPressOnly() throws Exception {
        NewsFriendActivity news = openNewFriends();
        RecyclerView rv = (RecyclerView) news.findViewById(R.id.recycler_news_friend);
        // Waiting for the row first makes the count read below the loaded count rather than zero.
        row(rv, 0, R.id.btn_receive);
        int before = rv.getAdapter().getItemCount();
        assertTrue(row(rv, 0, R.id.btn_receive).performLongClick());
        pickDialogItem(0);
        TestApp.waitFor(() -> rv.getAdapter().getItemCount() == before - 1);
        assertTrue(TestServer.requests().stream().anyMatch(r -> r.contains("/api/Add/delete") && r.contains("id=501")));
        // No activity may start, so the long press must not also act as a tap that opens the
        // request.
        assertEquals(null, org.robolectric.Shadows.shadowOf(news).getNextStartedActivity());
    }

    @Test
    public void openContactFromContactsTab() throws Exception {
        // Making 10002 a contact directly in the chat client gives the contacts tab exactly one
        // entry.
        EMClient.getInstance().contactManager().acceptInvitation("10002");
        MainActivity main = TestApp.start(MainActivity.class);
        TestApp.click(main, R.id.btn_address_list);
        ListView list = (ListView) main.findViewById(R.id.list_contacts);
        TestApp.waitFor(() -> list.getAdapter().getCount() == 1);
        // The adapter item is the display name, filled in later from the server, so a second wait
        // follows the count.
        TestApp.waitFor(() -> "李四".equals(list.getAdapter().getItem(0)));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        UserProfileActivity profile = TestApp.next(main, UserProfileActivity.class);
        TestApp.waitFor(() -> text(profile, R.id.user_nike_name).equals("李四"));
        // A contact's profile offers sending a message instead of adding.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.lay_linear_send).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.lay_linear_add).getVisibility());
        profile.sendMsgAction(null);
        ChatActivity chat = TestApp.next(profile, ChatActivity.class);
        assertEquals("10002", chat.getToChatUsername());
    }

    @Test
    public void aSlowContactsServerDoesNotHoldUpTheContactsTab() throws Exception {
        EMClient.getInstance().contactManager().acceptInvitation("10002");
        MainActivity main = TestApp.start(MainActivity.class);
        // Uses reflection to fetch EMClient's static LOCK object, which a second thread then holds
        // for two seconds.
        java.lang.reflect.Field lock = EMClient.class.getDeclaredField("LOCK");
        lock.setAccessible(true);
        Object server = lock.get(null);
        java.util.concurrent.CountDownLatch busy = new java.util.concurrent.CountDownLatch(1);
        new Thread(() -> {
            synchronized (server) {
                busy.countDown();
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }).start();
        // The latch ensures the lock is already held before the tab is clicked.
        busy.await();
        long start = System.nanoTime();
        TestApp.click(main, R.id.btn_address_list);
        // Switching tabs must return within one second while the lock is held, so loading contacts
        // cannot block the click on that lock.
        assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(1));
        ListView list = (ListView) main.findViewById(R.id.list_contacts);
        // The list still fills once the lock is released. getItem is read only when exactly one
        // entry exists, so an empty list keeps the wait going instead of throwing.
        TestApp.waitFor(() -> "李四".equals(list.getAdapter().getCount() == 1 ? list.getAdapter().getItem(0) : null));
    }

    /** A picked entry of the latest DialogUtils.showActionSheet. */
    static void pickSheetItem(int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.list_sheet);
        // Sheet entries react to clicks on their inner lay_linear_item, not to list item clicks,
        // so the click goes to that view.
        list.getAdapter().getView(index, null, list).findViewById(R.id.lay_linear_item).performClick();
    }

    static android.graphics.Bitmap qrBitmap(String text) throws Exception {
        // Encodes the text as a 300 by 300 QR matrix. The loop then paints set modules opaque
        // black and all others opaque white, pixel by pixel.
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter()
                .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 300, 300);
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(300, 300, android.graphics.Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                b.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        return b;
    }

    @Test
    public void bigPictureSavesAndReadsItsQrCode() throws Exception {
        // the user's picture, served by the stand-in, is a QR code
        Path picture = Paths.get(System.getProperty("hexin.data.copy"), "avatar", "10002.png");
        Files.createDirectories(picture.getParent());
        try (OutputStream out = Files.newOutputStream(picture)) {
            // The encoded link carries username=10002, which scanning is expected to turn into a
            // profile for 10002.
            qrBitmap("http://h/share/enroll.html?username=10002&{\"phone\":\"10002\"}")
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String other = new String(Files.readAllBytes(Paths.get("stubs/server/data/api/Other/other.json")), "UTF-8");
        // Replaces the empty avatar in the stock api/Other/other answer with the picture's
        // address, passing ${base} as written.
        TestServer.answer("api/Other/other", other.replace("\"avatar\":\"\"", "\"avatar\":\"${base}/avatar/10002.png\""));
        UserProfileActivity profile = searchProfile();
        profile.findViewById(R.id.img_user_head).performClick();
        EaseShowBigImageActivity big = TestApp.next(profile, EaseShowBigImageActivity.class);
        ImageView image = big.findViewById(R.id.image);
        // loaded at the size the viewer shows it (the placeholder's corner is clear, the code's is white)
        TestApp.waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0) == 0xFFFFFFFF);
        // a finger pressed past the long-press time and lifted: the sheet opens and the viewer stays
        long down = SystemClock.uptimeMillis();
        float x = image.getWidth() / 2f;
        float y = image.getHeight() / 2f;
        image.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling the looper past the long-press timeout while the finger is down lets the long
        // press fire.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        image.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Idling past the double-tap timeout gives any pending single-tap action time to run
        // before isFinishing is checked.
        ShadowLooper.idleMainLooper(ViewConfiguration.getDoubleTapTimeout() + 100, TimeUnit.MILLISECONDS);
        assertFalse(big.isFinishing());
        // The sheet must hold exactly two entries: the first saves the picture, the second reads
        // its code.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.list_sheet) != null
                && ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_sheet)).getAdapter().getCount() == 2);
        pickSheetItem(0);
        assertEquals("成功保存到相册", TestApp.toast());
        pickSheetItem(1);
        UserProfileActivity scanned = TestApp.next(big, UserProfileActivity.class);
        // The profile opened from the scan is for the username taken from the code, 10002.
        assertEquals("10002", scanned.getIntent().getStringExtra("username"));
    }

    @Test
    public void unknownNumberAndOwnProfileAreRefused() throws Exception {
        // An empty result object stands for an unknown number, which is expected to give a toast
        // instead of a profile.
        TestServer.answer("api/public/search", "{\"status\":1,\"result\":{}}");
        try {
            AddContactActivity add = TestApp.start(AddContactActivity.class);
            TestApp.type(add, R.id.edt_keyword, "13899999999");
            TestApp.click(add, R.id.img_btn_search);
            TestApp.waitForToast("没有该用户");
        } finally {
            TestServer.answer("api/public/search", new String(java.nio.file.Files.readAllBytes(
                    java.nio.file.Paths.get("stubs/server/data/api/public/search.json")), "UTF-8"));
        }
        // As 10002, viewing 10002's own profile, the add action must be refused with a toast.
        TestApp.loggedIn("10002");
        UserProfileActivity own = TestApp.start(UserProfileActivity.class, new Intent().putExtra("username", "10002"));
        TestApp.waitFor(() -> text(own, R.id.user_nike_name).equals("李四"));
        own.addContactsAction(null);
        assertEquals("不能添加自己", TestApp.toast());
    }
}
