/*
 * Drives the red-packet locker screens in Robolectric against the test server, and checks both the
 * text shown and the requests MeKit recorded. Each test reaches UserRedPacketActivity in one of
 * two ways: by tapping through the Me tab, or by starting it directly after logging in user 10001.
 * Because server answers arrive asynchronously, every server-backed value is polled with waitFor
 * rather than asserted at once. The @After step restores the default balance answer (is_card 1,
 * money 12.5), so that one test's override never reaches the next test.
 */
package com.priredor.hexin.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelronia.huihui.wheel.view.WheelView;
import com.priredor.hexin.R;
import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;
import com.priredor.hexin.receiver.NotificationClickReceiver;
import com.priredor.hexin.ui.MainActivity;
import com.priredor.hexin.ui.user.redpacket.ReceiveEmitRedPacketActivity;
import com.priredor.hexin.ui.user.redpacket.RedPacketDetailActivity;
import com.priredor.hexin.ui.user.redpacket.UserRedPacketActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 红包储物柜: balance and sync, sent and received packets by year, a claim from a notification. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    /**
     * Starts the shared server once, before any test in the class; tests then change individual
     * answers with TestServer.answer.
     */
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @After
    public void restore() throws Exception {
        // Runs after every test because withoutACardTheBalanceIsHidden serves is_card 0; without
        // this reset the following test would see a masked balance.
        TestServer.answer("api/RedPackage/query_package_money_by_personal",
                "{\"status\":1,\"result\":{\"is_card\":1,\"money\":\"12.5\"}}");
    }

    /**
     * Follows the user's path: open the Me tab, tap the row whose text is 红包储物柜, then take the
     * activity that tap started, so renaming that row breaks every test using this helper.
     */
    private static UserRedPacketActivity locker() {
        MainActivity main = MeTabTest.meTab();
        MeKit.tap(main.getWindow().getDecorView(), "红包储物柜");
        return TestApp.next(main, UserRedPacketActivity.class);
    }

    /**
     * Casts the found view to TextView, so a wrong id fails with a ClassCastException or
     * NullPointerException instead of an assertion.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * WheelView in child order, or null when the tree holds none.
     */
    private static WheelView firstWheel(View view) {
        if (view instanceof WheelView) {
            return (WheelView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WheelView found = firstWheel(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void balanceIsShownAndSynced() throws Exception {
        UserRedPacketActivity locker = locker();
        // The server sends "12.5" and the screen formats it to two decimals, "12.50"; polling
        // covers the asynchronous load.
        TestApp.waitFor(() -> "12.50".equals(text(locker, R.id.txt_money)));
        MeKit.tap(locker.getWindow().getDecorView(), "同步余额");
        TestApp.waitForToast("同步成功");
        // Checked right after the toast, so the new balance must already be on screen when 同步成功
        // appears.
        assertEquals("0.00", text(locker, R.id.txt_money));
        assertTrue(MeKit.sent("/api/RedPackage/synchronize_package_logs_by_personal", "user_id=10001"));
    }

    @Test
    public void withoutACardTheBalanceIsHidden() throws Exception {
        // Money stays 12.5 here; only is_card changes, so the masking below depends on the card
        // flag, not on the amount.
        TestServer.answer("api/RedPackage/query_package_money_by_personal",
                "{\"status\":1,\"result\":{\"is_card\":0,\"money\":\"12.5\"}}");
        TestApp.loggedIn("10001");
        UserRedPacketActivity locker = TestApp.start(UserRedPacketActivity.class);
        TestApp.waitFor(() -> "*".equals(text(locker, R.id.txt_money)));
        assertEquals("（开卡后金额可见）", text(locker, R.id.txt_money_hint));
    }

    @Test
    public void sentAndReceivedPacketsByYearOpenTheirDetail() throws Exception {
        UserRedPacketActivity locker = locker();
        MeKit.tap(locker.getWindow().getDecorView(), "发出的红包");
        ReceiveEmitRedPacketActivity records = TestApp.next(locker, ReceiveEmitRedPacketActivity.class);
        View root = records.getWindow().getDecorView();
        assertEquals("发出的红包", text(records, R.id.tv_title_name));
        // The summary row only appears once the list answer is bound, so the wait must come before
        // the assertions on the amounts and the 3/3 count.
        TestApp.waitFor(() -> MeKit.find(root, "发出红包1个") != null);
        assertNotNull(MeKit.find(root, "10.00元"));
        assertNotNull(MeKit.find(root, "已领完 3/3个"));

        // Switching goes through a sheet in the same activity, so only the title and list change
        // and no new activity is started.
        MeKit.tap(root, "切换");
        MeKit.sheet("收到的红包");
        TestApp.waitFor(() -> MeKit.find(root, "收到红包2个") != null);
        assertEquals("收到的红包", text(records, R.id.tv_title_name));
        assertNotNull(MeKit.find(root, "12.50元"));
        // the second packet is below the fold: scroll to it as a user would
        RecyclerView list = records.findViewById(R.id.recycler_view);
        // Rows that are not visible are never bound, so find would miss the last packet until the
        // list scrolls to index count − 1.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestApp.waitFor(() -> MeKit.find(root, "活动红包") != null);
        // The list is requested from page 1 with 20 items per page.
        assertTrue(MeKit.sent("/api/RedPackage/query_package_list", "begin_page=1", "pagesize=20", "user_id=10001"));

        // the year picker: 2019 is shown and its packets are asked for
        String thisYear = String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR));
        // The year button shows the current year, so its tap target is computed at run time rather
        // than fixed.
        MeKit.tap(root, thisYear);
        // Index 2019 − 2018 = 1 selects 2019 only because the wheel's first item is 2018.
        firstWheel(root).setCurrentItem(2019 - 2018);
        MeKit.tap(root, "确定");
        assertNotNull(MeKit.find(root, "2019"));
        // Choosing a year re-queries the list with begin_time and end_time spanning the whole of
        // 2019.
        TestApp.waitFor(() -> MeKit.sent("/api/RedPackage/query_package_list", "begin_time=2019-01-01", "end_time=2019-12-31"));
        TestApp.waitFor(() -> MeKit.find(root, "李四") != null);

        MeKit.tap(root, "李四");
        RedPacketDetailActivity detail = TestApp.next(records, RedPacketDetailActivity.class);
        // The tapped row passes its serial to the detail screen as the action_sn extra, and that
        // same serial appears in the query_package_by_sn request below.
        assertEquals("R20260205", detail.getIntent().getStringExtra("action_sn"));
        View page = detail.getWindow().getDecorView();
        TestApp.waitFor(() -> MeKit.find(page, "已领取3/3个，共10.00元") != null);
        assertNotNull(MeKit.find(page, "张三的红包"));
        assertNotNull(MeKit.find(page, "3.50元"));
        assertTrue(MeKit.sent("/api/RedPackage/query_package_by_sn", "action_sn=R20260205", "type=0"));
    }

    @Test
    public void aPacketIsClaimedFromItsNotification() throws Exception {
        TestApp.loggedIn("10001");
        Application app = RuntimeEnvironment.getApplication();
        // what XGMessageReceiver puts behind a card-opening packet's notification (attr 10)
        Intent tap = new Intent(app, NotificationClickReceiver.class)
                .putExtra("attr", 10).putExtra("package_id", "P88");
        // Uses request code 10 and FLAG_ONE_SHOT, so the PendingIntent can be sent once; send()
        // delivers the broadcast to NotificationClickReceiver the way a notification tap would.
        PendingIntent.getBroadcast(app, 10, tap, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE).send();
        // A one-element array lets the lambda store the started intent, because a lambda can only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        TestApp.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(UserRedPacketActivity.class.getName(), started[0].getComponent().getClassName());
        // The receiver maps attr 10 to a redtype extra of 10; getIntExtra's default of 0 makes a
        // missing extra fail here.
        assertEquals(10, started[0].getIntExtra("redtype", 0));

        // Starting the locker with the receiver's intent is what makes it open the claim dialog
        // for redtype 10.
        UserRedPacketActivity locker = TestApp.start(UserRedPacketActivity.class, started[0]);
        View packet = MeKit.dialog();
        assertNotNull(MeKit.find(packet, "您有一个开卡红包，赶快点击领取吧！"));
        MeKit.allowNextTap();
        packet.findViewById(R.id.img_btn_open).performClick();
        // The claimed amount comes from the receive answer; the result layout only becomes visible
        // after the open button's request returns.
        TestApp.waitFor(() -> "8.80".equals(((TextView) packet.findViewById(R.id.txt_get_money)).getText().toString()));
        assertEquals(View.VISIBLE, packet.findViewById(R.id.lay_rela_activity_get).getVisibility());
        assertTrue(MeKit.sent("/api/RedPackage/receive_package_by_app", "user_id=10001", "package_id=P88"));
        TestApp.waitFor(() -> "12.50".equals(text(locker, R.id.txt_money))); // the balance is reloaded
    }
}
