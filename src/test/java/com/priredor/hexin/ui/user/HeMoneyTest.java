/*
 * Tests the coin screens reached from the Me tab: the balance and rules page, the daily sign-in
 * screen, a refused second sign-in, and the bill list. Every check waits on text loaded from the
 * test server or on a button's visibility, then confirms the requests sent. After each test the
 * sign-in endpoint's answer is set back to success, because one test replaces it with a refusal.
 */
package com.priredor.hexin.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.priredor.hexin.R;
import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;
import com.priredor.hexin.ui.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 核币: the balance and rules, the daily sign-in and the bill, from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class HeMoneyTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @After
    public void restore() throws Exception {
        TestServer.answer("api/app/he_money_signin", "{\"state\":1,\"msg\":\"签到成功\"}");
    }

    /**
     * Enters the coin page through the Me tab entry, so these tests start logged in as user 10001.
     */
    private static UserHeMoneyActivity heMoney() {
        MainActivity main = MeTabTest.meTab();
        MeKit.tap(main.getWindow().getDecorView(), "我的核币");
        return TestApp.next(main, UserHeMoneyActivity.class);
    }

    @Test
    public void balanceAndRulesAreShown() throws Exception {
        UserHeMoneyActivity page = heMoney();
        View root = page.getWindow().getDecorView();
        // The balance and the rules come from two separate requests, he_money_index and he_money
        // with type=0, so the test waits until both texts are present.
        TestApp.waitFor(() -> MeKit.find(root, "120") != null && MeKit.find(root, "核币可在商城兑换商品") != null);
        assertNotNull(MeKit.find(root, "每日签到可得5核币"));
        assertTrue(MeKit.sent("/api/app/he_money_index", "user_id=10001", "auth_key=key10001"));
        assertTrue(MeKit.sent("/api/app/he_money", "type=0"));
    }

    @Test
    public void dailySignInHidesTheButtonAndSaysSo() throws Exception {
        UserHeMoneyActivity page = heMoney();
        MeKit.tap(page.getWindow().getDecorView(), "签到");
        UserSignInActivity signIn = TestApp.next(page, UserSignInActivity.class);
        TextView times = signIn.findViewById(R.id.txt_sigin_times);
        View button = signIn.findViewById(R.id.txt_btn_signin);
        // The sign-in button appears only after the screen has loaded the streak, which reads 3
        // days here.
        TestApp.waitFor(() -> button.getVisibility() == View.VISIBLE);
        assertEquals("您已连续签到3天", times.getText().toString());

        // The tap matches the visible text, which on this screen is the sign-in button. A success
        // answer hides the button and shows the server's message as a toast.
        MeKit.tap(signIn.getWindow().getDecorView(), "签到");
        TestApp.waitForToast("签到成功");
        assertEquals(View.GONE, button.getVisibility());
        assertTrue(MeKit.sent("/api/app/he_money_signin", "method=signin", "user_id=10001"));
    }

    @Test
    public void aSecondSignInTheSameDayShowsTheServersMessage() throws Exception {
        // A state of 0 makes the screen show the server's message in a dialog and leave the button
        // visible, so the user can see why nothing changed.
        TestServer.answer("api/app/he_money_signin", "{\"state\":0,\"msg\":\"今天已经签到过了\"}");
        TestApp.loggedIn("10001");
        UserSignInActivity signIn = TestApp.start(UserSignInActivity.class);
        View button = signIn.findViewById(R.id.txt_btn_signin);
        TestApp.waitFor(() -> button.getVisibility() == View.VISIBLE);
        MeKit.tap(signIn.getWindow().getDecorView(), "签到");
        TestApp.waitFor(() -> MeKit.find(MeKit.dialog(), "今天已经签到过了") != null);
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    @Test
    public void billRowsShowIncomeSpendingAndFrozenCoins() throws Exception {
        UserHeMoneyActivity page = heMoney();
        MeKit.tap(page.getWindow().getDecorView(), "账单");
        UserHXHeMoneyBillActivity bill = TestApp.next(page, UserHXHeMoneyBillActivity.class);
        View root = bill.getWindow().getDecorView();
        // Income rows carry a plus sign, spending a minus, and frozen coins the "冻结" prefix. The
        // bill is requested from page 1 in pages of 15.
        TestApp.waitFor(() -> MeKit.find(root, "+5") != null);
        assertNotNull(MeKit.find(root, "每日签到"));
        assertNotNull(MeKit.find(root, "-20"));
        assertNotNull(MeKit.find(root, "冻结 10"));
        assertTrue(MeKit.sent("/api/app/he_money_payment", "page=1", "length=15"));
    }
}
